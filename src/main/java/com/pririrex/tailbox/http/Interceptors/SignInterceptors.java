/*
 * OkHttp interceptor that adds signed nonce and timestamp headers to every request, can
 * AES-encrypt the request body and decrypt the response body, and logs each exchange through
 * HttpLogHelper. intercept drives the flow: setSigntHeader starts a new Request.Builder, the body
 * is read to a string and recreated, encrypReuest may replace it, and requestMethod reattaches it.
 * After proceed, the response body is read, through getDecryptResponse when encrypting, and
 * rebuilt from that string. The encrypt flag chooses both the request and the response path.
 * getSign is a public static signing variant for callers outside the chain.
 */
package com.pririrex.tailbox.http.Interceptors;

import com.pririrex.tailbox.log.HttpLogHelper;
import com.pririrex.tailbox.log.HttpRequestBodyUtils;
import com.draratra.aland_public_module.encryption.EncryptionHelper;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.AesBase64EncryptUtils;
import com.draratra.utilslib.data.MD5Util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class SignInterceptors implements Interceptor {
    /**
     * Secret appended as the final key= pair before hashing, in both getSign and createSign.
     */
    private static String SIGN_KEY = "YOUR_SIGN_KEY";
    static final String tag = "SignInterceptors";
    /**
     * Controls both encrypting outgoing bodies and decrypting responses; it is false unless
     * changed, so bodies pass through as plain text.
     */
    boolean encrypt = false;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builderQuery = setSigntHeader(request);
        RequestBody requestBody = request.body();
        String requestLog = null;
        try {
            // The body is read into a string for logging and recreated from it, so the body sent
            // on has the same content. If the body is null or unreadable, the exception is
            // swallowed, requestLog stays null and the original body is kept.
            requestLog = HttpRequestBodyUtils.loadRequestBodyStr(requestBody);
            requestBody = RequestBody.create(requestBody.contentType(), requestLog);
        } catch (Exception ignore) {
        }
        requestBody = encrypt ? encrypReuest(requestBody) : requestBody;
        // Runs after encryption so the builder gets the final body; the builder from newBuilder
        // still holds the original body until this call replaces it.
        requestMethod(request.method(), builderQuery, requestBody);
        request = builderQuery.build();

        String requestErr = null;
        Response response = null;
        try {
            // A transport failure is recorded, logged by the finally block with a null response,
            // and rethrown so callers still see the IOException.
            response = chain.proceed(request);
        } catch (IOException e) {
            e.printStackTrace();
            requestErr = "requestError:" + e.toString();
            throw e;
        } finally {
            HttpLogHelper.INSTANCE.logHttpRequest(request, requestLog, response, requestErr);
        }

        // The body is read here so it can be logged; the response is rebuilt with the read string
        String responseStr = null;
        try {
            if (encrypt) {
                // Decrypted text replaces the body; the finally block below still logs before this
                // return completes.
                responseStr = HttpRequestBodyUtils.readReponsString(getDecryptResponse(response));
                return response.newBuilder()
                        .body(ResponseBody.create(response.body().contentType(), responseStr))
                        .build();
            } else {
                responseStr = HttpRequestBodyUtils.readReponsString(response.body());
            }
        } catch (Exception e) {
            // When reading fails, the error text is appended to whatever was read
            // ("null:requestError:..." if nothing was), and that combined string becomes the
            // returned body below.
            responseStr = responseStr + ":requestError:" + e.toString();
        } finally {
            HttpLogHelper.INSTANCE.logHttpRequest(request, requestLog, response, responseStr);
        }
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), responseStr))
                .build();
    }

    private Request.Builder setSigntHeader(Request request) {
        // addHeader appends rather than replaces, so a request that already carries these header
        // names sends both values.
        String nonce = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("z-z-z-nonce", nonce);
        map.put("timestamp", nonce);
        String sign = createSign(map, SIGN_KEY);
        return request.newBuilder()
                .url(request.url())
                .addHeader("z-z-z-nonce", nonce)
                .addHeader("timestamp", nonce)
                .addHeader("X-ZJA-SIGN", sign);
    }

    private ResponseBody getDecryptResponse(Response response) throws Exception {

        ResponseBody responseBody = response.body();
        String responseStr = null;
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE buffers the whole body, and reading a clone leaves that
            // buffer intact. The charset comes from the content type and falls back to UTF-8 when
            // it is absent or unsupported.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(Charset.forName("UTF-8"));
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            responseStr = buffer.clone().readString(charset);
        }
        Logger.e(tag + "解密前：" + responseStr);
        responseStr = AesBase64EncryptUtils.aesDecrypt(responseStr, EncryptionHelper.publicKey);
        Logger.e(tag + "解密后：" + responseStr);
        // The decrypted body is always typed application/json, whatever content type the server
        // sent.
        return ResponseBody.create(MediaType.get("application/json"), responseStr);
    }

    /**
     * GET drops any body. Methods not listed keep the method and body that newBuilder copied from
     * the original request, so encryption never reaches them.
     */
    private void requestMethod(String method, Request.Builder builderQuery, RequestBody requestBody) {
        switch (method) {
            case "GET":
                builderQuery.get();
                break;
            case "POST":
                builderQuery.post(requestBody);
                break;
            case "PUT":
                builderQuery.put(requestBody);
                break;
            case "DELETE":
                builderQuery.delete(requestBody);
                break;
            case "PATCH":
                builderQuery.patch(requestBody);
                break;
            default:
                break;
        }
    }

    /**
     * The body is always decoded as UTF-8, whatever its content type. If encryption throws, the
     * trace is printed and the plain text is sent; the original content type is kept either way.
     */
    private RequestBody encrypReuest(RequestBody requestBody) throws IOException {
        if (requestBody == null)
            return null;
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        String writeStr = buffer.readString(Charset.forName("UTF-8"));
        Logger.e(tag + "加密前：" + writeStr);
        try {
            writeStr = AesBase64EncryptUtils.aesEncrypt(writeStr, EncryptionHelper.publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e(tag + "加密后：" + writeStr);
        requestBody = RequestBody.create(requestBody.contentType(), writeStr);
        return requestBody;
    }

    /**
     * The nonce and timestamp are written into the caller's map, and a null argument is replaced
     * by a new TreeMap. Pairs are joined as k=v& in the map's iteration order with no filtering,
     * then key=SIGN_KEY is added and the result is hashed with MD5Util.encode and upper-cased.
     */
    public static String getSign(Map<String, String> paramsMap, String noncestr, String timestamp) {
        if (paramsMap == null) {
            paramsMap = new TreeMap<>();
        }
        paramsMap.put("z-z-z-nonce", noncestr);
        paramsMap.put("timestamp", timestamp);
        StringBuilder sb = new StringBuilder();
        Set es = paramsMap.keySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            String k = (String) it.next();
            sb.append(String.format("%s=%s&", k, paramsMap.get(k)));
        }
        sb.append("key=" + SIGN_KEY);
        return MD5Util.encode(sb.toString()).toUpperCase();
    }

    private static String createSign(Map<String, String> params, String signKey) {
        StringBuffer sb = new StringBuffer();
        // Pairs with a null, empty or "null" value, and the keys sign and key, are left out.
        // Example: {z-z-z-nonce=123, timestamp=123} becomes
        // timestamp=123&z-z-z-nonce=123&key=<signKey> before MD5Util.md5 and upper-casing.
        Set es = new TreeMap(params).entrySet();  //所有参与传参的参数按照accsii排序（升序）
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            String v = (String) entry.getValue();
            if (null != v && !"".equals(v) && !"null".equals(v)
                    && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        sb.append("key=" + signKey);
        return MD5Util.md5(sb.toString()).toUpperCase();
    }
}
