package com.draratra.mvplibrary.mvp;

import com.draratra.mvplibrary.mvp.base.BasePresenter;

/**
 * @describe 带布局的 view 接口
 */
public interface IBaseView<P extends BasePresenter> {

    /**
     * 布局 id
     */
    int getLayoutId();
}
