/*
 * Survives view re-creation: the inflated view is cached in mContextView and reattached on each
 * onCreateView. viewInitialised makes the initView, presenter, initData and EventBus sequence run
 * only once per fragment instance. The presenter uses the same one-shot presenterCreated flag as
 * BaseActivity but is bound to getAttachView(). onDestroy detaches it and unregisters from
 * EventBus.
 */
package com.draratra.mvplibrary.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draratra.mvplibrary.mvp.IView;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * @describe Fragment 基类。视图只创建一次：bindView 或按 getLayoutId 加载，ButterKnife 绑定；
 * 视图交给 Fragment 后（onViewCreated）initView，创建 presenter 并绑定 getAttachView()，initData，最后注册 EventBus；onDestroy 时解绑、反注册。
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IView<P> {

    /**
     * Set in onAttach; nothing in this class clears it again.
     */
    protected Context mContext;
    /**
     * 存放该布局View
     */
    protected View mContextView;
    private P mPresenter;
    private boolean presenterCreated;
    private boolean viewInitialised;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call bindView receives the host activity; if it returns null, the layout
        // from getLayoutId is inflated.
        if (mContextView == null) {
            View view = bindView(getActivity());
            mContextView = view != null ? view : inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, mContextView);
        } else {
            // The cached view may still hang on its old container.
            ViewParent parent = mContextView.getParent();
            // A child that still has a parent cannot be added to the fragment's new container, so
            // it is removed from the old one first.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mContextView);
            }
        }
        return mContextView;
    }

    /**
     * 首次得到视图后初始化：此时 getView() 已是该视图，initView 可按 id 查找
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the view comes back later, for example from the back stack, none of the setup
        // reruns. initView therefore must not rely on being called for each view creation.
        if (viewInitialised) return;
        viewInitialised = true;
        initView(mContextView);
        // The presenter may already exist if getP was called earlier, for example during initView.
        if (!presenterCreated) createP(getAttachView());
        initData();
        // Registering last means no event can reach this fragment before initData has run.
        registerEventBus();
    }

    private void registerEventBus() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            // EventBus refuses classes without any @Subscribe method.
        }
    }

    /**
     * 布局 id
     */
    public abstract int getLayoutId();

    /**
     * 代码创建布局，返回 null 时按 getLayoutId 加载
     */
    protected View bindView(Context context) {
        return null;
    }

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

    /**
     * 绑定给 presenter 的 view，默认是本页面
     */
    public IView getAttachView() {
        // Override to bind the presenter to another IView, such as an inner view class that
        // delegates to this page. It is read each time the presenter is created lazily.
        return this;
    }

    /**
     * presenter；泛型参数不是具体 presenter 类时为 null。页面销毁后不再创建
     */
    @Override
    public P getP() throws Exception {
        return presenterCreated ? mPresenter : getP(getAttachView());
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
    public void onDestroy() {
        super.onDestroy();
        // Marking the presenter as created here makes getP after onDestroy return the old
        // presenter, or null, rather than one that would never be detached.
        presenterCreated = true;
        if (mPresenter != null) {
            mPresenter.detach();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
