/*
 * Singleton that switches the screen off after a period with no touches and back on when a
 * monitored view is touched. init stores the IScreenOperate and starts a one-second interval; each
 * tick compares the time since the last touch with getCloseTime. When that timeout has passed,
 * closeScreen runs and the countdown restarts. addMonitorView attaches a touch listener whose
 * touches reset the countdown, call openScreen and record usage through AppUseingRecode. Until
 * init runs, iScreenTime is null and ticks do nothing.
 */
package com.pririrex.plugIn.screen;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.draratra.aland_public_module.plugs.AppUseingRecode;
import com.draratra.aland_public_module.ui.MyClickGroup;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 用于自动关闭屏幕，并且在点击是重新激亮屏幕
 */

public class AutoCloseScreenHelper {
    static AutoCloseScreenHelper screenHelper = new AutoCloseScreenHelper();
    public static AutoCloseScreenHelper getInstance(){
        return screenHelper;
    }
    private AutoCloseScreenHelper() {
    }

    /**
     * Set from onSubscribe so cancelTime can dispose the running interval; without it, calling
     * init again would leave two intervals ticking.
     */
    Disposable timeDisposable = null;
    IScreenOperate iScreenTime;
    public void init(IScreenOperate screenOperate) {
        this.iScreenTime = screenOperate;
        cancelTime();
        RxUtils.toSubscribe(Observable.interval(1, TimeUnit.SECONDS),new MyObserrver());
    }

    private void cancelTime() {
        RxUtils.disposDisposable(timeDisposable);
    }

    /**
     * Start of the countdown in milliseconds; it begins when the singleton is created and is moved
     * by touches and by each close.
     */
    long clickTime = System.currentTimeMillis();

    private class MyObserrver extends BaseObserver<Long> {
        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            timeDisposable = d;
        }

        @Override
        protected void accept(Long aLong) {
            checkClose();
        }
    }

    private void checkClose() {

        long closeScreenTime = 0;
        if (Obj.notNULL(iScreenTime)) {
            closeScreenTime = iScreenTime.getCloseTime();
        }
        if(closeScreenTime == 0){
            //如果时间为0，那么就不进行休眠了
            return;
        }
        long timeTick = System.currentTimeMillis();

        // Example: with a close time of 300000 and the last touch at 1000, a tick at 301000 or
        // later closes the screen. Resetting clickTime then means closeScreen fires again only
        // after another full 300000 without touches, not on every tick.
        if (timeTick - clickTime >= closeScreenTime) {
            closeScreen();
            reSetCountTime();
        }
    }



    private void closeScreen() {
        if (Obj.notNULL(iScreenTime)) {
            iScreenTime.closeScreen();
        }
    }

    private void openScreen() {
        if (Obj.notNULL(iScreenTime)) {
            iScreenTime.openScreen();
        }
    }

    public void addMonitorView(View view) {
        // The listener goes on the first MyClickGroup found, not on the view passed in; when none
        // is found, nothing is attached.
        view = findMyClickView(view);
        if (Obj.notNULL(view))
            view.setOnTouchListener(new MyTouchd(this));
    }

    /**
     * Depth-first search that returns the view itself if it is a MyClickGroup, otherwise the first
     * matching descendant, or null. Only children that are ViewGroups are examined or descended
     * into.
     */
    private View findMyClickView(View view) {
        if (view instanceof MyClickGroup) {
            return view;
        }else {
            if(view instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view1 = viewGroup.getChildAt(i);
                    if (view1 instanceof ViewGroup) {
                        if (view1 instanceof MyClickGroup) {
                            return view1;
                        }else {
                            View found = findMyClickView(view1);
                            if (found != null) {
                                return found;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
    public void removeMonitorView(View view) {
        view.setOnTouchListener(null);
    }

    /**
     * 点击屏幕回调
     */
    private void onTouched() {
        // The countdown is reset before the screen is opened, so the next tick measures from this
        // touch.
        reSetCountTime();
        openScreen();
        AppUseingRecode.updateUseIng();
    }

    private void reSetCountTime() {
        clickTime = System.currentTimeMillis();
    }

    /**
     * Static nested class holding an explicit reference rather than an inner class.
     */
    private static class MyTouchd implements View.OnTouchListener {
        AutoCloseScreenHelper autoCloseScreenHelper;

        public MyTouchd(AutoCloseScreenHelper autoCloseScreenHelper) {
            this.autoCloseScreenHelper = autoCloseScreenHelper;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (Obj.notNULL(autoCloseScreenHelper)) {
                autoCloseScreenHelper.onTouched();
            }
            // Returning false leaves the event unconsumed, so the view still receives its normal
            // touch and click handling.
            return false;
        }
    }

}
