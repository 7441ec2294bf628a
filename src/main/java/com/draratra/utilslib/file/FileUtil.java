/*
 * Android file helpers for finding the storage root, listing files recursively, copying files and
 * streams, deleting folder contents, creating paths and reading timestamps. Most methods catch
 * exceptions and print them rather than propagate them, reporting failure only through return
 * values or not at all. copyStream2File prepares the target with the deletion helpers and then
 * delegates byte copying to streamWriter.
 */
package com.draratra.utilslib.file;

import android.annotation.TargetApi;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;

public class FileUtil {
    /**
     * 获取安卓手机根目录路径
     *
     * @return
     */
    public static String getDirectoryPath() {
        // Uses external storage when it is mounted, otherwise falls back to the system root
        // directory.
        boolean sdExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File sdDir = null;
        if (sdExist) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            sdDir = Environment.getRootDirectory();
        }
        return sdDir.toString();
    }

    /**
     * 遍寻文件夹文件
     *
     * @param filePath 文件夹指定路径
     */
    public static ArrayList<String> listFiles(String filePath) throws Exception {
        ArrayList<String> data = null;
        File file = new File(filePath);
        // A missing path returns null, while an existing empty folder returns an empty list.
        if (file.exists() == false) {
            return null;
        } else if (file.isDirectory() && file.exists()) {
            data = new ArrayList<String>();
            // listFiles returns null on an I/O error; the folder is then treated as empty.
            File[] files = file.listFiles();
            if (files == null) return data;
            // Folders add only their descendants, so the result holds absolute paths of plain
            // files and never of directories.
            for (File temp : files) {
                if (temp.exists()) {
                    ArrayList<String> childData = listFiles(temp.getAbsolutePath());
                    if (childData != null)
                        data.addAll(childData);
                }
            }
        } else if (file.exists()) {
            data = new ArrayList<String>();
            data.add(file.getAbsolutePath());
        }
        return data;
    }

    /**
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                // Copies in 1444-byte chunks; a missing source does nothing and gives no signal to
                // the caller.
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }
    }

    public static void deleteParintFile(File file) {
        deleteParintFile(file, false);
    }

    /**
     * 删除文件夹内的文件
     *
     * @param file    资源文件
     * @param needDir 是否同时删除该文件夹本身
     */
    public static void deleteParintFile(File file, boolean needDir) {
        // For a null file the NullPointerException from delete is caught and printed inside
        // deleteChildFile.
        if (file == null || !file.exists()) {
            deleteChildFile(file);
            return;
        }
        // A plain file passed here is left untouched; only folder contents are removed.
        if (!file.isDirectory()) return;
        File[] files = file.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (!f.exists()) continue;
            if (f.isDirectory()) {
                // needDir is passed down, so with false the subfolders stay as empty shells and
                // only files are removed.
                deleteParintFile(f, needDir);
                continue;
            }
            deleteChildFile(f);
        }
        if (needDir) {
            // The folder is deleted last because File.delete only removes an empty directory.
            deleteChildFile(file);
        }
    }


    /**
     * 判断存在路径没的话则创建对应dir
     *
     * @return
     */
    public static boolean ifNotExisCreateFiles(String path) throws Exception {
        File file = new File(path);
        if (file.exists()) return true;
        // The path must have a parent component; getParentFile is used without a null check.
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) return false;
        } else if (!file.getParentFile().isDirectory()) {
            return false;
        }
        try {
            // A failed createNewFile is only printed, and the method still returns true.
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 获取文件创建时间属性
     *
     * @param file
     * @return
     */
    public static long getCreationTimeByAndroid(File file) {
        // Returns the last-modified time as the value; no creation time is read.
        return file.lastModified();
    }

    @TargetApi(26)
    public static long getCreationTimeByJava(File file) {
        long creationTime = -1;
        try {
            Path path = file.toPath();
            BasicFileAttributes bfa = Files.readAttributes(path, BasicFileAttributes.class);
            // Needs java.nio.file, hence API level 26; any failure falls back to lastModified
            // below.
            creationTime = bfa.creationTime().toInstant().toEpochMilli();
            return creationTime;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Prints a blank line to standard error on every call, including the successful
            // return.
            System.err.println("");
        }
        return file.lastModified();
    }

    /**
     * 删除单个文件
     *
     * @param file
     */
    public static void deleteChildFile(File file) {
        try {
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 输入流流进文件
     *
     * @param inputStream
     * @param targetFile
     * @return
     */
    public static boolean copyStream2File(InputStream inputStream, String targetFile) {
        File file = new File(targetFile);
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } else if (file.isDirectory()) {
                deleteParintFile(file, true);
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // streamWriter closes both streams, so the caller's input stream is consumed and
            // closed here.
            streamWriter(inputStream, new FileOutputStream(file));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void streamWriter(InputStream inputStream, OutputStream outputStream) throws Exception {
        try {
            byte[] buf = new byte[1444];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
