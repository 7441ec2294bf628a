/*
 * Screen shown while a cash box is put into or taken out of its slot. newInstance stores the
 * operation type, the return delay and the lock helper from the opening screen. initData shows the
 * box number, the operator names and a spoken hint, then gives the helper to BoxManagerPersenter
 * and asks it for the box's item records, which come back through onRecodes. showWaitDialog,
 * cancelDialog and showSelectUserDialog post their work to the UI thread. Every exit goes through
 * goBack(int), which the back flag lets run once, and goBack and goHome refuse to leave while the
 * lock flow is still running.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.helper.BoxLuckStatusHelper;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.ui.adapter.SelectUserAdapter;
import com.pririrex.tailbox.ui.custom.dialog.SelectUserDialog;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.kongzue.dialog.v3.WaitDialog;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.db.bean.ArticleContent;
import com.torrozo.tailbox.db.dao.ArticleContentDao;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;
import com.torrozo.tailbox.helper.TextSpeak;
import com.torrozo.tailbox.mvp.persenter.BoxManagerPersenter;
import com.torrozo.tailbox.ui.adapter.ArticleContentAdapter;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.FragmentTools;
import com.draratra.utilslib.ui.ToastTools;

import java.util.List;
import java.util.Map;

/**
 * @describe 款箱存取：箱锁打开后（AuthCenterFragment / CallCenterFragment）接管 BoxLuckStatusHelper 的回调，
 * 由 BoxManagerPersenter 记录入库/出库；显示该款箱的物品记录，结束后回到款箱列表
 */
public class BoxManagerFragment extends BaseMainFragment<BoxManagerPersenter> {

    /**
     * 1 存入、2 取出或紧急开箱（验证页面），3 紧急存入、4 紧急开箱（呼叫中心）；上报时作为 optType
     */
    private int optType;
    /**
     * 存取结束后停留的秒数再返回，让人员看到/听到入库出库结果（调用方都传 2）
     */
    private int backDelay;
    /**
     * Must be set through newInstance before initData runs, because initData and getUserNames read
     * it without a null check.
     */
    public BoxLuckStatusHelper boxLuckStatusHelper;

    private TextView tv_box_number;
    private TextView tv_box_user;
    private TextView tv_box_hint;
    private ArticleContentAdapter recodeAdapter;
    private SelectUserDialog selectUserDialog;
    /**
     * 只返回一次：入库回调、选择人员弹框和超时都可能触发返回
     */
    private boolean back = false;

    /**
     * Values go straight into fields rather than fragment arguments; a fragment created any other
     * way has optType 0, backDelay 0 and no helper.
     */
    public static Fragment newInstance(int optType, int backDelay, BoxLuckStatusHelper boxLuckStatusHelper) {
        BoxManagerFragment fragment = new BoxManagerFragment();
        fragment.optType = optType;
        fragment.backDelay = backDelay;
        fragment.boxLuckStatusHelper = boxLuckStatusHelper;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_manager;
    }

    @Override
    protected String getHelperMessage() {
        // Input types choose the put-in help text and every other type the take-out one.
        return getString(isInput() ? R.string.str_helper_box_input : R.string.str_helper_box_output);
    }

    @Override
    protected String getStepHintStr() {
        return getString(R.string.str_titel_box_manager);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tv_box_number = view.findViewById(R.id.tv_box_number);
        tv_box_user = view.findViewById(R.id.tv_box_user);
        tv_box_hint = view.findViewById(R.id.tv_box_hint);
        RecyclerView rv_recodes = view.findViewById(R.id.rv_recodes);
        rv_recodes.setLayoutManager(new LinearLayoutManager(getActivity()));
        recodeAdapter = new ArticleContentAdapter();
        rv_recodes.setAdapter(recodeAdapter);
        view.findViewById(R.id.bt_back).setOnClickListener(v -> goBack());
    }

