/*
 * An image view that, after the normal measure pass, resizes itself to the largest size that keeps
 * its drawable's aspect ratio and fits its parent's measured size. onMeasure keeps the default
 * result when there is no parent, no drawable or a zero parent width.
 */
package com.draratra.aland_public_module.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

public class AutoImageView extends AppCompatImageView {
    Context mContext;

    public AutoImageView(Context context) {
        this(context, null);
    }

    public AutoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        // These are the parent's last recorded measured sizes; while the parent is itself still
        // measuring, they can be left over from an earlier pass.
        int screenHeight = parent.getMeasuredHeight();
        int screenWidth = parent.getMeasuredWidth();
        Drawable drawable = getDrawable();
        if (drawable == null || screenWidth == 0)
            return;

        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();

        reMeasureView(screenHeight, screenWidth, imageWidth, imageHeight, h, w);
    }

    private void reMeasureView(int screenHeight, int screenWidth, float imageWidth, float imageHeight, int h, int w) {
        // imageWidth and imageHeight arrive as floats, so these divisions keep fractions, and the
        // smaller ratio limits the size. With a 1080x1920 parent and a 540x540 image, heightRatio
        // is 3.56 and widthRatio is 2, so the view becomes 1080 wide and (int)(540*2)+1 = 1081
        // high; the +1 makes up for truncation. Equal ratios take the else branch.
        float heightRatio = screenHeight / imageHeight;
        float widthRatio = screenWidth / imageWidth;
        if (heightRatio > widthRatio) {
            //宽度优先 char_content
            setMeasuredDimension(screenWidth, (int) (imageHeight * widthRatio) + 1);
        } else {
            setMeasuredDimension((int) (imageWidth * heightRatio) + 1, screenHeight);
        }
    }
}
