package com.draratra.mvpbaselibrary.basic.widget.attrtab;

import android.content.Context;
import android.view.View;

/**
 * A tab contributes a clickable tab view and a content view. Both getters return the views built
 * by the create methods.
 */
public interface ITab {

    /**
     * view 创建完成
     */
    void viewCreate();

    /**
     * 创建顶部的点击按钮
     *
     * @param context 上下文
     * @return view
     */
    View createTabView(Context context);

    /**
     * 创建下的显示view
     *
     * @param context 上下文
     * @return view
     */
    View createContent(Context context);

    /**
     * 设置Gravity
     *
     * @param gravity 显示对齐方式
     */
    void setGravity(int gravity);

    /**
     * 是否可以重复点击
     *
     * @return true||false
     */
    boolean isRepeat();

    /**
     * 是否可见
     *
     * @param isVisibility 是否可见
     */
    void select(boolean isVisibility);

    /**
     * view 权重
     *
     * @return 权重
     */
    int weight();

    /**
     * 获取顶部的点击view
     *
     * @return view
     */
    View getTabView();

    /**
     * 获取内容view
     *
     * @return view
     */
    View getContentView();

    /**
     * 关闭事件
     *
     * @param tabOnIndicatorCloseCallBack 关闭事件回调
     */
    void setTabCloseCallBack(TabOnIndicatorCloseCallBack tabOnIndicatorCloseCallBack);

}
