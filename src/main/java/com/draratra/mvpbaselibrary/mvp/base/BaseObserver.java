/*
 * Adapts RxJava's Observer so a subclass only implements accept, which receives each onNext value.
 * Subscription and completion are ignored, and errors are only logged unless a subclass overrides
 * onError.
 */
package com.draratra.mvpbaselibrary.mvp.base;

import com.draratra.logger.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * @describe 观察者基类，onNext 转给 accept，子类只需实现 accept
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        accept(t);
    }

    /**
     * 收到数据
     */
    protected abstract void accept(T t);

    /**
     * Errors are only logged unless a subclass overrides this.
     */
    @Override
    public void onError(Throwable e) {
        Logger.e("BaseObserver onError " + e);
    }

    @Override
    public void onComplete() {

    }
}
