/*
 * Shows one of several image names on an ImageView as its foreground, picked by a status index
 * that starts at 0.
 */
package com.torrozo.tailbox.plugIn.theme.base.themeset;

import android.widget.ImageView;

/**
 * <p>描述：</p>
 * <p>用于根据状态设置不同图片</p>
 */
public class StatusImageSetter extends BaseThemeSetter<ImageView> {
    int status;
    String[] status01;

    public StatusImageSetter(ImageView view, String... status01) {
        super(view);
        this.status01 = status01;
    }

    public StatusImageSetter setStatus(int status) {
        // With three names, 0 to 2 are stored; -1 or 3 keep the old status, and this is returned
        // either way for chaining.
        if (status >= 0 && null != this.status01 && status <= this.status01.length - 1)
            this.status = status;
        return this;
    }

    @Override
    public void applyTheme(int oriType) {
        try {
            applyImage(ImageSetterType.src, oriType, status01[status], "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
