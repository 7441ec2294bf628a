/*
 * Adds text to the start or end of a file, optionally capping the resulting size. Size-limited
 * edits map the source file and a sibling "path_buff" file with memory-mapped buffers, write the
 * combined bytes into the buffer file, and then swap it in for the original through gcRenameFile.
 * Mapped buffers stay attached to their files until garbage collection releases them, so every
 * channel is closed and a collection is requested before the delete and rename.
 */
package com.draratra.utilslib.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileTextUtils {

    public static final String PATH = "C:" + File.separator + "Users" + File.separator + "Administrator" + File.separator + "Desktop" + File.separator + "123.txt";

    /**
     * Timing harness: prepends a line to a fixed desktop file capped at 70 MiB (73,400,320 bytes)
     * and prints the elapsed milliseconds.
     */
    public static void main(String[] args) throws Exception {
        long start = System.currentTimeMillis();

        FileTextUtils.appendFileHeader("im,Header\n", PATH, (long) (1024 * 1024 * 70));
        long end = System.currentTimeMillis();
        System.err.println("time2:" + (end - start));
    }

    public static void appendFileHeader(String value, String path) throws Exception {
        // A maxSize of -1 disables the cap, so the whole original content is kept after the
        // header.
        appendFileHeader(value, path, -1);
    }

    /**
     * 数据追加到文件尾部
     *
     * @param value
     * @param path
     */
    public static void appendFileEnd(String value, String path) {
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(path, "rw");
            // Seeking to the current length makes the write an append; a missing file is created
            // empty first by "rw" mode.
            accessFile.seek(accessFile.length());
            // getBytes uses the platform default charset, so the byte count may differ from the
            // string length.
            accessFile.write(value.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 追加数据到文件头部
     *
     * @param value
     * @param path
     * @param maxSize 文件最大值
     * @throws Exception
     */
    public static void appendFileHeader(String value, String path, long maxSize) throws Exception {
        byte[] txt = value.getBytes();

        String buffPath = path + "_buff";

        File readFile = new File(path);
        File writFile = new File(buffPath);
        boolean copied = false;
        try {
            RandomAccessFile raf = new RandomAccessFile(readFile, "r");
            FileChannel fc = raf.getChannel();

            long len = fc.size();

            // Example: a 100-byte file and 10-byte header give maxLength 110 when uncapped; with
            // maxSize 50 it becomes 50, so only the first 40 original bytes follow the header and
            // the tail is dropped.
            long maxLength = Math.min(len + txt.length, maxSize > 0 ? maxSize : len + txt.length);

            // Opening with "r" throws if the file does not exist; the exception is caught below
            // and copied stays false, so nothing is renamed.
            MappedByteBuffer inByteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, maxLength - txt.length);

            RandomAccessFile raf_w = new RandomAccessFile(writFile, "rw");   //写入追加
            FileChannel fc_buff = raf_w.getChannel();
            // Mapping READ_WRITE to maxLength grows the buffer file to exactly that size, which
            // sets the final file length.
            MappedByteBuffer outByteBuffer = fc_buff.map(FileChannel.MapMode.READ_WRITE, 0, maxLength);

            outByteBuffer.position(0);

            // Header first, then the kept prefix of the original, giving the prepend.
            outByteBuffer.put(txt);

            outByteBuffer.put(inByteBuffer);

            outByteBuffer.force();//确保将缓冲区内容写入文件

            inByteBuffer.force();

            outByteBuffer.clear();
            inByteBuffer.clear();

            fc_buff.close();
            raf_w.close();
            fc.close();
            raf.close();
            // Set only after all channels are closed, so the rename never runs while this method
            // still holds the files open.
            copied = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only a completed copy replaces the original with the buffer file.
            if (copied) {
                gcRenameFile(readFile, writFile);
            }
        }
    }


    /**
     * 垃圾回收后 重命名
     *
     * @param readFile
     * @param writFile
     */
    private static void gcRenameFile(File readFile, File writFile) {
        //释放内存，否则无法执行删除 重命名文件
        System.gc();
        System.runFinalization();
        //等待5ms 确保资源被释放
        try {
            Thread.sleep(5);
            // The results of delete and renameTo are not inspected; the method returns normally
            // either way.
            readFile.delete();

            writFile.renameTo(readFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 拼接文本到末尾
     *
     * @param value
     * @param maxSize
     * @param path
     */
    public static void appendFileEnd(String value, long maxSize, String path) {
        byte[] txt = value.getBytes();
        File readFile = new File(path);
        // Fast path: when the new size stays below maxSize, or maxSize is negative, this is a
        // plain append with no cap.
        if (readFile.length() + value.getBytes().length < maxSize || maxSize < 0) {
            appendFileEnd(value, path);
            return;
        }
        try {
            //根据要写入的字符串大小，确定要移动的数据多少
            RandomAccessFile raf = new RandomAccessFile(readFile, "rw");
            FileChannel fc = raf.getChannel();
            // Skips the overflowing bytes at the start, so the oldest data is dropped to make room
            // for the new text at the end.
            if (txt.length >= maxSize) {
                fc.truncate(maxSize);
            }
            // Example for the second case: a 100-byte file, 10-byte text and maxSize 50 map 40
            // bytes from offset 60, i.e. the newest 40 bytes, which go before the text to give
            // exactly 50 bytes.
            MappedByteBuffer inByteBuffer = txt.length >= maxSize
                    ? fc.map(FileChannel.MapMode.READ_WRITE, 0, maxSize)
                    : fc.map(FileChannel.MapMode.READ_ONLY, fc.size() + txt.length - maxSize, maxSize - txt.length);
            if (txt.length >= maxSize) {
                inByteBuffer.clear();
                // When the text alone reaches the cap, only its last maxSize bytes are kept; e.g.
                // maxSize 4 and a 6-byte text write bytes 2..5 over the start of the file in
                // place, with no buffer file.
                inByteBuffer.put(txt, (int) (txt.length - maxSize), (int) maxSize);
                inByteBuffer.force();//确保将缓冲区内容写入文件
                inByteBuffer.clear();
                fc.close();
                raf.close();
                //释放内存，否则无法执行删除 重命名文件
                System.gc();
                System.runFinalization();
            } else {
                //处理中间数据移动
                String buffPath = path + "_buff";
                File writFile = new File(buffPath);
                RandomAccessFile raf_w = new RandomAccessFile(writFile, "rw");   //写入追加
                FileChannel fc_buff = raf_w.getChannel();
                // The buffer file is sized to exactly maxSize, matching kept tail plus text.
                MappedByteBuffer outByteBuffer = fc_buff.map(FileChannel.MapMode.READ_WRITE, 0, maxSize);
                outByteBuffer.position(0);
                outByteBuffer.put(inByteBuffer);
                outByteBuffer.put(txt);
                outByteBuffer.force();//确保将缓冲区内容写入文件
                outByteBuffer.clear();

                fc_buff.close();
                raf_w.close();
                inByteBuffer.force();
                inByteBuffer.clear();
                fc.close();
                raf.close();
                //处理文件重命名
                gcRenameFile(readFile, writFile);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
