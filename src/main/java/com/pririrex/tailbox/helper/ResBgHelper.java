/*
 * Loads branding bitmaps by name from the configured resource image folder and hands out
 * background colours read through ConfigReadUtils. init makes sure that folder exists as a
 * directory, so image files can be placed there.
 */
package com.pririrex.tailbox.helper;

import android.graphics.Bitmap;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.utils.ConfigReadUtils;
import com.draratra.utilslib.ui.BitmapUtils;

import java.io.File;

public class ResBgHelper {
    public static Bitmap getIvCompanyIcon(){
        // Each getter builds the path as folder + name + ".png" and calls the decoder anew;
        // nothing is cached here, so callers that reuse an image should keep the returned bitmap.
        return BitmapUtils.decodeBitmapPath(AppConfig.getResImagePath() +"companyLogo"+ ".png");
    }
    public static Bitmap getMainTopBg(){
        return BitmapUtils.decodeBitmapPath(AppConfig.getResImagePath() +"main_bg"+ ".png");
    }
    public static Bitmap getMainBottomBg(){
        return BitmapUtils.decodeBitmapPath(AppConfig.getResImagePath() +"main_bottom_bg"+ ".png");
    }
    public static Bitmap getBottom02(){
        return BitmapUtils.decodeBitmapPath(AppConfig.getResImagePath() +"bottom_02"+ ".png");
    }
    public static Bitmap getBottom01(){
        return BitmapUtils.decodeBitmapPath(AppConfig.getResImagePath() +"bottom_01"+ ".png");
    }
    public static void init(App app){
        File androidDir=new File(AppConfig.getResImagePath());
        if(!androidDir.exists()){
            androidDir.mkdirs();
        }else{
            // A plain file occupying the folder's path is deleted and replaced by a directory.
            if(!androidDir.isDirectory()){
                androidDir.delete();
                androidDir.mkdirs();
            }
        }
    }

    public static int getWaringBgColor(){
        return ConfigReadUtils.getWaringBgColor();
    }
    public static int getInfoBgColor(){
        return ConfigReadUtils.getInfoBgColor();
    }
    public static int getMenuBgColor(){
        return ConfigReadUtils.getMenuBgColor();
    }
}
