/*
 * Dispatches connectivity changes to registered objects by reflection. registerObserver lazily
 * registers one broadcast receiver on the application and caches each observer's public @NetWork
 * methods; when a connectivity broadcast arrives, the receiver classifies the active network into
 * a NetType and post invokes every cached method whose annotation accepts that type. The observer
 * map is guarded by the instance lock, but dispatch runs on a copy outside it.
 */
package com.draratra.mvpbaselibrary.basic.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.utils.AppUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 网络变化监听：观察者中带 {@link NetWork} 注解、参数为 {@link NetType} 的方法在网络变化时被调用。
 * 第一次注册观察者时用 Application 注册广播，无需初始化。
 */
public class NetworkManager {

    private static volatile NetworkManager instance;

    /**
     * 观察者 -> 其 @NetWork 方法
     */
    private final Map<Object, List<Method>> observers = new LinkedHashMap<>();
    /**
     * Non-null once the receiver is registered; registerReceiver uses it as the done flag, so the
     * receiver is registered at most once.
     */
    private Application application;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Constants.ACTION_CONNECTIVITY_CHANGE.equals(intent.getAction())) {
                post(getNetType(context));
            }
        }
    };

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册观察者
     */
    public synchronized void registerObserver(Object observer) {
        if (observer == null) {
            return;
        }
        // If no Application is available yet, nothing is registered and the next registerObserver
        // call tries again.
        registerReceiver();
        // Registering the same observer again keeps its existing method list.
        if (!observers.containsKey(observer)) {
            observers.put(observer, findNetWorkMethods(observer.getClass()));
        }
    }

    /**
     * 反注册观察者
     */
    public synchronized void unRegisterObserver(Object observer) {
        observers.remove(observer);
    }

    private void registerReceiver() {
        if (application != null) {
            return;
        }
        application = AppUtils.getCurApplication();
        if (application == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Constants.ACTION_CONNECTIVITY_CHANGE);
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }

    private static List<Method> findNetWorkMethods(Class<?> cls) {
        List<Method> list = new ArrayList<>();
        // getMethods lists public methods only, inherited ones included, so a non-public @NetWork
        // method is never found.
        for (Method method : cls.getMethods()) {
            NetWork netWork = method.getAnnotation(NetWork.class);
            if (netWork == null) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            // The parameter must be NetType or a supertype of it, e.g. Object also qualifies;
            // other signatures are logged and skipped.
            if (types.length != 1 || !types[0].isAssignableFrom(NetType.class)) {
                Logger.e("@NetWork method must take one NetType: " + method);
                continue;
            }
            list.add(method);
        }
        return list;
    }

    /**
     * 分发网络类型：AUTO 收到所有变化；其他类型只收到本类型和断网（NONE）
     */
    private void post(NetType netType) {
        Map<Object, List<Method>> copy;
        synchronized (this) {
            // Copied under the lock and invoked outside it, so observers can register or
            // unregister from inside a callback.
            copy = new LinkedHashMap<>(observers);
        }
        for (Map.Entry<Object, List<Method>> entry : copy.entrySet()) {
            for (Method method : entry.getValue()) {
                NetType want = method.getAnnotation(NetWork.class).netType();
                // Example: a method annotated WIFI receives WIFI and NONE but not MOBILE; NONE
                // reaches every method, and AUTO as the type reaches only AUTO methods.
                if (want == NetType.AUTO || want == netType || netType == NetType.NONE) {
                    try {
                        method.invoke(entry.getKey(), netType);
                    } catch (Exception e) {
                        // A failing observer is only printed; dispatch continues with the
                        // remaining methods.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static NetType getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service, no active network, or one not connected all count as NONE.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetType.ETHE_NET;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return NetType.BLUETOOTH;
            case ConnectivityManager.TYPE_VPN:
                return NetType.ETHE_VPN;
            case ConnectivityManager.TYPE_MOBILE:
                return NetType.MOBILE;
            default:
                // Other network types map to AUTO, which post delivers only to methods annotated
                // AUTO.
                return NetType.AUTO;
        }
    }
}
