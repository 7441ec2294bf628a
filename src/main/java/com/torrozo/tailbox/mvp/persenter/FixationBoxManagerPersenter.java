/*
 * Presenter for the fixed box manager fragment. It fills the fragment's title and helper areas
 * when the base class's sticky prepare events arrive, and loads or clears the article records
 * stored for one box sequence. On the main thread it reacts to device event changes that concern
 * the box the fragment holds. It speaks a prompt on box-out and box-in, and on box-out it also
 * wipes that box's records and reloads the now-empty list into the view.
 */
package com.torrozo.tailbox.mvp.persenter;

import android.view.Gravity;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.bean.eventbean.EventDeviceEventChange;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.ui.fragment.FixaBoxManagerFragment;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.db.dao.ArticleContentDao;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.mvp.base.BaseModle;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.custom.SafeToast;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FixationBoxManagerPersenter extends ManBasePersenter<FixaBoxManagerFragment, BaseModle> {
    @Override
    protected void prepareSetHelper() {
        // Any exception thrown while the view fills its helper message is printed and swallowed,
        // so it never propagates back into the event bus dispatch.
        try {
            getV().setHelperMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareSetTitel() {
        try {
            getV().changeTopBranch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every stored record for the given box sequence, then reloads it, so the view
     * receives the query result taken after the delete rather than the old rows.
     */
    public void clearRecodeData(int sequence) {
        ArticleContentDao.getInstance().deleteByBoxSqueue(sequence);
        loadRecodes(sequence);
    }

    public void loadRecodes(int sequence) {
        try {
            getV().onRecodes(ArticleContentDao.getInstance().queryByBoxSqueue(sequence));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearRecodeData() {
        // Uses the sequence of the box the fragment currently holds; a failure reaching the view
        // or its status info is caught and printed.
        try {
            clearRecodeData(getV().boxStatusInfo.getBoxSequence());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(EventDeviceEventChange change) throws Exception {
        List<DevicesEventInfo> infos = change.getEventInfos();
        Logger.e(" onEventChange  " + change.toString());
        if (Obj.isNULL(infos)) {
            return;
        }
        for (DevicesEventInfo info : infos) {
            EventTypeEnum eventTypeEnum = EventTypeEnum.type(info.getEventId());
            switch (eventTypeEnum) {
                case BoxOut: {
                    // Only events whose box number equals the fragment's own box sequence are
                    // handled; events for other boxes pass through silently.
                    if ((info).getBoxNum() == getV().boxStatusInfo.getBoxSequence()) {
                        MyLocalTTSUtils.speakF("款箱出库");
                        clearRecodeData();
                    }
                }
                break;
                case BoxIn: {
                    if ((info).getBoxNum() == getV().boxStatusInfo.getBoxSequence()) {
                        // Re-reads the status from the DAO instead of using the fragment's copy,
                        // so the labels compared are the ones currently stored.
                        BoxStatusInfo fixaBoxManagerFragmentStatusInfo = BoxStatusInfoDao.getInstance().getBoxStatusInfo(getV().boxStatusInfo.getBoxSequence());
                        // A deposit counts as misplaced only when a binding label exists and
                        // differs from the box label; with no binding label the deposit is
                        // announced as a normal box-in.
                        if (Obj.notNULL(fixaBoxManagerFragmentStatusInfo.getBindingBoxLabel()) && !fixaBoxManagerFragmentStatusInfo.getBoxLabel().equals(fixaBoxManagerFragmentStatusInfo.getBindingBoxLabel())) {
                            MyLocalTTSUtils.speakF("款箱误放");
                            SafeToast.show(App.getContext(), "款箱误放", 0, Gravity.CENTER);
                            BrodEventHelper.getInstance().newEvent(EventTypeEnum.boxDepositError);
                        } else {
                            MyLocalTTSUtils.speakF("款箱入库");
                        }
                    }
                }
                break;
            }
        }
    }
}
