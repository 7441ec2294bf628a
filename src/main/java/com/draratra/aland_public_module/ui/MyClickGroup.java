/*
 * A FrameLayout that shows the touch listener the events passing its intercept check, including
 * ones headed for children, before dispatch goes on. The listener is kept here and also given to
 * the base View. Only the three-argument constructor registers the detach hook that clears the
 * kept copy.
 */
package com.draratra.aland_public_module.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

public class MyClickGroup extends FrameLayout {
    View.OnTouchListener onTouchListener;

    public MyClickGroup(Context context) {
        super(context);

    }

    public MyClickGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyClickGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Logger.e("onViewDetachedFromWindow");
                // After detach only the base View still holds the listener, so the intercept check
                // stops forwarding events.
                onTouchListener = null;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener's return value is ignored, so it only observes; FrameLayout still decides
        // whether to intercept.
        if (Obj.notNULL(onTouchListener))
            onTouchListener.onTouch(this, ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        onTouchListener = l;
        super.setOnTouchListener(l);
    }
}
