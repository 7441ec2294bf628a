/*
 * Counts down whole seconds, writing "Ns" into an optional TextView and reporting each step and
 * the end to an optional OnCountCall. Each step arms a single one-second Rx timer through RxUtils,
 * optionally bound to a Lifecycle. When that timer fires, it starts the next step with one second
 * less, so the countdown is a chain of short timers. Only the latest timer's Disposable is kept,
 * and cancelDownCount disposes it to stop the chain.
 */
package com.pririrex.tailbox.ui.custom

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver
import com.draratra.mvplibrary.utils.RxUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class DownCount {


    companion object{
        /**
         * Demo entry point that runs a 60-second count with no view or lifecycle, printing each
         * callback to stderr.
         */
        @JvmStatic
        fun main(args: Array<String>) {

          val downCount =  DownCount(null, 60, object : OnCountCall {
                override fun onCount(time: Int) {
                    System.err.println("onCount"+time)
                }

                override fun onOver() {
                    System.err.println("onOver");
                }

            },null)

            downCount.startDownCount()

        }

    }

    var textView: TextView ?= null;
    var onCountCall: OnCountCall ?= null ;
    /**
     * Starting value read by the no-argument startDownCount(); the running step's value lives only
     * in the parameter, so changing this does not affect a count in progress.
     */
    var time = 0 ;
    var downCountSubscription: Disposable ?= null;
    var lifecycle: Lifecycle ?=null;

    constructor(view: TextView?,  time: Int,onCount: OnCountCall?,lifecycle: Lifecycle?) {
        this.textView = view;
        this.onCountCall = onCount;
        this.time = time;
        this.lifecycle = lifecycle;

    }

    fun startDownCount() {
        startDownCount(time)
    }

    // Shows the remaining seconds and re-schedules itself once per second until zero
    fun startDownCount(time: Int) {
        // Disposing the previous timer first means a restart, or the recursive call from accept,
        // leaves only one pending timer.
        cancelDownCount()
        textView?.text = ""+time+"s"
        var timerCount = Observable.timer(1, TimeUnit.SECONDS);
        RxUtils.toSubscribe(timerCount, object : BaseObserver<Long>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d);
                downCountSubscription = d;

            }

            override fun accept(o: Long?) {
                // For time 2: "2s" is shown, then after 1s "1s" and onCount(1), after 2s "0s" and
                // onCount(0), and after 3s onOver; so onOver comes one second after "0s" appears.
                if(time > 0) {
                    startDownCount(time -1)
                    onCount(time - 1)
                } else {
                    onOver()
                }
            }
        }, lifecycle)


    }

    private fun onCount(time: Int) {
        if(onCountCall!=null) onCountCall!!.onCount(time)
    }

    private fun onOver() {
        if(onCountCall!=null)onCountCall!!.onOver()
    }

    /**
     * Stops the pending step, so neither further onCount calls nor onOver are delivered.
     */
    fun cancelDownCount() {
        RxUtils.disposDisposable(downCountSubscription)
    }
    /**
     * onCount receives the value just displayed, down to 0; onOver follows one second after 0.
     */
    interface OnCountCall {
        fun onCount(time: Int)
        fun onOver()
    }
}
