/*
 * Subscribes RxJava Flowables with a chosen thread for subscription and a chosen thread for
 * delivery, and can tie the subscription to an Android Lifecycle so it is disposed at ON_DESTROY.
 * Every public toSubscribe overload ends in the five-argument version, which moves to the main
 * thread when a lifecycle is given and then calls toSub to apply schedulers and subscribe.
 * getComposer offers a similar thread choice as a FlowableTransformer, without subscribing. The
 * class has no fields, so no state is shared between calls.
 */
package com.draratra.mvplibrary.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;

public class RxFlowableUtils2 {


    public static <T> void toSubscribe(Flowable<T> observable, Subscriber<? super T> observer, Lifecycle lifecycle,
                                       boolean subscribeOnMain, boolean observeOnMain) {

        // With no lifecycle the subscribe happens at once on the caller's thread; with a lifecycle
        // and a non-main caller it is posted to the main looper, so it runs after this method
        // returns.
        if (lifecycle == null) {
            toSub(observable, subscribeOnMain, observeOnMain, null, observer);
        } else {
            // lifecycle binding has to happen on the main thread
            if (isThreadMain())
                toSub(observable, subscribeOnMain, observeOnMain, lifecycle, observer);
            else runOnui(new Runnable() {
                @Override
                public void run() {
                    toSub(observable, subscribeOnMain, observeOnMain, lifecycle, observer);
                }
            });
        }

    }

    private static <T> void toSub(Flowable<T> flowable, boolean subscribeOnMain,
                                  boolean observeOnMain, Lifecycle lifecycle, Subscriber<? super T> subscriber) {
        // Off-main work gets a fresh thread per subscription; e.g. false,true runs upstream on a
        // new thread and delivers to the subscriber on the Android main thread.
        Flowable<T> observable = flowable
                .subscribeOn(subscribeOnMain ? AndroidSchedulers.mainThread() : Schedulers.newThread())
                .observeOn(observeOnMain ? AndroidSchedulers.mainThread() : Schedulers.newThread());
        if (lifecycle != null) {
            observable.as(bindLifecycle(lifecycle)).subscribe(subscriber);
        } else observable.subscribe(subscriber);

    }

    public static void runOnui(Runnable runnable) {
        // post queues the runnable behind pending main-thread messages, so it runs later even when
        // called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Defaults to subscribing off the main thread and delivering on it.
     */
    public static <T> void toSubscribe(Flowable<T> observable, Subscriber<T> observer, Lifecycle lifecycle) {
        toSubscribe(observable, observer, lifecycle, false, true);
    }

    public static <T> void toSubscribe(Flowable<T> observable, Subscriber<T> observer, Lifecycle lifecycle, boolean observeOnMain) {
        toSubscribe(observable, observer, lifecycle, false, observeOnMain);
    }


    public static <T> void toSubscribe(Flowable<T> observable, Subscriber<T> observer) {
        // No lifecycle is passed, so this subscription is never disposed automatically.
        toSubscribe(observable, observer, false, true);
    }

    public static <T> void toSubscribe(Flowable<T> observable, Subscriber<T> observer, boolean observeOnMain) {
        toSubscribe(observable, observer, false, observeOnMain);
    }

    public static <T> void toSubscribe(Flowable<T> observable, Subscriber<T> observer, boolean subscribeOnMain, boolean observeOnMain) {
        toSubscribe(observable, observer, null, subscribeOnMain, observeOnMain);
    }

    public static <T> AutoDisposeConverter<T> bindLifecycle(Lifecycle lifecycle) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY));
    }

    public static <T> FlowableTransformer<T, T> getComposer(boolean subscribeOnMain, boolean observeOnMain) {
        return new FlowableTransformer<T, T>() {
            @Override
            public Flowable<T> apply(Flowable<T> upstream) {

                // isThreadMain is checked when compose applies the transformer, not at subscribe
                // time; from a worker thread with subscribeOnMain false, no subscribeOn is added
                // and upstream subscribes on whichever thread subscribes.
                if (subscribeOnMain) upstream = upstream.subscribeOn(AndroidSchedulers.mainThread());
                else if (isThreadMain()) upstream = upstream.subscribeOn(Schedulers.newThread());

                // Off-main delivery uses the shared io pool here, unlike the newThread scheduler
                // in toSub.
                if (observeOnMain) return upstream.observeOn(AndroidSchedulers.mainThread());
                else return upstream.observeOn(Schedulers.io());

            }
        };
    }

    private static boolean isThreadMain() {
        // Matches by thread name rather than by comparing Thread objects.
        return Thread.currentThread().getName().equals(Looper.getMainLooper().getThread().getName());
    }


    /**
     * Applies the same scheduler choice as toSub and returns the chained Flowable without
     * subscribing.
     */
    private static <T> Flowable<T> getEntityObservable(Flowable<T> observable, boolean subscribeOnMain, boolean observeOnMain) {
        if (subscribeOnMain) observable = observable.subscribeOn(AndroidSchedulers.mainThread());
        else observable = observable.subscribeOn(Schedulers.newThread());
        return observable.observeOn(observeOnMain ? AndroidSchedulers.mainThread() : Schedulers.newThread());
    }
}
