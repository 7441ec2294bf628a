/*
 * The page's presenter lives in a one-shot slot. presenterCreated flips the first time createP
 * runs, whether reached through getP or from onCreate. onDestroy also sets that flag, so later
 * getP calls return the existing presenter, possibly null, instead of building one. onDestroy then
 * detaches the presenter, unregisters from EventBus and removes the activity from AppManager.
 */
package com.draratra.mvplibrary.mvp.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.draratra.mvpbaselibrary.basic.manager.AppManager;
import com.draratra.mvplibrary.mvp.IView;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * @describe Activity 基类：按需去标题栏/全屏，setContentView(getLayoutId())，ButterKnife 绑定，
 * initView，创建 presenter 并绑定本页面，initData，注册 EventBus，加入 AppManager；
 * 返回键转给 onBackPressedSupport。
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IView<P> {

    private P mPresenter;
    private boolean presenterCreated;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (noActionBar()) {
            // Window features have to be requested before setContentView, which is why this runs
            // ahead of the layout.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The first child of android.R.id.content is the root inflated from getLayoutId, and that
        // root is handed to initView.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initView(root);
        // If getP already ran, for example from initView, the existing presenter is kept.
        // Otherwise this activity itself is bound as the presenter's view.
        if (!presenterCreated) createP(this);
        initData();
        try {
            // The isRegistered check prevents a second register for the same object, which
            // EventBus rejects.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            // EventBus refuses classes without any @Subscribe method.
        }
    }

    /**
     * 是否去掉标题栏
     */
    public boolean noActionBar() {
        return false;
    }

    /**
     * 是否全屏
     */
    public boolean fullScreen() {
        return false;
    }

    /**
     * 布局 id
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件，参数为布局根 View
     */
    public void initView(View view) {

    }

    /**
     * 初始化数据，presenter 已创建
     */
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * 返回键，默认按系统处理
     */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    /**
     * presenter；泛型参数不是具体 presenter 类时为 null。页面销毁后不再创建
     */
    @Override
    public P getP() throws Exception {
        return presenterCreated ? mPresenter : getP(this);
    }

    @Override
    public P getP(IView iView) throws Exception {
        return createP(iView);
    }

    private P createP(IView iView) {
        if (!presenterCreated) {
            presenterCreated = true;
            mPresenter = BasePresenter.create(this, iView);
        }
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag here stops a getP call after destruction from building and attaching a
        // new presenter that nothing would ever detach.
        presenterCreated = true;
        if (mPresenter != null) {
            mPresenter.detach();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AppManager.getAppManager().removeActivity(this);
    }
}
