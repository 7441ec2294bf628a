/*
 * Shows one row per configured box slot and lets the operator bind boxes from hardware RFID
 * readings. initData loads the settings and stored box rows, fills the list and asks the serial
 * helper for a device status read. Status replies arrive as EventBus events on the main thread,
 * and each one schedules a list refresh. When the one-key bind button has set the pending flag
 * beforehand, the reply is also written into the box table slot by slot. getBoxList merges stored
 * rows with placeholders, so the list length equals the configured box count.
 */
package com.pririrex.tailbox.ui.fragment;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordReadProtocal;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordRfidInfo;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.bean.eventbean.EventBoxBindStatusBean;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.helper.SerilalDataSendHelper;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.bean.eventbean.EventBoxinfoUpdata;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;
import com.torrozo.tailbox.mvp.persenter.BoxBindPersenter;
import com.torrozo.tailbox.ui.adapter.BoxInfoAdapter;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoxBindFragment extends BaseMainFragment<BoxBindPersenter> {

    @BindView(R.id.rlv_user_info)
    RecyclerView      rlv_user_info;

    private BoxInfoAdapter  infoAdapter;
    private BoxStatusInfoDao  boxStatusInfoDao;
    private BascSettingInfo bascSettingInfo;
    /**
     * The user is set through the setter right after construction, so it is in place before the
     * fragment is attached.
     */
    public static BoxBindFragment newInstance(UserInfo info){
        BoxBindFragment boxBindFragment = new BoxBindFragment();
        boxBindFragment.setUserInfo(info);
        return boxBindFragment;
    }
    private List<BoxStatusInfo> boxStatusInfos;
    private UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    protected String getHelperMessage() {
        return getString(R.string.str_box_binding);
    }

    @Override
    protected String getStepHintStr() {
        return getString(R.string.welcome_use);
    }
    private BascSettingInfoDao bascSettingInfoDao;

    @Override
    public void initData() {
        OperateLogHalper.INSTANCE.log("款箱绑定界面");
        // Order matters: both DAOs and the settings row must exist before getBoxList runs, because
        // it reads boxStatusInfoDao and the box count.
        boxStatusInfoDao = new BoxStatusInfoDao();
        bascSettingInfoDao = new BascSettingInfoDao();
        bascSettingInfo = bascSettingInfoDao.getSettingInfo();
        boxStatusInfos = boxStatusInfoDao.queryAll();
        infoAdapter = new BoxInfoAdapter(getActivity());
        rlv_user_info.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlv_user_info.setAdapter(infoAdapter);
        infoAdapter.setData(getBoxList());
        // Requests a status read for every configured slot; the reply comes back later through
        // onBordStatus.
        SerilalDataSendHelper.readDeviceStatus(bascSettingInfo.getBoxCount());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_info;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBoxinfoUpdata(EventBoxinfoUpdata updata) {
        infoAdapter.setData(getBoxList());
    }
    /**
     * 1 means a one-key bind request is waiting for the next status reply; 0 means replies only
     * refresh the list.
     */
    private int status = 0;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBordStatus(EventBoxBindStatusBean bean) {
        ReadExtendStatusReturn extendStatusReturn = bean.getStatusReturn();

        // The handler is created on the main thread, where this subscription runs, so the refresh
        // also runs there, 200 ms later and after the writes below.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                infoAdapter.setData(getBoxList());
            }
        }, 200);

        // instanceof is false for null, so a missing status return skips all further processing.
        if (extendStatusReturn instanceof ReadExtendStatusReturn) {
            List<InterfaceBordReadProtocal> tempStatusAsks = extendStatusReturn.getInterfaceProtocals();

            if (tempStatusAsks != null && tempStatusAsks.size() != 0) {
                for (InterfaceBordReadProtocal tempStatusAsk : tempStatusAsks) {

                }
            }
            // A one-key bind request is pending: store each slot's RFID reading
            if(status == 1){
                // The flag is cleared before processing, so only the first reply after a button
                // press writes bindings; later replies just refresh.
                status = 0;
                // Slot index i maps to box_sequence i+1, so the first RFID reading belongs to box
                // 1.
                for (int i = 0; i < tempStatusAsks.size(); i++) {
                    InterfaceBordReadProtocal readProtocal = tempStatusAsks.get(i);
                    InterfaceBordRfidInfo bordRfidInfo = (InterfaceBordRfidInfo) readProtocal.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.rfid_);
                    long rfid = bordRfidInfo.getRfid();
                    // The copies of i are needed because the anonymous QueryWhere classes can only
                    // capture effectively final locals.
                    final int finalI = i;
                    List<BoxStatusInfo> boxInfolist = boxStatusInfoDao.queryByWhere(new QueryWhere() {
                        @Override
                        public Where where(Where where) throws Exception {
                            return where.eq("box_sequence", finalI + 1);
                        }
                    });
                    BoxStatusInfo statusInfo = null;
                    // If this slot has no stored row, a fresh entity is created, and the
                    // add-or-update below inserts it.
                    if(Obj.isNULL(boxInfolist)){
                        statusInfo = new BoxStatusInfo();
                    }else{
                        statusInfo = boxInfolist.get(0);
                    }

                    statusInfo.setBoxSequence(i+1);
                    // Worked case: rfid 12345 gives ui status 1, binding label "12345" and
                    // activation 1; rfid 0 gives 0, an empty label and 0. boxStatus follows the
                    // stored box label instead, and is 1 only when a label is present.
                    statusInfo.setBoxStatus_ui(rfid > 0 ? 1 : 0);
                    statusInfo.setBoxStatus(Obj.isNULL(statusInfo.getBoxLabel()) ? 0 : 1);
                    statusInfo.setBindingBoxLabel(rfid > 0 ? rfid + "" : "");
                    statusInfo.setBoxIsActivate(rfid > 0 ? 1 : 0);
                    int finalI1 = i;

                    // This matches on the same box_sequence as the lookup, so an existing slot row
                    // is updated in place rather than duplicated.
                    boxStatusInfoDao.addOrUpdateByWhere(statusInfo, new QueryWhere() {
                        @Override
                        public Where where(Where where) throws Exception {
                            return where.eq("box_sequence", finalI1 +1);
                        }
                    });
                    // The list is rebuilt after each slot write, so the screen shows the bindings
                    // as they are stored.
                    infoAdapter.setData(getBoxList());
                }
            }
        }
    }

    /**
     * Pairs rows by list position, not by box_sequence. With a box count of 4 and 2 stored rows,
     * entries 0 and 1 come from the database and entries 2 and 3 are new objects with sequence 3
     * and 4. Stored rows beyond the box count are left out.
     */
    private List<BoxStatusInfo> getBoxList(){
        List<BoxStatusInfo> boxList = new ArrayList<>();
        List<BoxStatusInfo> infoList = boxStatusInfoDao.queryAll();
        for (int i = 0; i < bascSettingInfo.getBoxCount(); i++) {
            BoxStatusInfo statust = null;
            if(Obj.notNULL(infoList)){
                if(i > infoList.size() -1 ){
                    statust = new BoxStatusInfo();
                    statust.setBoxSequence(i +1);
                }else {
                    statust = infoList.get(i);
                }
            }else{
                statust = new BoxStatusInfo();
                statust.setBoxSequence(i+1);
            }

            boxList.add(statust);
        }
        return boxList;
    }

    @OnClick(R.id.tv_on_key_bind_)
    public void tv_on_key_bind_() {
        // The flag must be set before the read request so that the reply handled in onBordStatus
        // sees it.
        status = 1;
        SerilalDataSendHelper.readDeviceStatus(bascSettingInfo.getBoxCount());
    }
}
