/*
 * Base RxJava Observer for requests: subclasses implement onRespons, which receives each emitted
 * item; subscribe and complete events are ignored.
 */
package com.draratra.mvpbaselibrary.basic.network;

import com.draratra.logger.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * @describe 网络请求结果消费者：结果交给 onRespons，异常交给 onError
 */
public abstract class BaseRxHttpConsumer<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onRespons(t);
    }

    /**
     * 请求结果
     */
    protected abstract void onRespons(T t);

    @Override
    public void onError(Throwable e) {
        // Errors are only logged; subclasses get no failure callback unless they override onError.
        Logger.e("BaseRxHttpConsumer onError " + e);
    }

    @Override
    public void onComplete() {

    }
}
