/*
 * Applies theme images to an ImageView as foreground, background or both, from file names kept in
 * fields. The mode starts as src; applyTheme reads mode and names through getters at call time, so
 * later setter calls take effect on the next apply, and exceptions are printed, not thrown.
 */
package com.torrozo.tailbox.plugIn.theme.base.themeset;

import android.widget.ImageView;

/**
 * <p>描述：</p>
 * <p>图片 设置器</p>
 */
public class ImageSetter extends BaseThemeSetter<ImageView> {
    ImageSetterType imageSetType = ImageSetterType.src;
    String backFileName;
    String srcFileName;

    /**
     * Both names stay null until set.
     */
    public ImageSetter(ImageView view) {
        super(view);
    }

    public ImageSetter(ImageView view, String srcFileName) {
        super(view);
        this.srcFileName = srcFileName;
    }

    public ImageSetter(ImageView view, ImageSetterType imageSetType, String backFileName, String srcFileName) {
        super(view);
        this.imageSetType = imageSetType;
        this.backFileName = backFileName;
        this.srcFileName = srcFileName;
    }

    /**
     * Argument order is src then back, the reverse of the four-argument constructor; the mode
     * stays src, so the background name is not applied until the mode changes.
     */
    public ImageSetter(ImageView view, String srcFileName, String backFileName) {
        super(view);
        this.backFileName = backFileName;
        this.srcFileName = srcFileName;
    }

    public ImageSetterType getImageSetType() {
        return imageSetType;
    }

    public void setImageSetType(ImageSetterType imageSetType) {
        this.imageSetType = imageSetType;
    }

    public String getBackFileName() {
        return backFileName;
    }

    public void setBackFileName(String backFileName) {
        this.backFileName = backFileName;
    }

    public String getSrcFileName() {
        return srcFileName;
    }

    public void setSrcFileName(String srcFileName) {
        this.srcFileName = srcFileName;
    }

    @Override
    public void applyTheme(int oriType) {
        try {
            applyImage(getImageSetType(), oriType, getSrcFileName(), getBackFileName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
