/*
 * Writes a string to a file, replacing any earlier content. It also scans a list file whose lines
 * each name another file, and passes each named file's non-empty contents to a callback until the
 * callback asks to stop. Both methods print and swallow I/O exceptions, so the caller gets no
 * error signal.
 */
package com.draratra.mydownloadlibrary.helper;

import com.draratra.mydownloadlibrary.utils.WriteStreamAppend;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileTextWriterReader {

    /**
     * Creates the parent directories and the file if they are missing, then writes value's bytes
     * in the platform default charset. The FileOutputStream is opened without append, so existing
     * content is overwritten. The stream is closed in finally even if the write fails.
     */
    public static void writerSter(String value, String outFile) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(outFile);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(value.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when the callback is null. Each line is split on ":" and only the second piece
     * is used as a path, so "k:/data/a.txt" reads /data/a.txt. Lines with no ":", missing files
     * and null or empty contents are skipped. Reading ends at end of file or when onTextLine
     * returns true.
     */
    public static void readTextLins(String file, ReadTexeLineCall readTexeLineCall) {
        if (readTexeLineCall == null) {
            return;
        }
        InputStreamReader fileReader = null;
        BufferedReader bufferedReader = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(file));
            fileReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(fileReader);
            String s;
            loop:
            while ((s = bufferedReader.readLine()) != null) {
                // 每行以 ":" 分隔，第二段为文件路径，读取该文件内容回调
                String[] st = s.split(":");
                if (st.length < 2) {
                    continue;
                }
                File f = new File(st[1]);
                if (!f.exists()) {
                    continue;
                }
                String ss = WriteStreamAppend.readFileString(f);
                if (ss == null || ss.isEmpty()) {
                    continue;
                }
                if (readTexeLineCall.onTextLine(ss)) {
                    break loop;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the reader chain and the underlying stream separately, each in its own try,
            // so one failed close does not stop the others.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives the contents of a file named on a list line, not the line itself. Returning true
     * stops the scan.
     */
    public interface ReadTexeLineCall {
        public boolean onTextLine(String line);
    }
}
