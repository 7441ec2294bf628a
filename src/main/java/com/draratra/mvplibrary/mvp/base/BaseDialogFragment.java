/*
 * The content view is built once and reused: onCreateView keeps returning the cached mContextView,
 * and viewInitialised limits initView and initData to the first onViewCreated. Window styling is
 * applied in onStart, when the dialog's window exists, and is reapplied on every start. Although
 * the class is generic over a presenter, it never creates one.
 */
package com.draratra.mvplibrary.mvp.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

/**
 * @describe DialogFragment 基类：视图取 bindView 或按 getLayoutId 加载，存入 mContextView，
 * ButterKnife 绑定；视图交给本页面后（onViewCreated，getView 可用）initView、initData 一次；
 * 显示时按 fullScreen/transprentBackground 设置窗口。
 * 不注册 EventBus，子类自己注册。
 */
public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment {

    protected Context mContext;
    /**
     * 存放该布局View
     */
    protected View mContextView;
    private boolean viewInitialised;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the view, so ButterKnife binds once. A view from bindView
        // takes precedence over the layout id.
        if (mContextView == null) {
            View view = bindView();
            mContextView = view != null ? view : inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, mContextView);
        }
        return mContextView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewInitialised) {
            viewInitialised = true;
            // mContextView is passed rather than the view argument; both are the object that
            // onCreateView returned.
            initView(mContextView);
            initData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and then no window styling
        // is applied.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        if (transprentBackground()) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (fullScreen()) {
            // The MATCH_PARENT layout stretches the dialog over the screen, and FLAG_FULLSCREEN
            // hides the status bar.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 布局 id
     */
    public abstract int getLayoutId();

    /**
     * 提供布局，返回 null 时按 getLayoutId 加载
     */
    protected View bindView() {
        return null;
    }

    /**
     * 初始化控件，参数为布局根 View
     */
    public void initView(View view) {

    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    /**
     * 是否全屏
     */
    protected boolean fullScreen() {
        return false;
    }

    /**
     * 是否透明背景
     */
    protected boolean transprentBackground() {
        return false;
    }
}
