/*
 * Adapts an RxJava Observer to success and failure callbacks: each emitted item goes to onSuccess,
 * and an error becomes a message for onFault(msg, throwable), whose default forwards to
 * onFault(msg), which only logs. Subscription and completion are ignored.
 */
package com.draratra.mvpbaselibrary.basic;

import com.draratra.logger.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * @describe 网络请求结果观察者：结果交给 onSuccess，异常交给 onFault(msg, t)，再交给 onFault(msg)。
 * 不判断结果实体的成功标志，调用方自己判断后可直接调用 onFault(msg)。
 */
public class RxHtteResultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // getMessage() is null for many network exceptions, so the exception text is used then.
        String msg = e == null ? "" : (e.getMessage() == null ? e.toString() : e.getMessage());
        onFault(msg, e);
    }

    @Override
    public void onComplete() {

    }

    /**
     * 请求成功
     */
    public void onSuccess(T t) {

    }

    /**
     * 请求失败，带异常
     */
    public void onFault(String msg, Throwable throwable) {
        // An override that does not call super skips onFault(msg) and its logging.
        onFault(msg);
    }

    /**
     * 请求失败
     */
    public void onFault(String msg) {
        Logger.e("onFault " + msg);
    }
}
