/*
 * Lists the box slots and starts the authorization flow for whichever box or action the operator
 * picks. initData chooses a grid or single-column layout by orientation, fills the adapter from
 * BoxStatusInfoDao, redraws it on a one-second timer and asks the presenter to start chest
 * monitoring. Tapping a box opens the authorization fragment for an emergency open when its ui
 * status is 1, and for an emergency put-in otherwise. The two image buttons open it for taking out
 * or putting in a box. Leaving for the main screen is guarded by the presenter's door and lock
 * check and by a flag against repeated navigation.
 */
package com.pririrex.tailbox.ui.fragment;

import android.content.res.Configuration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.mvp.persenter.BoxListPersenter;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;
import com.torrozo.tailbox.helper.TimeCountHelper;
import com.torrozo.tailbox.ui.adapter.BoxListAdapter;
import com.torrozo.tailbox.ui.adapter.OnBoxListItemClickListener;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.ui.ToastTools;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BoxListFragment extends BaseMainFragment<BoxListPersenter> {
    /**
     * Passed on to the authorization fragment with each box tap; it is set through newInstant
     * before the fragment is shown.
     */
    Map<String, UserInfo> allowPassMap;

    @BindView(R.id.rv_box_)
    RecyclerView rv_box_;

    private   BoxListAdapter adapter;

    public static Fragment newInstant(Map<String, UserInfo> allowPassMap) {
        BoxListFragment fragment = new BoxListFragment();
        fragment.setAllowPassMap(allowPassMap);
        return fragment;
    }

    public Map<String, UserInfo> getAllowPassMap() {
        return allowPassMap;
    }

    public void setAllowPassMap(Map<String, UserInfo> allowPassMap) {
        this.allowPassMap = allowPassMap;
    }

    @Override
    protected String getHelperMessage() {
        return getString(R.string.str_helper_box_);
    }

    @Override
    protected String getStepHintStr() {
        return getString(R.string.str_titel_box_);
    }

    /**
     * 防止重复返回主界面的标志
     */
    boolean go = false;

    @Override
    public void initData() {
        OperateLogHalper.INSTANCE.log("款箱列表界面");

        // Landscape shows two boxes per row; any other orientation uses a single column.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //设置横屏的代码...
            rv_box_.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            //设置竖屏的代码...
            rv_box_.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        adapter = new BoxListAdapter(getActivity());
        rv_box_.setAdapter(adapter);
        adapter.setData(getBoxInfolist());

        adapter.setItemClickListener(new OnBoxListItemClickListener() {
            @Override
            public void onItemClick(BoxStatusInfo boxInfo, int position) {


                // Each fragment tag is the authorization class name followed by the action tag,
                // and the tag's number is passed as the third argument.
                if (boxInfo.getBoxStatus_ui() == 1) {
                    nextFragment(AuthCenterFragment.newInstance(AuthCenterFragment.goto_emergency_open_box_tag, allowPassMap, boxInfo), AuthCenterFragment.class.getSimpleName() + AuthCenterFragment.goto_emergency_open_box_tag, String.valueOf(AuthCenterFragment.goto_emergency_open_box_tag));
                } else {
                    nextFragment(AuthCenterFragment.newInstance(AuthCenterFragment.goto_emergency_in_put_box_tag, allowPassMap, boxInfo), AuthCenterFragment.class.getSimpleName() + AuthCenterFragment.goto_emergency_in_put_box_tag, String.valueOf(AuthCenterFragment.goto_emergency_in_put_box_tag));
                }
            }
        });
        flashBoxList();
        // Monitoring failures are only printed, so the open-lock button is still enabled below.
        try {
            getP().startMontiorChest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switchOpenLuckButton(true);
    }

    /**
     * 每秒刷新一次款箱列表
     */
    private void flashBoxList(){
        // interval(1, 1, SECONDS) first fires one second after subscribing and then every second;
        // the fragment lifecycle is handed to RxUtils together with the subscription.
        RxUtils.toSubscribe(Observable.interval(1, 1, TimeUnit.SECONDS), new BaseObserver<Long>() {
            @Override
            protected void accept(Long tick) {
                adapter.setData(getBoxInfolist());
            }
        },getLifecycle());
    }

    /**
     * Reads the list fresh on every call, which the timer relies on to pick up changes.
     */
    private List<BoxStatusInfo> getBoxInfolist(){
        return BoxStatusInfoDao.getInstance().boxList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_list;
    }

    @OnClick({R.id.fl_image_01})
    public void fl_image_01() {
        Logger.e("fl_image_01");
        // Unlike box taps, this action passes no allow-pass map or box to the authorization
        // fragment.
        nextFragment(AuthCenterFragment.newInstance(AuthCenterFragment.goto_out_box_box_tag), AuthCenterFragment.class.getSimpleName() + AuthCenterFragment.goto_out_box_box_tag, String.valueOf(AuthCenterFragment.goto_out_box_box_tag));
    }

    @OnClick(R.id.fl_image_02)
    public void fl_image_02() {
        Logger.e("fl_image_02");
        nextFragment(AuthCenterFragment.newInstance(AuthCenterFragment.goto_input_box_tag), AuthCenterFragment.class.getSimpleName() + AuthCenterFragment.goto_input_box_tag, String.valueOf(AuthCenterFragment.goto_input_box_tag));

    }


    private TimeCountHelper.TimeCountInfo timeCountInfo;

    @Override
    public void onDestroy() {
        super.onDestroy();
        TimeCountHelper.removeTimeCount(timeCountInfo);
    }

    /**
     * Only the first call after the fragment was last shown navigates; onHiddenChanged reopens the
     * gate.
     */
    public void onDoorLuck() {
        if (go) return;
        go = true;
        toMian();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is reset only when the fragment becomes visible again, so hiding it does not
        // rearm it.
        if(!hidden) {
            go = false;
        }
    }

    @Override
    public void goHome() {
        // Test mode skips the door check entirely.
        if (AppConfig.test){
            toMian();
            return;
        }
        try {
            // An open door or lock keeps the user here with a spoken and a toast prompt. If the
            // check itself throws, the error is printed and navigation continues.
            if (getP().isDoorOrLuckOpen()) {
                MyLocalTTSUtils.speakF("请先关闭柜门");
                ToastTools.showShort(getContext(), "请先关闭柜门");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toMian();
    }

    @Override
    public void goBack() {
        goHome();
    }
}
