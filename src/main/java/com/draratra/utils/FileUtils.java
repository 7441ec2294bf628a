package com.draratra.utils;

import com.draratra.utilslib.file.FileUtil;

import java.io.InputStream;

/**
 * @describe 文件工具，见 {@link FileUtil}
 */
public class FileUtils {

    /**
     * 输入流（如 assets 文件）写入目标文件，流用后关闭
     */
    public static boolean copyAssiets(InputStream inputStream, String targetPath) {
        return FileUtil.copyStream2File(inputStream, targetPath);
    }
}
