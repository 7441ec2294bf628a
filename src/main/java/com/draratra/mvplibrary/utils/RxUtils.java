/*
 * Every toSubscribe overload ends in the five-argument version. It chooses the thread for
 * subscription and for delivery, and when a Lifecycle is given it wraps the chain with
 * AutoDispose. That binding is done on the main thread, hopping there through runOnui when needed.
 * The other helpers post work to the main looper or start a plain Thread, with no pooling.
 */
package com.draratra.mvplibrary.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @describe Observable 版的 RxFlowableUtils2：订阅在新线程，默认在主线程回调；
 * 传入 Lifecycle 时在 ON_DESTROY 自动取消订阅。另有主线程/新线程执行的小工具。
 */
public class RxUtils {

    /**
     * Subscribes now when no lifecycle is given or the caller is on the main thread; otherwise the
     * subscription is posted to the main looper and happens later.
     */
    public static <T> void toSubscribe(Observable<T> observable, Observer<? super T> observer, Lifecycle lifecycle,
                                       boolean subscribeOnMain, boolean observeOnMain) {
        // With no lifecycle nothing needs the main thread, so the chain is subscribed at once from
        // whatever thread calls this.
        if (lifecycle == null || isThreadMain()) {
            toSub(observable, subscribeOnMain, observeOnMain, lifecycle, observer);
        } else {
            // lifecycle binding has to happen on the main thread
            runOnui(() -> toSub(observable, subscribeOnMain, observeOnMain, lifecycle, observer));
        }
    }

    public static <T> void toSubscribe(Observable<T> observable, Observer<? super T> observer) {
        // Defaults: subscribe on a new thread, deliver on the main thread, no lifecycle binding.
        toSubscribe(observable, observer, null, false, true);
    }

    public static <T> void toSubscribe(Observable<T> observable, Observer<? super T> observer, Lifecycle lifecycle) {
        toSubscribe(observable, observer, lifecycle, false, true);
    }

    public static <T> void toSubscribe(Observable<T> observable, Observer<? super T> observer, boolean observeOnMain) {
        toSubscribe(observable, observer, null, false, observeOnMain);
    }

    public static <T> void toSubscribe(Observable<T> observable, Observer<? super T> observer, boolean subscribeOnMain, boolean observeOnMain) {
        toSubscribe(observable, observer, null, subscribeOnMain, observeOnMain);
    }

    private static <T> void toSub(Observable<T> source, boolean subscribeOnMain, boolean observeOnMain,
                                  Lifecycle lifecycle, Observer<? super T> observer) {
        Observable<T> observable = source
                .subscribeOn(subscribeOnMain ? AndroidSchedulers.mainThread() : Schedulers.newThread())
                .observeOn(observeOnMain ? AndroidSchedulers.mainThread() : Schedulers.newThread());
        if (lifecycle != null) {
            // AutoDispose cancels the subscription at ON_DESTROY of the given lifecycle.
            observable.as(RxUtils.<T>bindLifecycle(lifecycle)).subscribe(observer);
        } else {
            // Without a lifecycle, the subscription lasts until the source ends or the observer
            // disposes the Disposable it got in onSubscribe.
            observable.subscribe(observer);
        }
    }

    private static <T> AutoDisposeConverter<T> bindLifecycle(Lifecycle lifecycle) {
        // Disposal is tied to the ON_DESTROY event itself, whatever state the lifecycle is in when
        // binding happens.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * 延时 time 毫秒后计时结束回调
     */
    public static void timer(long time, TimeUnit unit, Observer<Long> observer) {
        // The delay is time in the given unit; for example, timer(3, SECONDS, o) delivers
        // onNext(0) on the main thread after 3 s, then onComplete.
        toSubscribe(Observable.timer(time, unit), observer);
    }

    /**
     * 延时 ms 毫秒后在主线程执行
     */
    public static void delyRun(Runnable runnable, long ms) {
        // Each call creates a Handler on the main looper. The delay is counted in uptime, so time
        // the device spends in deep sleep does not count toward ms.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, ms);
    }

    /**
     * int 版本，供传 Int 的 Kotlin 调用
     */
    public static void delyRun(Runnable runnable, int ms) {
        delyRun(runnable, (long) ms);
    }

    /**
     * Posts to the main looper's queue, so the runnable runs after the current main-thread work
     * even when called from the main thread.
     */
    public static void runOnui(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 在新线程执行
     */
    public static void runNewTherad(Runnable runnable) {
        // Starts an unpooled thread for each call; an uncaught exception ends only that thread,
        // through its default handler.
        new Thread(runnable).start();
    }

    /**
     * 同 runNewTherad
     */
    public static void runOnNewThread(Runnable runnable) {
        runNewTherad(runnable);
    }

    /**
     * 取消订阅，null 或已取消时不处理
     */
    public static void disposDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private static boolean isThreadMain() {
        // True only when the calling thread's looper is the main looper. A thread without a looper
        // gets null here, so the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
