/*
 * Tracks whether a monitoring call is in progress with one shared flag, and opens the call page
 * for it. callServer raises the flag at once. After an optional delay it finds the menu group
 * fragment in the current activity and pushes CallCenterFragment onto it. When that activity has
 * no such fragment, or opening throws, the flag drops back to false.
 */
package com.pririrex.tailbox.helper;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.pririrex.tailbox.ui.fragment.CallCenterFragment;
import com.pririrex.tailbox.ui.fragment.MenuGroupFragment;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.manager.AppManager;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.ui.FragmentTools;

/**
 * @describe 报警处置“监听喊话”通话的状态。callServer 置为通话中，并在主界面上打开挂起呼叫页
 * （CallCenterFragment.tag_back_Call_normal），该页销毁时 setCallIng(false) 结束通话状态。
 */
public class CallIngHelper {

    /**
     * Eagerly created single instance, so every caller shares the one flag.
     */
    private static final CallIngHelper obj = new CallIngHelper();

    public static CallIngHelper getObj() {
        return obj;
    }

    private CallIngHelper() {
    }

    /**
     * Written from the websocket and event threads and read from the UI, so it is volatile.
     */
    private volatile boolean callIng = false;

    /**
     * Returns the same value as isCalling; both only read the flag.
     */
    public boolean getCallIng() {
        return callIng;
    }

    public void setCallIng(boolean callIng) {
        this.callIng = callIng;
    }

    public boolean isCalling() {
        return callIng;
    }

    public void callServer() {
        callServer(0);
    }

    /**
     * 延时 delaySecond 秒打开呼叫页。通话状态立即置位，所以这段时间里再来的请求被 isCalling 挡住；
     * 延时让随后发出的事件上报或“通话准备完毕”回复先到服务器。
     */
    public void callServer(int delaySecond) {
        callIng = true;
        // The delay is multiplied in long milliseconds, so 3 seconds gives 3000 ms.
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                showCallPage();
            }
        }, delaySecond * 1000L);
    }

    /**
     * Runs on the main thread. Without the main screen's menu group there is nowhere to show the
     * call, so the call state is released again.
     */
    private void showCallPage() {
        try {
            Activity activity = AppManager.getAppManager().currentActivity();
            // Any activity that is not a FragmentActivity, including a null current activity,
            // yields no menu group.
            MenuGroupFragment menuGroup = activity instanceof FragmentActivity
                    ? FragmentTools.findFragmentByClass((FragmentActivity) activity, MenuGroupFragment.class)
                    : null;
            if (menuGroup == null) {
                Logger.e("callServer: 主界面不在前台，取消通话");
                callIng = false;
                return;
            }
            // The same simple class name is passed to nextFragment for both of its name arguments.
            menuGroup.nextFragment(CallCenterFragment.newInstant(CallCenterFragment.tag_back_Call_normal),
                    CallCenterFragment.class.getSimpleName(),
                    CallCenterFragment.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening the page also releases the flag, so later callServer
            // requests are not blocked.
            callIng = false;
        }
    }
}
