/*
 * Contract of the device helper: call init once with a context, open the device, then queue
 * registration, matching or clearing. close stops the device, and release also removes it and
 * tears down the worker and receivers. Task methods return IOperate handles for cancellation.
 */
package com.draratra.biofinglerlibrary;

import android.content.Context;

import com.draratra.biofinglerlibrary.call.MatcherFinglerCall;
import com.draratra.biofinglerlibrary.call.OpenDevCall;
import com.draratra.biofinglerlibrary.call.RegisterCall;

import java.util.List;

public interface IBioVenHelper {



    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 打开设备
     */
    void open(OpenDevCall call);

    /**
     * 关闭设备
     */
    void close();

    /**
     * 卸载设备
     */
    void release();

    /**
     * 设备列表
     */
    List<String> listDev();

    /**
     * 注册指纹采集
     */
    IOperate registerFingler(RegisterCall call);

    /**
     * 比较指纹
     */
    IOperate startMatchFingler(MatcherFinglerCall call);

    /**
     * 清空所有数据
     */
    void clearFingler();


}
