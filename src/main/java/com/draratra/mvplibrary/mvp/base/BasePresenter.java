/*
 * Presenters are built by create. It scans the host page's generic superclasses for a concrete
 * BasePresenter subclass, instantiates it through its no-argument constructor, records the host
 * and calls attachView. attachView builds the model and registers with EventBus. detach is called
 * from the page's onDestroy. It runs the overridable teardown hooks, then always unregisters,
 * cancels intervals and drops the view and host references. Context and Lifecycle come from the
 * view first and from the host second.
 */
package com.draratra.mvplibrary.mvp.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.utils.AppUtils;
import com.draratra.mvplibrary.mvp.IModle;
import com.draratra.mvplibrary.mvp.IView;
import com.draratra.mvplibrary.utils.RxUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

/**
 * @describe presenter 基类。由 BaseActivity/BaseFragment 按泛型参数反射创建（需要无参构造），
 * 绑定 view 时注册 EventBus，页面销毁时解绑并反注册。
 */
public abstract class BasePresenter<V extends IView, M extends IModle> {

    private V mView;
    protected M mModle;
    /**
     * 创建本 presenter 的页面（Fragment 或 Activity），用于取 Context
     */
    private Object host;
    /**
     * Collects every interval subscription so detach can cancel them all together.
     */
    private final CompositeDisposable intervals = new CompositeDisposable();

    /**
     * 绑定 view：创建 model，注册 EventBus，再回调 onAttachView
     */
    public void attachView(V v) {
        mView = v;
        // The model is created after mView is set, so creatM can already use getV.
        mModle = creatM();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            // EventBus refuses classes without any @Subscribe method; such presenters need no bus.
        }
        // Runs after EventBus registration, so the presenter can already receive events when this
        // hook is called.
        onAttachView();
    }

    public void onAttachView() {

    }

    /**
     * 页面销毁时调用，子类重写后调用 super 才会回调 onDeattachView
     */
    public void deattachView() {
        onDeattachView();
    }

    public void onDeattachView() {

    }

    /**
     * 页面销毁时在 deattachView 之后调用
     */
    public void dettachView() {

    }

    /**
     * 创建 model，默认无
     */
    public M creatM() {
        return null;
    }

    /**
     * 当前绑定的 view，解绑后为 null
     */
    public V getV() throws Exception {
        return mView;
    }

    /**
     * view 是 Context 时用它；否则用所属页面；都没有时用 Application
     */
    public Context getContext() {
        // The checks run in order. A BaseActivity bound as its own view returns itself. A fragment
        // host supplies its activity only while attached. Otherwise the Application is used, which
        // can be null.
        if (mView instanceof Context) {
            return (Context) mView;
        }
        if (host instanceof Fragment && ((Fragment) host).getActivity() != null) {
            return ((Fragment) host).getActivity();
        }
        if (host instanceof Activity) {
            return (Context) host;
        }
        return AppUtils.getCurApplication();
    }

    public Lifecycle getLifecycle() {
        if (mView != null) {
            return mView.getLifecycle();
        }
        // After detach both mView and host are null, so the result is null.
        return host instanceof LifecycleOwner ? ((LifecycleOwner) host).getLifecycle() : null;
    }

    /**
     * 投递到主线程执行
     */
    public void runOnUI(Runnable runnable) {
        RxUtils.runOnui(runnable);
    }

    /**
     * 在新线程执行
     */
    public void runThread(Runnable runnable) {
        RxUtils.runNewTherad(runnable);
    }

    /**
     * 在新线程执行；catchError 为 true 时异常只记日志，不让线程崩溃
     */
    public void runThread(Runnable runnable, boolean catchError) {
        // With catchError, the runnable is wrapped so an Exception is logged instead of reaching
        // the thread's uncaught-exception handler. An Error is not caught.
        runThread(!catchError ? runnable : () -> {
            try {
                runnable.run();
            } catch (Exception e) {
                Logger.e("runThread failed", e);
            }
        });
    }

    /**
     * 每 period 秒在主线程执行一次（立即开始），解绑时停止
     */
    public void interval(long period, Runnable runnable) {
        // Ticks start with no initial delay and are delivered on the main thread; with period 5,
        // runnable runs at 0 s, 5 s, 10 s and so on. If runnable throws, the error is printed and
        // that interval stops.
        intervals.add(Observable.interval(0, period, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> runnable.run(), Throwable::printStackTrace));
    }

    /**
     * 页面销毁时由基础页面调用：先走可重写的解绑回调，再反注册 EventBus、释放 view
     */
    void detach() {
        try {
            // The finally block unregisters and releases the references even if a subclass hook
            // throws. The exception itself still propagates to the page's onDestroy.
            deattachView();
            dettachView();
        } finally {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            intervals.clear();
            mView = null;
            host = null;
        }
    }

    /**
     * 按页面类的泛型参数反射创建 presenter 并绑定 view；泛型缺失、是类型变量或是抽象类时返回 null
     */
    @SuppressWarnings("unchecked")
    static <P extends BasePresenter> P create(Object host, IView view) {
        Class<?> presenterClass = findPresenterClass(host.getClass());
        if (presenterClass == null) {
            return null;
        }
        BasePresenter presenter;
        try {
            // Only a declared no-argument constructor is used, and setAccessible also allows a
            // private one. A presenter without such a constructor is logged and null is returned.
            Constructor<?> constructor = presenterClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            presenter = (BasePresenter) constructor.newInstance();
        } catch (Exception e) {
            Logger.e("create presenter " + presenterClass.getName() + " failed: " + e);
            return null;
        }
        // host is set before attachView so that creatM and onAttachView can already use getContext
        // and getLayoutLifecycle through the host.
        presenter.host = host;
        presenter.attachView(view);
        return (P) presenter;
    }

    /**
     * Walks up from the page class. For class MainActivity extends BaseActivity<MainPresenter>,
     * the generic superclass BaseActivity<MainPresenter> yields MainPresenter. The first matching
     * argument at the nearest level wins.
     */
    private static Class<?> findPresenterClass(Class<?> cls) {
        while (cls != null && cls != Object.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof ParameterizedType) {
                        // A parameterised argument such as Foo<Bar> is reduced to its raw class
                        // Foo before the checks.
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    // Type variables and wildcards are not Class objects, so they are skipped, as
                    // are abstract presenters. The search then moves on to the next argument or
                    // superclass.
                    if (arg instanceof Class && BasePresenter.class.isAssignableFrom((Class<?>) arg)
                            && !Modifier.isAbstract(((Class<?>) arg).getModifiers())) {
                        return (Class<?>) arg;
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
