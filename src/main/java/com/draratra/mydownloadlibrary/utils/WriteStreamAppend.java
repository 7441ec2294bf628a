/*
 * Reads a whole file into a String in memory, returning null on any read failure.
 */
package com.draratra.mydownloadlibrary.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @describe 文件读写
 */
public class WriteStreamAppend {

    /**
     * @describe 读出整个文件的文本（平台默认字符集，与 FileTextWriterReader.writerSter 一致），失败返回 null
     */
    public static String readFileString(File file) {
        // Stays null when the file cannot be opened, so the finally skips closing.
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decodes only after every byte is read, so a multi-byte character split across two
            // 4096-byte reads stays intact.
            return new String(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
