/*
 * Full-screen overlay window built from a layout resource, used as an IWin. The constructor
 * inflates the layout once and keeps that view. show detaches it, then adds it to the
 * WindowManager as a system overlay. hide detaches it after a delay of 50 through RxUtils.delyRun.
 * release detaches it at once and nulls the context and view, so the instance cannot be shown
 * again afterwards.
 */
package com.pririrex.plugIn.screen;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.utils.RxUtils;

public class FullWindows implements IWin {
    Context context;
    private WindowManager windowManager;
    private View rootView;

    public FullWindows(Context context, int layout) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initView(layout);
    }

    private void initView(int layout) {
        // Inflated with no parent, so the window's size comes from the LayoutParams built in show.
        rootView = LayoutInflater.from(context).inflate(layout, null);
    }

    @Override
    public void show() {
        // Detaching first keeps a repeated show from adding the same view twice, which
        // WindowManager rejects.
        hideNow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Overlay window types require the draw-over-other-apps permission; without it addView
        // throws, and the exception is only printed below.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = 2038;//TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // FULLSCREEN with LAYOUT_IN_SCREEN covers the whole display. FLAG_NOT_TOUCHABLE is not
        // set, so the overlay receives touches, which lets a touch listener on this root view wake
        // the screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_SPLIT_TOUCH |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        try {
            windowManager.addView(rootView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("click");
            }
        });
    }

    private void hideNow() {
        // Exceptions are swallowed because the view is often not attached, for example on the
        // first show or after an earlier hide.
        try {
            windowManager.removeView(rootView);
        } catch (Exception e) {
        }
    }

    @Override
    public void hide() {
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                hideNow();
            }
        }, 50);
    }

    @Override
    public void release() {
        hideNow();
        context = null;
        rootView = null;
    }

    @Override
    public View getRootView() {
        return rootView;
    }
}
