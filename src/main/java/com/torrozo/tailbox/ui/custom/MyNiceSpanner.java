/*
 * Extends the NiceSpinner dropdown so that each time its popup is shown or dismissed, the base
 * handling runs first, an error-level log line is written, and then one optional OnNicePopListener
 * is told.
 */
package com.torrozo.tailbox.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import org.angmarch.views.NiceSpinner;

public class MyNiceSpanner extends NiceSpinner {
    private String tag = this.getClass().getSimpleName();

    public MyNiceSpanner(Context context) {
        super(context);
    }

    public MyNiceSpanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNiceSpanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Holds at most one listener. setOnNicePopListener replaces it, and passing null stops
     * forwarding because both callbacks check for null.
     */
    OnNicePopListener onNicePopListener;

    public void setOnNicePopListener(OnNicePopListener onNicePopListener) {
        this.onNicePopListener = onNicePopListener;
    }

    @Override
    public void onPopDismiss() {
        super.onPopDismiss();
        Log.e(tag, "onPopDismiss");
        if (onNicePopListener != null) {
            onNicePopListener.onPopDismiss();
        }
    }

    @Override
    public void onPopShow() {
        super.onPopShow();
        Log.e(tag, "onPopShow");
        if (onNicePopListener != null) {
            onNicePopListener.onPopShow();
        }
    }

    public interface OnNicePopListener {
        void onPopDismiss();

        void onPopShow();
    }
}
