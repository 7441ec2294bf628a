package com.draratra.utilslib.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * @describe 字符串 GZIP 压缩后转 Base64，及其逆过程
 */
public class StringZipUtils {

    public static String zipBase64(String str) throws IOException {
        if (str == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(str.getBytes(StandardCharsets.UTF_8));
        } finally {
            gzip.close();
        }
        return Base64Util.encode(out.toByteArray());
    }

    /**
     * 解压失败（非 GZIP 数据）返回 null；非法 Base64 抛出 IllegalArgumentException
     */
    public static String unzipBase64(String str) {
        if (str == null) return null;
        byte[] data = Base64Util.decode(str);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
