/*
 * Offers two static helpers over one shared sm2p256v1 domain: SM2_EncStringBySoft encrypts a UTF-8
 * string to base64, and YtVerfiy checks a signature over a UTF-8 string. Both rebuild the public
 * key point from two hex coordinates through publicKey on every call. Both turn any exception into
 * a fixed failure result instead of throwing: an empty string for encryption and false for
 * verification.
 */
package com.yt;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;
import org.bouncycastle.util.encoders.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * @describe 软件 SM2/SM3（BouncyCastle，曲线 sm2p256v1）：用 hex 的公钥 X、Y 加密（C1C3C2，base64）
 * 和验签（SM3 摘要，签名为 hex 的 r||s 或 DER）
 */
public class SM2SM3 {

    /**
     * Built once per class load; DOMAIN copies the curve, generator, order and cofactor from it
     * for the key parameters.
     */
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    /**
     * Each coordinate is parsed as a base-16 big integer; a malformed hex string throws
     * NumberFormatException, which both callers catch.
     */
    private static ECPublicKeyParameters publicKey(String pubKeyX, String pubKeyY) {
        return new ECPublicKeyParameters(CURVE.getCurve().createPoint(
                new BigInteger(pubKeyX, 16), new BigInteger(pubKeyY, 16)), DOMAIN);
    }

    /**
     * SM2 加密，失败返回空串
     *
     * @param inString 明文（UTF-8）
     */
    public static String SM2_EncStringBySoft(String inString, String pubKeyX, String pubKeyY) {
        try {
            // The output is ordered as point C1, then SM3 hash C3, then ciphertext C2.
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            // A fresh SecureRandom gives a new ephemeral key on each call, so the same plaintext
            // encrypts differently every time.
            engine.init(true, new ParametersWithRandom(publicKey(pubKeyX, pubKeyY), new SecureRandom()));
            // A null inString throws here and also yields an empty string.
            byte[] in = inString.getBytes(StandardCharsets.UTF_8);
            return Base64.toBase64String(engine.processBlock(in, 0, in.length));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * SM2 验签
     *
     * @param userId 签名者 ID，空时用 SM2 默认 ID
     */
    public static boolean YtVerfiy(String userId, String data, String pubKeyX, String pubKeyY, String sign) {
        try {
            byte[] signBytes = TextUtils.hexStr2Byte(sign);
            // The length picks the encoding: exactly 64 bytes are read as raw r and s of 32 bytes
            // each, and any other length as DER. For example, a 128-character hex sign decodes to
            // 64 bytes and uses plain decoding.
            SM2Signer signer = new SM2Signer(signBytes.length == 64 ? PlainDSAEncoding.INSTANCE : StandardDSAEncoding.INSTANCE);
            CipherParameters key = publicKey(pubKeyX, pubKeyY);
            // Without a userId, the signer falls back to its default ID, so a signature made with
            // a specific ID verifies only when that same ID is passed.
            if (!Utils.IsEmpty(userId)) {
                key = new ParametersWithID(key, userId.getBytes(StandardCharsets.UTF_8));
            }
            signer.init(false, key);
            // The signer hashes its ID-derived prefix and the data with SM3 itself, so data is
            // passed raw, not pre-hashed.
            byte[] in = data.getBytes(StandardCharsets.UTF_8);
            signer.update(in, 0, in.length);
            return signer.verifySignature(signBytes);
        } catch (Exception e) {
            e.printStackTrace();
            // Bad hex, an invalid key or any other exception gives false, the same result as a
            // mismatch.
            return false;
        }
    }
}
