/*
 * Runs a once-per-second countdown by chaining one-second RxJava timers, each calling
 * startDownCount again with one less. Each step writes the count and unit to the optional TextView
 * and reports it through call. After the step that reports zero, one more second passes before
 * onOver.
 */
package com.pririrex.tailbox.utils

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver
import com.draratra.mvplibrary.utils.RxUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 倒计时器
 *  startDownCount
 *  countTime 倒计时时长
 *  unitName 时间单位名称 s->秒
 */
class CountDown {
    /**
     * Holds the Disposable of the pending one-second timer and is replaced at each step. Disposing
     * it through cancelDownCount ends the chain, so onOver is never reported.
     */
    var subscription: Disposable? = null

    var call:OnCountCall? = null

    interface OnCountCall{
        fun onCount(second:Int)
        fun onOver()
    }

    fun cancelDownCount() {
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
    }

    fun startDownCount(countTime: Int, unitName: String) {
        startDownCount(null, countTime, unitName, null)
    }

    fun startDownCount(
        countText: TextView?, countTime: Int, unitName: String,
        lifecycle: Lifecycle?
    ) {

        // Stops any earlier timer, so a restart never leaves two chains running.
        cancelDownCount()
        if (countText != null){
            countText.text = countTime.toString() + unitName
        }
        call?.onCount(countTime)
        RxUtils.toSubscribe(
            Observable.timer(1, TimeUnit.SECONDS),
            object : BaseObserver<Long?>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    subscription = d
                }

                override fun accept(aLong: Long?) {
                    // For example, countTime 2 reports 2, 1 and 0 one second apart, then onOver
                    // one second after 0. A negative start reports once, then ends after one
                    // second.
                    if (countTime > 0) {
                        startDownCount(
                            countText,
                            countTime - 1,
                            unitName,
                            lifecycle
                        )
                    } else {
                        if (countText != null){
                            countText.text = "0" +unitName
                        }
                        call?.onOver()
                    }
                }
            }, lifecycle
        )
    }


}
