/*
 * Adapts a subclass's onAccept and onError methods into RxJava Consumer objects, so one instance
 * can supply both the next and error handlers for a subscription.
 */
package com.draratra.mvpbaselibrary.basic.rxbus;

import io.reactivex.functions.Consumer;

/**
 * 封装消费者
 * @param <T>
 * @param <E>
 */
public abstract class BaseRxubsConsumer<T, E extends Throwable> {

    private Consumer<T> next = new Consumer<T>() {
        @Override
        public void accept(T o) throws Exception {
            onAccept(o);
        }
    };
    private Consumer error = new Consumer<E>() {
        @Override
        public void accept(E e) throws Exception {
            onError(e);
        }
    };

    public abstract void onAccept(T t);

    public <E extends Throwable> Consumer<? super E> error() {
        return error;
    }

    public Consumer<? super T> next() {
        return next;
    }

    /**
     * Does nothing by default, so errors are dropped unless a subclass overrides this.
     */
    public void onError(E e) {

    }

}
