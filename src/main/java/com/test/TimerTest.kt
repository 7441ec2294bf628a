/*
 * Runs a timer on a background thread that waits countTime ms per step and adds countTime to the
 * elapsed value. It reports each value through call until waitTime is reached or cancel() is
 * called, then calls onOver. cancel sets a flag and notifies the shared lock, so a waiting thread
 * wakes early; that wake still adds a full countTime step. start() does nothing while a run is
 * active.
 */
package com.test

import kotlin.concurrent.thread

class TimerTest {

    private var startTime:Long = 0
    private var currentTime:Long = 0
    private var obj = java.lang.Object()
    var countTime:Int = 1000
    var waitTime:Int = 10*1000
    var call:TimerCall?=null

    fun start(){
        if(isTimerImg()){
            return
        }
        startTime = System.currentTimeMillis()
        currentTime = 0
        this.start = true
        thread{
            try {
                // An initial onTimer(0) is sent before the first wait.
                call?.onTimer(currentTime)
                while (!cancel){
                    synchronized(obj){
                        obj.wait(countTime.toLong())
                        currentTime+=countTime
                        call?.onTimer(currentTime)
                        // With the defaults of 1000 and 10000, the timer reports 1000 through
                        // 10000 in ten steps and stops after 10000.
                        if(currentTime >=waitTime ){
                            return@thread
                        }
                    }
                }
            }finally {
                // The flags are reset on every exit, so start() can run again after a cancel or a
                // finish; currentTime is reset by start(), so each run counts from zero.
                cancel = false
                this.start = false
                call?.onOver()
            }
        }
    }

    private var start = false
    private var cancel = false
    fun isTimerImg(): Boolean {
        return !cancel && start
    }

    /**
     * The flag is set before notifying, so the woken thread leaves the loop once its current step
     * finishes.
     */
    fun cancel(){
        cancel = true
        synchronized(obj){
            obj.notifyAll()
        }
    }

    interface TimerCall{
        fun onTimer(currentTime: Long)
        fun onOver()
    }

    companion object{
        @JvmStatic
        fun main(args: Array<String>) {
            val test = TimerTest()
            test.start()
            test.call = object : TimerCall {
                override fun onTimer(currentTime: Long) {
                    kotlin.io.print("onTimer $currentTime \n")
                }

                override fun onOver() {
                    kotlin.io.print("onOver \n")
                }
            }
        }
    }


}
