/*
 * Once attached, replaces itself in its parent with a RelativeLayout holding a vertically centred
 * AutoImageView and copies its drawable across. After the swap this view is out of the hierarchy,
 * but it still takes the image setters and forwards them to the replacement, and getDrawable reads
 * from the replacement, so callers can keep using this object.
 */
package com.draratra.aland_public_module.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class AutoMatchCenterImageView extends AppCompatImageView {

    /**
     * Null until the first attach with a parent. Each forwarding method checks it, so images set
     * before then are stored only here and copied over at swap time.
     */
    private AutoImageView imageView;

    public AutoMatchCenterImageView(Context context) {
        this(context, null);
    }

    public AutoMatchCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    private void init(final Context context) {
        // Once attached, replace this view in its parent with a RelativeLayout holding a vertically centred AutoImageView
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

                ViewGroup parent = (ViewGroup) getParent();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (parent != null) {
                    imageView = new AutoImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_START);
                    // AutoImageView resizes itself to the image's aspect ratio inside the
                    // RelativeLayout, and CENTER_VERTICAL centres that box when it is shorter than
                    // the layout.
                    RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    imageView.setLayoutParams(imageLayoutParams);

                    RelativeLayout relativeLayout = new RelativeLayout(getContext());
                    // The wrapper takes this view's own layout params, so it fills the same slot
                    // with the size and margins the parent expects.
                    relativeLayout.setLayoutParams(layoutParams);
                    // The index is read before removeView, because removal shifts later siblings
                    // down; re-adding at that index keeps sibling order.
                    int index = parent.indexOfChild(AutoMatchCenterImageView.this);
                    parent.removeView(AutoMatchCenterImageView.this);
                    parent.addView(relativeLayout, index);
                    relativeLayout.addView(imageView);

                    // super.getDrawable is used because the override would now ask imageView,
                    // which has no drawable yet.
                    Drawable drawable = AutoMatchCenterImageView.super.getDrawable();
                    if (drawable != null)
                        imageView.setImageDrawable(drawable);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (imageView != null)
            imageView.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (imageView != null)
            imageView.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (imageView != null)
            imageView.setImageBitmap(bm);
    }

    @Override
    public Drawable getDrawable() {
        if (imageView != null)
            return imageView.getDrawable();
        return super.getDrawable();
    }

}
