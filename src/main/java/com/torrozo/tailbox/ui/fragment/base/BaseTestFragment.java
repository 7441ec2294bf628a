/*
 * Base fragment that builds its root view once and returns that same view on every later
 * onCreateView call. The view comes from bindView when a subclass overrides it, and otherwise from
 * inflating getLayoutId().
 */
package com.torrozo.tailbox.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.draratra.mvplibrary.mvp.IBaseView;
import com.draratra.mvplibrary.mvp.base.BasePresenter;

public abstract class BaseTestFragment<P extends BasePresenter> extends Fragment implements LifecycleOwner, IBaseView<P> {

    /**
     * 存放该布局View
     */
    public View mContextView = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only the first call builds the view; later calls return the stored instance without
        // inflating again.
        if (mContextView == null) {
            View mv = bindView();

            if (mv == null) {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                mContextView = inflater.inflate(getLayoutId(), container, false);
            } else {
                mContextView = mv;
            }
        }
        return mContextView;
    }


    /**
     * 绑定view，返回null时按布局id加载
     */
    protected View bindView() {
        return null;
    }

}
