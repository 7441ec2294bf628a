/*
 * Provides a process-wide event bus. Posted objects go into one serialized PublishSubject, and
 * each subscriber sees only the events of the class it asks for, as a buffered Flowable. The
 * register methods subscribe and then store each Disposable under the class name of a tag object.
 * Calling unSubscribe with any object of that class disposes all subscriptions stored under it.
 * Since a PublishSubject keeps no history, events posted before a subscription are not delivered
 * to it.
 */
package com.draratra.mvpbaselibrary.basic.rxbus;

import android.util.Log;

import com.draratra.logger.log.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

public class RxBus {
    private static final String TAG = "RxBus";
    /**
     * 维护 Disposable 容器  避免出现内存溢出
     */
    private HashMap<String, CompositeDisposable> mSubscriptionMap;
    /**
     * 维护 Disposable  单个观察者保存
     */
    private HashMap<String, Disposable> mDisposeMap;


    // 注意线程安全并发问题
    private final Subject<Object> mSubject = PublishSubject.create().toSerialized();




    private static volatile RxBus mRxBus;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that read it without locking.
     */
    public static RxBus getInstanceBus() {
        if (mRxBus == null) {
            synchronized (RxBus.class) {
                if (mRxBus == null) {
                    mRxBus = new RxBus();
                }
            }
        }
        return mRxBus;
    }

    public static void post(Object obj){
        getBus().postt(obj);
    }
    /**
     * 发送数据
     */
    public void postt(Object obj) {
        // Reaches only subscribers present at this moment; toSerialized lets several threads post
        // at once.
        mSubject.onNext(obj);
    }

    /**
     * 按类型获取事件流
     */
    public <T> Flowable<T> getObservable(Class<T> type) {
        // ofType filters by instanceof, so subscribing to a supertype also receives subclass
        // events; BUFFER queues events while a subscriber lags.
        return mSubject.
                toFlowable(BackpressureStrategy.BUFFER).
                ofType(type);
    }

    /**
     * 添加数据处理
     */
    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> next, Consumer<Throwable> error) {
        // subscribeOn only sets where the subscription is made; observeOn moves every event and
        // error to the main thread.
        return getObservable(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    /**
     * 简单方式的处理
     *
     * @param type
     * @param next
     * @param <T>
     * @return
     */
    public <T> Disposable doSubscribe(Class<T> type, BaseRxubsConsumer next) {
        return doSubscribe(type, next.next(), next.error());
    }

    public boolean hasObservers() {
        return mSubject.hasObservers();
    }
    public void addSubscription(Object tag, Disposable disposable) {
        if (mSubscriptionMap == null) {
            mSubscriptionMap = new HashMap<>();
        }
        // The tag must be non-null; keying by class name means two objects of the same class share
        // one CompositeDisposable.
        String key = tag.getClass().getName();
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).add(disposable);
        } else {
            //一次性容器,可以持有多个并提供 添加和移除。
            CompositeDisposable disposables = new CompositeDisposable();
            disposables.add(disposable);
            mSubscriptionMap.put(key, disposables);
        }
    }
    /**
     * 解绑当前 观察者tag   避免出现内存溢出  这个点需要处理  解绑操作是需要手动去管理
     *
     * @param tag
     */
    public static void unSubscribet(Object tag){
        getBus().unSubscribe(tag);
    }
    public void unSubscribe(Object tag) {
        if (mSubscriptionMap == null) {
            return;
        }
        String key = tag.getClass().getName();
        if (!mSubscriptionMap.containsKey(key)) {
            return;
        }
        // Disposing ends delivery for every subscription registered under any tag of this class;
        // removing the entry gives later registrations a fresh container.
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).dispose();
        }
        mSubscriptionMap.remove(key);
    }

    public <T> void registerRxBus(Object tag, Class<T> eventType, Consumer<T> next) {
        // Errors are only logged; an Rx subscription ends after an error, so this consumer gets no
        // further events once one occurs.
        Disposable subscription = doSubscribe(eventType, next, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(TAG,throwable);
            }
        });
        addSubscription(tag, subscription);
    }

    public static RxBus getBus(){
        return RxBus.getInstanceBus();
    }

    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> next, boolean isSubThread,Consumer<Throwable> error) {
        // isSubThread true delivers on io, false on the Android main thread; for example,
        // registerBus passes true and registerBusOnUi passes false.
        return getObservable(type)
                .subscribeOn(Schedulers.io())
                .observeOn(isSubThread?Schedulers.io():AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }
    public <T> void registerRxBus(Object tag,boolean isSubThread, Class<T> eventType, Consumer<T> next) {
        Disposable subscription = doSubscribe(eventType, next, isSubThread, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The message may be null, so it is passed through String.valueOf.
                Log.e(TAG,String.valueOf(throwable.getMessage()));
            }
        });
        addSubscription(tag, subscription);
    }

    public <T> void registerBus(Object tag, Class<T> eventType, Consumer<T> next) {
        registerRxBus(tag, true,eventType, next);
    }
    public <T> void registerBusOnUi(Object tag, Class<T> eventType, Consumer<T> next) {
        registerRxBus(tag, false,eventType, next);
    }
}
