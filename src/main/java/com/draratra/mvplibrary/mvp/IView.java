package com.draratra.mvplibrary.mvp;

import androidx.lifecycle.LifecycleOwner;

import com.draratra.mvplibrary.mvp.base.BasePresenter;

/**
 * @describe view 接口，由 BaseActivity/BaseFragment 实现，内部 view 类委托给所在页面
 */
public interface IView<P extends BasePresenter> extends LifecycleOwner {

    /**
     * 取页面的 presenter，未创建时创建并绑定本页面的 view
     */
    P getP() throws Exception;

    /**
     * 取页面的 presenter，未创建时创建并绑定 iView
     */
    P getP(IView iView) throws Exception;
}
