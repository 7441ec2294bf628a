/*
 * Runs the main menu screen: a grid of four entries whose ids are routed by gooNext to box
 * authentication, isolation-door exit, the call centre or system management. Most routes end in
 * nextFragment with an AuthCenterFragment mode tag. Where the isolation gate is linked, the route
 * first calls the presenter's checDoorLuck, or calls onDooLuckSuccess directly in test mode.
 * Emergency opening, the stress-code dialog and hidden-state cleanup share the fragment's dialog,
 * click-count and camera fields.
 */
package com.pririrex.tailbox.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.pririrex.avlibrary.tao.camera.camera1.CameraHelper;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.adapter.MainMenuAdapter;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.app.config.SharedKey;
import com.pririrex.tailbox.bean.MenuInfo;
import com.pririrex.tailbox.callback.IsolationgateLuckCall;
import com.pririrex.tailbox.db.bean.FingerInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.db.dao.FaceInfoDao;
import com.pririrex.tailbox.db.dao.FingerInfoDao;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.helper.DialogHelper;
import com.pririrex.tailbox.helper.IsolationgateLuckHelper;
import com.pririrex.tailbox.helper.TimeOpSetHelper;
import com.pririrex.tailbox.helper.UserOpHelper;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.mvp.persenter.MainMenuPersenter;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.pririrex.tailbox.utils.ResUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.j256.ormlite.stmt.Where;
import com.kongzue.dialog.v3.MessageDialog;
import com.torrozo.tailbox.db.bean.FaceInfo;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.db.dao.EventIdDao;
import com.torrozo.tailbox.db.dao.TimeOpSetInfoDao;
import com.torrozo.tailbox.helper.DevicesUseHelper;
import com.torrozo.tailbox.helper.TextSpeak;
import com.torrozo.tailbox.plugIn.theme.base.ThemeLoader;
import com.torrozo.tailbox.plugIn.theme.base.themeset.TextInfo;
import com.torrozo.tailbox.ui.theme.ThemeConstant;
import com.draratra.aland_public_module.dbBean.TimeOpSetInfo;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.helper.DoubleClickHelper;
import com.draratra.aland_public_module.plugs.AppUseingRecode;
import com.draratra.aland_public_module.plugs.ProtectionResult;
import com.draratra.aland_public_module.plugs.back.ClickUtils;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utils.SharedUtlis;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.BitmapUtils;
import com.draratra.utilslib.ui.DialogUtils;
import com.draratra.utilslib.ui.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class MainMenuFragment extends BaseMainFragment<MainMenuPersenter> {
    @BindView(R.id.gv_main_menu)
    GridView mGridView;

    private MainMenuAdapter mainMenuAdapter;
    /**
     * Built once in initData by myMenus; the adapter serves these entries back by grid position.
     */
    private MenuInfo[] menuInfos;
    @BindView(R.id.v_stress_bt)
    View v_stress_bt;
    private CameraHelper cameraHelper;
    boolean tackPic = false;

    /**
     * Holds the current stress dialog so that streeDialog can cancel it before opening another.
     */
    private AlertDialog dialog;

    public static MainMenuFragment newInstant() {
        return new MainMenuFragment();
    }

    @Override
    public void initView(View mContextView) {
        super.initView(mContextView);
        mContextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void initData() {
        // The adapter must be set before setMenus and the item listener, because MyItemClick reads
        // entries back through mainMenuAdapter.getItem.
        mainMenuAdapter = new MainMenuAdapter(getActivity());
        mGridView.setAdapter(mainMenuAdapter);
        menuInfos = myMenus();

        mainMenuAdapter.setMenus(menuInfos);
        mGridView.setOnItemClickListener(new MyItemClick());
    }

    /**
     * Array order is grid order, and each id must match a case in gooNext. An id with no case
     * makes its tile do nothing beyond the logging in MyItemClick.
     */
    private MenuInfo[] myMenus() {
        return new MenuInfo[]{
                new MenuInfo(goAuthId, R.mipmap.menu_auth_, getString(R.string.menu_auth)),//验证
                new MenuInfo(emeOpenId, R.mipmap.outer_door, getString(R.string.menu_open_iso_door)),//打开隔离门
                new MenuInfo(callId, R.mipmap.menu_call_out, getString(R.string.menu_call_out)),//验证呼叫
                new MenuInfo(settingId, R.mipmap.menu_system_manage, getString(R.string.menu_system_manage))//系统设置
        };
    }

    /**
     * These are final ints with constant initializers, so they count as constant expressions and
     * can serve as switch case labels in gooNext and saveImg. They must stay compile-time
     * constants. emePassword has no menu tile and is only a label in saveImg.
     */
    final int goAuthId = 0;
    final int emeOpenId = 1;
    final int callId = 2;
    final int settingId = 3;
    final int emePassword = 4;

    /**
     * An id outside 0 to 3 matches no case and is ignored.
     */
    private void gooNext(int next) {
        switch (next) {
            case goAuthId://验证开箱
                goAuthFragment(1);
                break;
            case emeOpenId://开启隔离门
                outIsoDoor();
                break;
            case callId://开启呼叫中心
                goCallCenter();
                break;
            case settingId://系统设置
                systemSettings();
                break;
        }
    }

    /**
     * Opens AuthCenterFragment in the given mode, tagging the transaction with the class name plus
     * the mode, so each mode gets its own tag. The test-mode branches call this in place of
     * checDoorLuck.
     */
    public void onDooLuckSuccess(int btnModel) {
        nextFragment(AuthCenterFragment.newInstance(btnModel),
                AuthCenterFragment.class.getSimpleName() + btnModel, String.valueOf(btnModel));
    }

    /**
     * Shows the message as a toast and also speaks it.
     */
    public void onDooLuckFailed(String msg, int btnModel) {
        ToastTools.showShort(getContext(), msg);
        TextSpeak.speak(msg);
    }

    /**
     * Public entry into the stress-code flow; a null user goes through the click-count logic in
     * showStressDialog.
     */
    public void onAuthStree(UserInfo userInfo){
        showStressDialog(userInfo);
    }

    //跳转出门验证
    private void outIsoDoor() {
        // Unlike the other routes, this one sends no DeviceUsing event and does no gate-lock check
        // before navigating.
        OperateLogHalper.INSTANCE.log("跳转隔离门出门验证");
        nextFragment(AuthCenterFragment.newInstance(AuthCenterFragment.goto_auth_user_outer_tag), AuthCenterFragment.class.getSimpleName() + AuthCenterFragment.goto_auth_user_outer_tag, String.valueOf(AuthCenterFragment.goto_auth_user_outer_tag));
    }

    /**
     * Routes a grid tap to gooNext by the tapped entry's id, after the double-click and
     * sealed-cabinet checks.
     */
    private class MyItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MenuInfo menuInfo = mainMenuAdapter.getItem(position);
            // The event id is advanced before the double-click check, so a rejected fast tap still
            // consumes an id.
            EventIdDao.getInstance().addId();
            // The check is keyed by the tapped view's hashCode, so repeated taps on the same tile
            // are what it catches.
            if (DoubleClickHelper.checkClick(view.hashCode())) {
                ToastTools.showShort(view.getContext(), "你手速太快了");
                Logger.e("你手速太快了");
                return;
            }
            OperateLogHalper.INSTANCE.log("点击：" + menuInfo.getHintText());
            // While the cabinet is sealed, every menu entry is refused. The message is spoken and
            // shown in a dialog that closes itself after 5000 ms if it is still open.
            if (AppConfig.isBlockChest()) {
                TextSpeak.speak("封柜中，禁止使用！");
                MessageDialog dialog = MessageDialog.show((AppCompatActivity) MainMenuFragment.this.getActivity(), "提示", "封柜中，禁止使用！").setOkButton("确定");
                RxUtils.delyRun(() -> {
                    if (dialog.isShow) dialog.doDismiss();
                }, 5000);
                return;
            }
            gooNext(menuInfo.getId());
        }
    }

    //系统设置验证
    private void systemSettings() {
        // If the server user list is null or empty, there is nobody to authenticate, so the code
        // goes straight to system management.
        UserInfoDao userInfoDao = UserInfoDao.getInstance();
        FaceInfoDao faceInfoDao = FaceInfoDao.getInstance();
        FingerInfoDao fingerInfoDao = FingerInfoDao.getInstance();
        List<UserInfo> userInfoList = userInfoDao.querByServer();
        if (Obj.isNULL(userInfoList) || userInfoList.size() == 0) {
            goSysManage();
            return;
        }
        // If getAdminUserS finds users with enrolled biometrics, entry goes through authentication
        // with goto_setting_tag; otherwise it goes directly to SysManageMenuFragment.
        List<UserInfo> adminUsers = getAdminUserS(faceInfoDao, fingerInfoDao, userInfoList);
        if (Obj.isNULL(adminUsers)) {
            goSysManage();
        } else {
            goAuthManageFragment();
        }
    }

    //获取管理员
    private List<UserInfo> getAdminUserS(FaceInfoDao faceInfoDao, FingerInfoDao fingerInfoDao, List<UserInfo> userInfoList) {
        // Returns a new list, possibly empty, of users who may authenticate for settings.
        List<UserInfo> adminUsers = new ArrayList<>();
        for (UserInfo userInfo : userInfoList) {
            if (Obj.isNULL(userInfo)) continue;
            // Tellers and godown keepers are skipped whatever their enrolment, so only other roles
            // can qualify.
            if (userInfo.getRoleType() == RoleType.Type.teller.value() ||
                    userInfo.getRoleType() == RoleType.Type.godown_keeper.value()) {
                continue;
            }
            // Two queries run per remaining user, matching empId against the face and fingerprint
            // tables. A user is kept when Obj.notNULL accepts either result.
            List<FaceInfo> faceInfoList = faceInfoDao.queryByWhere(new QueryWhere() {
                @Override
                public Where where(Where where) throws Exception {
                    return where.eq("empId", userInfo.getEmpId());
                }
            });
            List<FingerInfo> fingerInfoList = fingerInfoDao.queryByWhere(new QueryWhere() {
                @Override
                public Where where(Where where) throws Exception {
                    return where.eq("empId", userInfo.getEmpId());
                }
            });
            if (Obj.notNULL(faceInfoList) || Obj.notNULL(fingerInfoList)) {
                adminUsers.add(userInfo);
            }
        }
        return adminUsers;
    }

    //跳转到认证管理界面
    private void goAuthManageFragment() {
        OperateLogHalper.INSTANCE.log("验证跳转系统管理界面");
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.DeviceUsing);
        nextFragment(AuthCenterFragment.newInstance(
                AuthCenterFragment.goto_setting_tag),
                AuthCenterFragment.class.getSimpleName() + AuthCenterFragment.goto_setting_tag,
                String.valueOf(AuthCenterFragment.goto_setting_tag));
    }

    //跳转到系统管理
    private void goSysManage() {
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.DeviceUsing);
        nextFragment(SysManageMenuFragment.newInstance(null), SysManageMenuFragment.class.getSimpleName(), SysManageMenuFragment.class.getSimpleName());
    }

    //跳转到呼叫中心
    private void goCallCenter() {
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.DeviceUsing);
        nextFragment(CallCenterFragment.newInstant(CallCenterFragment.tag_Call_normal),
                CallCenterFragment.class.getSimpleName(),
                CallCenterFragment.class.getSimpleName());
    }

    //显示非营业时置顾开行弹窗
    private void showEmergencyOpenDialog() {
        // Speaks the non-business-hours message and asks for confirmation. Only the confirm button
        // continues to goEmerencyOpenBank; cancel just closes the dialog.
        String message = ResUtils.getString(App.getContext(), R.string.str_non_business_hours);
        TextSpeak.speak(message);
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 执行开行操作
                        goEmerencyOpenBank();
                    }
                })
                .create();
        dialog.show();
    }

    //紧急开行，开启紧急开行验证
    private void goEmerencyOpenBank() {
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.DeviceUsing);
        // During the gate's unused time, the lock is released through the presenter and then
        // emergency authentication opens. A failure in relieveLuck is only printed, and navigation
        // still happens.
        if (IsolationgateLuckHelper.checkIsoGateIsUnUseTime()) {
            try {
                getP().relieveLuck();
            } catch (Exception e) {
                e.printStackTrace();
            }
            nextFragment(AuthCenterFragment.newInstance(AuthCenterFragment.goto_emergency_open_bank_tag),
                    AuthCenterFragment.class.getSimpleName() + AuthCenterFragment.goto_emergency_open_bank_tag,
                    String.valueOf(AuthCenterFragment.goto_emergency_open_bank_tag)
            );
        } else if (AppConfig.test) {
            onDooLuckSuccess(AuthCenterFragment.goto_emergency_open_bank_tag);
        } else {
            // Here only a linkage value of "1" triggers the presenter's door-lock check. Any other
            // value, null included, goes straight to authentication. gooAuthBox instead bypasses
            // only on "0".
            String isoLink = DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo().getGlobalIsolationGateLinkage();
            if ("1".equals(isoLink)) {
                try {
                    TextSpeak.speak("请稍后");
                    getP().checDoorLuck(AuthCenterFragment.goto_emergency_open_bank_tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                nextFragment(AuthCenterFragment.newInstance(AuthCenterFragment.goto_emergency_open_bank_tag),
                        AuthCenterFragment.class.getSimpleName() + AuthCenterFragment.goto_emergency_open_bank_tag,
                        String.valueOf(AuthCenterFragment.goto_emergency_open_bank_tag)
                );
            }
        }
    }

    /**
     * Mode 1 is box authentication and mode 2 is stress authentication; other values do nothing.
     */
    private void goAuthFragment(int authModel) {
        switch (authModel) {
            case 1://验证开箱
                gooAuthBox();
                break;
            case 2://胁迫验证
                gooAuthStreePass();
                break;
        }
    }

    private void gooAuthStreePass() {
        nextFragment(
                AuthCenterFragment.newInstance(AuthCenterFragment.goto_auth_user_stress_tag),
                AuthCenterFragment.class.getSimpleName() + AuthCenterFragment.goto_auth_user_stress_tag,
                String.valueOf(AuthCenterFragment.goto_auth_user_stress_tag)
        );
    }

    //开启验证箱验证
    private void gooAuthBox() {
        // With no time slot currently in use, a TimeError event is sent and the emergency time
        // setting decides the path. If that setting is also missing, the user hears a retry prompt
        // and nothing opens.
        TimeOpSetHelper.TimeOpInfo timeOpInfo = TimeOpSetHelper.getInstance().getUseTimeOpSetInfo();
        if (Obj.isNULL(timeOpInfo)) {
            BrodEventHelper.getInstance().newEvent(EventTypeEnum.TimeError);
            TimeOpSetInfo timeOpSetInfo = TimeOpSetInfoDao.getInstance().getExigencyBankTimeSetInfo();
            if (Obj.isNULL(timeOpSetInfo)) {
                OperateLogHalper.INSTANCE.log("没有时段数据");
                TextSpeak.speak("数据异常，请重试");
                return;
            }
            // An open way of 0 starts emergency opening at once; any other value first asks for
            // confirmation in showEmergencyOpenDialog.
            int openWay = timeOpSetInfo.getWxgOpenarkWay();
            if (openWay == 0) {
                goEmerencyOpenBank();
            } else {
                showEmergencyOpenDialog();
            }
            return;
        }
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.DeviceUsing);
        // Authentication opens directly when the gate is in its unused time or the linkage is
        // exactly "0". For example, linkage "1", or null, outside unused time leads to
        // checDoorLuck with goto_open_door_tag.
        if (IsolationgateLuckHelper.checkIsoGateIsUnUseTime() ||
                "0".equals(DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo().getGlobalIsolationGateLinkage())) {
            nextFragment(
                    AuthCenterFragment.newInstance(AuthCenterFragment.goto_open_door_tag),
                    AuthCenterFragment.class.getSimpleName() + AuthCenterFragment.goto_open_door_tag,
                    String.valueOf(AuthCenterFragment.goto_open_door_tag)
            );
        } else {
            // Test mode skips the lock check and behaves as if the door-lock check had succeeded.
            if (AppConfig.test) onDooLuckSuccess(AuthCenterFragment.goto_open_door_tag);
            else {
                TextSpeak.speak("请稍后");
                try {
                    getP().checDoorLuck(AuthCenterFragment.goto_open_door_tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        nextFragment(MainMenuFragment.newInstant(), MainMenuFragment.class.getSimpleName(), MainMenuFragment.class.getSimpleName());
        super.onDestroy();
        mainMenuAdapter.destory();
    }

    /**
     * Clears tackPic and, if a camera helper exists, detaches its callback before releasing it.
     */
    private void cancelTackPic() {
        tackPic = false;
        if (Obj.notNULL(cameraHelper)) {
            cameraHelper.setCameraCall(null);
            cameraHelper.release();
        }
    }

    private void saveImg(byte[] data, int clickId) {
        // Decoding and writing the image run on a new thread. The file name is the image path,
        // then the label for clickId, an underscore, the current milliseconds and ".jpg". An
        // unknown clickId leaves the label empty.
        RxUtils.runNewTherad(new Runnable() {
            @Override
            public void run() {
                String method = "";
                switch (clickId) {
                    case goAuthId://验证开库
                        method = "验证开库";
                        break;
                    case emeOpenId://开启隔离门
                        method = "开启隔离门";
                        break;
                    case callId://呼叫
                        method = "呼叫中心";
                        break;
                    case settingId://系统设置
                        method = "系统设置";
                        break;
                    case emePassword://胁迫验证
                        method = "胁迫密码";
                        break;
                }
                Bitmap bitmap = BitmapUtils.decodeBitmap(data);
                BitmapUtils.saveBitmap2Local(AppConfig.getImagePath()
                                + method
                                + "_" + System.currentTimeMillis() + ".jpg",
                        bitmap,
                        Bitmap.CompressFormat.JPEG);
            }
        });
    }

    private boolean isProtection() {
        try {
            GsonUtils.fromJson(SharedUtlis.getString(App.getContext(), SharedKey.protection, SharedKey.protectionInfo, ""),
                    ProtectionResult.class).getMpCurrentState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected String getHelperMessage() {
        return getString(R.string.str_helper_main);
    }

    @Override
    protected String getStepHintStr() {
        TextInfo welcome = ThemeLoader.getInstance().loadTextInfo(ThemeConstant.tv_hint_center.getName());
        // Uses the theme's centre hint text, and falls back to the welcome string when the theme
        // entry or its text is missing.
        return Obj.isNULL(welcome) || Obj.isNULL(welcome.getText()) ? getString(R.string.welcome_use) : welcome.getText();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the device is marked free, box and chest status are cleared
        // and the isolation gate is asked to unlock, with both unlock callbacks empty. 100 ms
        // later the event id advances and the authenticated operator is cleared.
        if (!hidden) {
            BrodEventHelper.getInstance().newEvent(EventTypeEnum.DeviceFree);
            DevicesUseHelper.changeBoxStatus(false);
            DevicesUseHelper.changeChestStatus(false);
            IsolationgateLuckHelper.getInstance().doorUnluckd(new IsolationgateLuckCall.OnDoorUnluckCall() {
                @Override
                public void onUnluckFailed() {
                }

                @Override
                public void onUnluckSuccess() {
                }
            });
            RxUtils.delyRun(new Runnable() {
                @Override
                public void run() {
                    EventIdDao.getInstance().addId();
                    UserOpHelper.getInstance().clearAuthOpUser();
                }
            }, 100);
            switchOpenLuckButton(false);
            AppUseingRecode.updateUseIng();
        } else {
            // When hidden, any camera capture is stopped and released.
            cancelTackPic();
        }
    }

    void testNext() {
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                onDooLuckSuccess(AuthCenterFragment.goto_open_door_tag);
            }
        }, 3000);
    }

    @OnClick(R.id.v_stress_bt)
    public void v_stress_bt() {
        // The callback passed to ClickUtils.click with the arguments 3 and 300 logs the action and
        // opens stress authentication in mode 2.
        ClickUtils.click(v_stress_bt, 3, 300, new ClickUtils.OnClickCall() {
            @Override
            public void onClickd() {
                OperateLogHalper.INSTANCE.log("胁迫验证");
                goAuthFragment(2);
            }
        });
    }

    /**
     * Shared state for showStressDialog: the number of recent calls and the time of the last
     * counted call.
     */
    int clickCount = 0;
    long lastClick = 0;

    /**
     * A non-null user opens the dialog at once. With a null user, three calls each within 500 ms
     * of the previous one are needed.
     */
    private void showStressDialog(UserInfo userInfo) {
        if (Obj.notNULL(userInfo)) {
            streeDialog(userInfo);
            return;
        }
        Logger.e("showStressDialog " + clickCount + "  time " + (System.currentTimeMillis() - lastClick));
        // Trace: the first call sets the count to 1, and a second call 300 ms later makes it 2. A
        // third call 200 ms after that finds the count at 2 and the gap at no more than 500, so it
        // opens the dialog and resets the count to 0. Had the third gap been 600 ms, the count
        // would drop to 1 with no dialog.
        if (clickCount >= 2) {
            if (System.currentTimeMillis() - lastClick > 500) {
                clickCount = 1;
                return;
            }
            streeDialog(userInfo);
            clickCount = 0;
        } else {
            // A zero lastClick means no earlier call, so counting starts at 1.
            if (lastClick == 0) {
                clickCount = 1;
            } else if (System.currentTimeMillis() - lastClick > 500) {
                clickCount = 1;
            } else {
                clickCount++;
            }
        }
        lastClick = System.currentTimeMillis();
    }

    private void streeDialog(UserInfo userInfo) {
        // Any open stress dialog is cancelled before its replacement is stored in the same field.
        DialogUtils.cancelDialog(dialog);
        dialog = DialogHelper.showStressDialog(userInfo, getContext(), new DialogHelper.onStressCall() {
            @Override
            public void onStress(boolean isSuccess) {
                // A successful stress check continues into box authentication (mode 1); a failure
                // only shows a toast.
                if (isSuccess) {
                    ToastTools.showShort(getContext(), "验证成功");
                    goAuthFragment(1);
                } else {
                    ToastTools.showShort(getContext(), "验证失败");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_menu;
    }
}