    @Override
    public void initData() {
        OperateLogHalper.INSTANCE.log("款箱存取界面 optType:" + optType);
        int boxSequence = boxLuckStatusHelper.getBoxStatusInfo().getBoxSequence();
        tv_box_number.setText(boxSequence + "号款箱");
        tv_box_user.setText("操作人员:" + getUserNames());
        // Example: box 3 with optType 1 shows and speaks the prompt to put the box into slot 3 and
        // close the door.
        String hintStr = isInput() ? "请将款箱放入" + boxSequence + "号仓位，并关闭箱门"
                : "请取出" + boxSequence + "号仓位的款箱，并关闭箱门";
        tv_box_hint.setText(hintStr);
        TextSpeak.speak(hintStr);
        // Presenter errors are only printed; the screen stays up without records.
        try {
            getP().perpareLuckStatus(boxLuckStatusHelper);
            getP().loadRecodes(boxSequence);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存入（1、3）还是取出（2、4）
     */
    private boolean isInput() {
        // Any other value, including 0, counts as taking out.
        return optType == 1 || optType == 3;
    }

    public int getOptType() {
        return optType;
    }

    /**
     * 多人协作：参与本次开箱的人员多于一个
     */
    public boolean morUsers() {
        // Returns false instead of failing when the helper or its map is null.
        return Obj.notNULL(boxLuckStatusHelper) && Obj.notNULL(boxLuckStatusHelper.getUserInfoMap())
                && boxLuckStatusHelper.getUserInfoMap().size() > 1;
    }

    private String getUserNames() {
        StringBuilder builder = new StringBuilder();
        // Names follow the map's iteration order joined by commas, e.g. two operators give "A,B";
        // a null or empty map gives an empty string.
        if (Obj.notNULL(boxLuckStatusHelper.getUserInfoMap())) {
            for (UserInfo userInfo : boxLuckStatusHelper.getUserInfoMap().values()) {
                if (builder.length() > 0) builder.append(",");
                builder.append(userInfo.getRealname());
            }
        }
        return builder.toString();
    }

    public void onRecodes(List<ArticleContent> recodes) {
        if (Obj.notNULL(recodeAdapter)) {
            recodeAdapter.setNewData(recodes);
        }
    }

    /**
     * 箱门关闭中，等待读取标签
     */
    public void showWaitDialog() {
        // Posted to the UI thread because callers may be on other threads; skipped once the
        // fragment is no longer attached to an activity.
        RxUtils.runOnui(() -> {
            if (Obj.notNULL(getActivity())) {
                WaitDialog.show((AppCompatActivity) getActivity(), "仓门关闭中，请稍后...");
            }
        });
    }

    public void cancelDialog() {
        // Closes any WaitDialog that is showing, not only one opened here.
        RxUtils.runOnui(WaitDialog::dismiss);
    }

    /**
     * 交接钞箱：选择款箱 inBoxId 的持有人员，选中后该款箱和其物品记录归到所选人员名下
     */
    public void showSelectUserDialog(int inBoxId, Map<String, UserInfo> userInfoMap, UserInfo userInfo) {
        RxUtils.runOnui(() -> {
            if (Obj.isNULL(getActivity())) {
                return;
            }
            // Only one selection dialog is kept; a new call closes the previous one first.
            dismissSelectUserDialog();
            selectUserDialog = new SelectUserDialog(getActivity(), inBoxId, userInfoMap, userInfo, 60,
                    new SelectUserDialog.SelectDialogCall() {
                        @Override
                        public void onSelectUser(SelectUserAdapter.UserInfoBean selectUser) {
                            // Choosing a user and dismissing both lead to goBack, and the back
                            // flag makes sure only one return is scheduled.
                            handOverBox(inBoxId, selectUser.getUserInfo());
                            goBack();
                        }

                        @Override
                        public void onDismiss() {
                            goBack();
                        }
                    }, getLifecycle());
            selectUserDialog.show();
        });
    }

    private void handOverBox(int boxSequence, UserInfo userInfo) {
        Logger.e("交接钞箱 " + boxSequence + " -> " + userInfo.getEmpId());
        try {
            // The box owner is updated before its item records; an exception from either stops
            // there and is only printed, and the screen still returns as usual.
            BoxStatusInfoDao.getInstance().updateBoxInfoUser(boxSequence, userInfo.getEmpId(), userInfo.getRealname());
            ArticleContentDao.getInstance().changeInfoUser(boxSequence, userInfo.getEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissSelectUserDialog() {
        if (Obj.notNULL(selectUserDialog)) {
            selectUserDialog.dismiss();
            selectUserDialog = null;
        }
    }

    /**
     * 箱锁流程进行中（开锁到读取标签之间）
     */
    private boolean isBoxOperating() {
        // Any lock status other than 0 counts as still operating.
        return Obj.notNULL(boxLuckStatusHelper) && boxLuckStatusHelper.getLuckStatus() != 0;
    }

    private boolean warnBoxOperating() {
        if (!isBoxOperating()) {
            return false;
        }
        // The warning is both spoken and shown, and the caller stays on this screen.
        MyLocalTTSUtils.speakF("请先关闭箱门");
        ToastTools.showShort(getContext(), "请先关闭箱门");
        return true;
    }

    /**
     * 存取结束（或返回键）：箱锁流程未结束时不离开，否则停留 backDelay 秒后返回
     */
    @Override
    public void goBack() {
        if (warnBoxOperating()) {
            return;
        }
        goBack(backDelay);
    }

    /**
     * delay 秒后回到款箱列表，不再检查箱锁状态（超时时传 0）
     */
    public void goBack(int delay) {
        // The flag is set before the delay starts and is never reset, so a second call during the
        // wait is ignored as well.
        if (back) {
            return;
        }
        back = true;
        // Example: backDelay 2 returns after 2000 ms, and a delay of 0 returns as soon as the
        // delayed task runs.
        RxUtils.delyRun(this::backToBoxList, delay * 1000L);
    }

    private void backToBoxList() {
        try {
            // If a box list exists, the back stack is popped down to its entry, and flag 0 keeps
            // that entry; otherwise the base class's toBack is used.
            BoxListFragment boxListFragment = FragmentTools.findFragmentByClass(getActivity(), BoxListFragment.class);
            if (Obj.notNULL(boxListFragment)) {
                getActivity().getSupportFragmentManager().popBackStack(BoxListFragment.class.getSimpleName(), 0);
            } else {
                toBack(getFragments());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回主界面由款箱列表检查柜门
     */
    @Override
    public void goHome() {
        if (warnBoxOperating()) {
            return;
        }
        try {
            // When no box list is found or the lookup throws, toMian is called instead.
            BoxListFragment boxListFragment = FragmentTools.findFragmentByClass(getActivity(), BoxListFragment.class);
            if (Obj.notNULL(boxListFragment)) {
                boxListFragment.goHome();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toMian();
    }

    @Override
    public void onDestroy() {
        // Closes any wait dialog and the selection dialog so that neither outlives the screen.
        super.onDestroy();
        WaitDialog.dismiss();
        dismissSelectUserDialog();
    }
}
