/*
 * Copies a theme folder from assets to a target path once. copyDefauleTheme does nothing when the
 * target path already exists; otherwise it copies the whole assets folder there.
 */
package com.pririrex.plugIn.theme;

import android.content.Context;

import com.draratra.logger.log.Logger;
import com.draratra.utilslib.file.AssetsUtils;

import java.io.File;

public class DefaultThemeHelper {
    /**
     * 主题包在assets中的路径
     */
    String path;
    String toFolder;

    public DefaultThemeHelper(String assetsPath,
                              String toFileFilderPath) {
        this.path = assetsPath;
        this.toFolder = toFileFilderPath;
    }

    public void copyDefauleTheme(Context context) {
        Logger.e("copyDefauleTheme "+toFolder);
        if(themeFolderExists()){
            //如果文件夹存在，那么，不进行复制
            return;
        }
        AssetsUtils.copyAssetsFilder(context,path,   toFolder);
    }

    /**
     * Only checks that the path exists, not its contents. Any exception, such as a null path,
     * counts as absent, so a copy is attempted.
     */
    private boolean themeFolderExists() {
        boolean exists = false;
        try {
            exists = new File(toFolder).exists();
        }catch (Exception e){
            e.printStackTrace();
        }
        return exists;
    }
}
