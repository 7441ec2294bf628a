/*
 * Gives theme setters a base that holds one view and the ThemeLoader singleton, finds image files
 * in the selected theme's folder by orientation code, and applies images or text styles to the
 * view. Subclasses implement applyTheme and call applyImage or applyText with their own names or
 * tag.
 */
package com.torrozo.tailbox.plugIn.theme.base.themeset;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrozo.tailbox.plugIn.theme.base.ThemeLoader;
import com.torrozo.tailbox.utils.ImageVUtils;
import com.draratra.utilslib.data.Obj;

import java.io.File;

/**
 * <p>描述：</p>
 * <p>Theme 设置基类</p>
 */
public abstract class BaseThemeSetter<V extends View> implements IThemeSetter<V> {
    public V view;
    /**
     * applyText does not use this field; it calls getInstance itself.
     */
    public ThemeLoader themeLoader = ThemeLoader.getInstance();

    public BaseThemeSetter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    /**
     * <p>描述：根据主题 与主题方向查找一个可用图片路径</p>
     * @param oriType 1:横屏 2：竖屏（0就是都包括）
     * @param path  文件名
     */
    public String autofindUsePath(int oriType, String path) {
        // Candidate paths are theme folder + getOriPath(code) + separator + file name.
        String themePath = themeLoader.getSelectTheme().getPath() + File.separator;
        String file = File.separator + path;
        File usefile = new File(themePath + themeLoader.getOriPath(oriType) + file);
        //优先使用对应方向图片
        if (!usefile.exists()) {
            // Example: code 1 with a.png missing in the landscape folder retries portrait; code 2
            // does the reverse.
            if (oriType == 1) {
                //横屏时候没有取横屏 可以使用竖屏
                usefile = new File(themePath + themeLoader.getOriPath(2) + file);
                if (usefile.exists()) {
                    return usefile.getAbsolutePath();
                }
            } else if (oriType == 2) {
                //竖屏时候没有取竖屏 可以使用横屏
                usefile = new File(themePath + themeLoader.getOriPath(1) + file);
                if (usefile.exists()) {
                    return usefile.getAbsolutePath();
                }
            } else if (oriType == 0) {
                //需要使用 横屏或竖屏 先查找竖屏（0统一按竖屏使用）
                usefile = new File(themePath + themeLoader.getOriPath(2) + file);
                // Code 0 tries getOriPath(0), then portrait, then landscape.
                if (usefile.exists()) {
                    return usefile.getAbsolutePath();
                }
                //然后查找横屏
                usefile = new File(themePath + themeLoader.getOriPath(1) + file);
                if (usefile.exists()) {
                    return usefile.getAbsolutePath();
                }
            }
            // If nothing exists, or the code is outside 0 to 2, the unchecked path for the
            // requested code is returned, not made absolute.
            return themePath + themeLoader.getOriPath(oriType) + file;
        } else {
            return usefile.getAbsolutePath();
        }
    }

    /**
     * <p>描述：应用图片</p>
     *
     * @param imageSetType 应用方式 background:背景图片 ，src：ImageView图片，together：同时设置
     */
    public void applyImage(ImageSetterType imageSetType, int oriType, String srcFileName, String backFileName) throws Exception {
        // Paths come from findUsePath, not autofindUsePath; src and together cast the view to
        // ImageView, which throws for other views, and a null mode throws at the switch.
        switch (imageSetType) {
            case background:
                String file = themeLoader.findUsePath(oriType, backFileName);
                ImageVUtils.setBg(getView(), file);
                break;
            case src:
                file = themeLoader.findUsePath(oriType, srcFileName);
                ImageVUtils.setImg((ImageView) getView(), file);
                break;
            case together:
                file = themeLoader.findUsePath(oriType, backFileName);
                ImageVUtils.setBg(getView(), file);
                file = themeLoader.findUsePath(oriType, srcFileName);
                ImageVUtils.setImg((ImageView) getView(), file);
                break;
            case none:
                break;
        }
    }

    /**
     * <p>描述：应用文本</p>
     *
     * @param textView
     * @param tag
     */
    public void applyText(TextView textView, String tag) throws Exception {
        // Without a TextInfo for the tag the view is left as it is.
        TextInfo textInfo = ThemeLoader.getInstance().loadTextInfo(tag);
        if (Obj.isNULL(textInfo)) return;
        // Size and text colour of 0 are skipped, keeping the view's current values.
        if (textInfo.getTextSize() > 0) {
            textView.setTextSize(textInfo.getTextSize());
        }
        if (textInfo.getTextColor() != 0) {
            textView.setTextColor(textInfo.getTextColor());
        }
        // Applied always, so 0 makes the background transparent.
        textView.setBackgroundColor(textInfo.getBackgroundColor());
        // Type 1 writes the text even when null; other types write it only when Obj.notNULL
        // accepts it.
        if (textInfo.getTextApplyType() != 1) {
            if (Obj.notNULL(textInfo.getText()))
                textView.setText(textInfo.getText());
        } else {
            textView.setText(textInfo.getText());
        }
    }

}
