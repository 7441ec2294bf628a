/*
 * Passes fingerprint failure callbacks on to the default EventBus. Only onAstrict posts anything,
 * an empty EventFingerCount, so the count is dropped; onforbid posts nothing.
 */
package com.torrozo.tailbox.callback;

import com.torrozo.tailbox.bean.eventbean.EventFingerCount;

import org.greenrobot.eventbus.EventBus;

/**
 * 指纹失败计数
 */
public class MyFingerCountCall implements OnFinglerCountCall {
    /** 通知指纹输错 */
    @Override
    public void onAstrict(long count) {
        EventBus.getDefault().post(new EventFingerCount());
    }

    @Override
    public void onforbid(long count) {

    }
}
