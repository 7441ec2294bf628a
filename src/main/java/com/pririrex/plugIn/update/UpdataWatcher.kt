/*
 * Periodically requests update info. start first cancels any earlier subscription, then subscribes
 * to an interval and posts an update-request event on each tick. The Disposable is stored so that
 * cancel, or the next start, can stop the stream.
 */
package com.pririrex.plugIn.update

import com.pririrex.tailbox.bean.eventbean.EventServerDataSend
import com.pririrex.tailbox.connect.websocket.packer.WsUpdataDataPacker
import com.pririrex.tailbox.log.DevUprageLogHalper
import com.draratra.logger.log.Logger
import com.draratra.mvplibrary.utils.RxUtils
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

object UpdataWatcher {

    var disposable : Disposable ?= null

    private operator fun invoke() {
        Logger.e("invoke")
    }

    fun start(){
        DevUprageLogHalper.log("启动拉取更新")
        cancel()
        // An initial delay of 0 sends the first request at once, then one every 30 minutes.
        RxUtils.toSubscribe(Observable.interval(0,30,TimeUnit.MINUTES),object :BaseObserver<Long>(){
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                // Kept so that cancel disposes this exact subscription.
                disposable=d
            }
            override fun accept(t: Long) {
                Logger.e("accept")
                // Nothing is sent directly: the request goes out as an EventBus event for whatever
                // subscriber handles EventServerDataSend.
                EventBus.getDefault().post(EventServerDataSend(WsUpdataDataPacker.requestUpdataInfoEntity()))
            }
        })
    }

    fun cancel(){
        DevUprageLogHalper.log("取消拉取更新")
        RxUtils.disposDisposable(disposable)
    }
}
