/*
 * Base for presenters that fill a fragment's title and helper areas in response to two EventBus
 * events. Because both subscriptions are sticky, an event posted before the presenter registered
 * is still delivered on registration, and each one calls the matching abstract hook.
 */
package com.torrozo.tailbox.mvp.persenter.base;

import com.torrozo.tailbox.bean.eventbean.EventBottomPrapare;
import com.torrozo.tailbox.bean.eventbean.EventTiTelPrapare;
import com.draratra.mvplibrary.mvp.IModle;
import com.draratra.mvplibrary.mvp.IView;
import com.draratra.mvplibrary.mvp.base.BasePresenter;

import org.greenrobot.eventbus.Subscribe;

public abstract class ManBasePersenter<V extends IView, M extends IModle> extends BasePresenter<V, M> {
    @Subscribe(sticky = true)
    public void onTopTitelPrepare(EventTiTelPrapare prapare) {
        prepareSetTitel();
    }

    @Subscribe(sticky = true)
    public void onBottomPrepare(EventBottomPrapare prapare) {
        prepareSetHelper();
    }

    protected abstract void prepareSetHelper();

    protected abstract void prepareSetTitel();
}
