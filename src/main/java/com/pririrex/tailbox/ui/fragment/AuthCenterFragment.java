/*
 * Runs a person-verification screen whose behaviour is chosen by an integer flow tag given at
 * creation. initData configures the face engine and both cameras from the stored face settings,
 * starts the presenter with that tag and speaks a prompt that matches it. The presenter then
 * reports progress through the inner MyView callbacks, which update the status widgets and show
 * the password, hint and box-selection dialogs. On success, MyView routes by the same tag to
 * settings, warning cancel, the fixation lists, the box manager, the call center or a back
 * navigation. Finger capture and camera preview are stopped through one helper before leaving,
 * when hidden and on destroy, and the public clickBack flag is shared by goBack and
 * checkDoorOpenHome.
 */
package com.pririrex.tailbox.ui.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pririrex.kot.ui.FixationListAuthFragment;
import com.pririrex.kot.ui.FixationListUnAuthFragment;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.FaceSettingInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.db.dao.FaceInfoDao;
import com.pririrex.tailbox.helper.BoxLuckStatusHelper;
import com.pririrex.tailbox.helper.CallIngHelper;
import com.pririrex.tailbox.helper.DialogHelper;
import com.pririrex.tailbox.helper.SerilalDataSendHelper;
import com.pririrex.tailbox.helper.camera.PictureTakeHelper;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.mvp.persenter.AuthCenterPersenter;
import com.pririrex.tailbox.ui.adapter.OnItemClickLis;
import com.pririrex.tailbox.ui.adapter.SelectBoxListAdapter;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.arcsoft.core.Helper;
import com.arcsoft.core.util.ConfigUtil;
import com.arcsoft.core.widget.FaceRectView;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.bean.eventbean.EventAuthStress;
import com.torrozo.tailbox.db.bean.FaceInfo;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.db.bean.UserVerifyType;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.db.dao.EventIdDao;
import com.torrozo.tailbox.db.dao.FaceSettingInfoDao;
import com.torrozo.tailbox.helper.TextSpeak;
import com.torrozo.tailbox.mvp.contract.AuthCenterContract;
import com.torrozo.tailbox.plugIn.theme.base.themeset.TextSetter;
import com.torrozo.tailbox.plugIn.theme.config.BaseThemeConfig;
import com.torrozo.tailbox.ui.theme.ThemeConstant;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.mvp.IView;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Base64Util;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.DialogUtils;
import com.draratra.utilslib.ui.FragmentTools;
import com.draratra.utilslib.ui.ToastTools;
import com.draratra.utilslib.ui.custom.SafeToast;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen that verifies a person for a chosen flow and hands the verified user to the next step;
 * the presenter type comes from the base class generic and is reached through getP().
 */
public class AuthCenterFragment extends BaseMainFragment<AuthCenterPersenter> {

    /**
     * Flow tags passed to newInstance. The same value picks the spoken prompt in initData, the
     * success route in onPassUser, the BoxManagerFragment mode in onBoxLuckOpen, the home path in
     * goHome and the CallCenterFragment arguments in goCenterCall.
     */
    public static final int goto_open_door_tag = 2;
    public static final int goto_setting_tag = 3;
    //急救开柜
    public static final int goto_emergency_open_bank_tag = 4;
    public static final int goto_emergency_open_box_tag = 5;
    public static final int goto_input_box_tag = 6;
    public static final int goto_out_box_box_tag = 7;
    public static final int goto_emergency_in_put_box_tag = 8; //急救 放入一个柜
    public static final int goto_cancel_warning_tag = 9;
    public static final int goto_auth_fixa_user_output_tag = 10;
    public static final int goto_auth_fixa_user_input_tag = 11;
    public static final int goto_auth_user_outer_tag = 12;
    public static final int goto_auth_user_stress_tag = 13;

    /**
     * Not matched by any switch in this class, so a fragment created with it gets no prompt in
     * initData, no routing in onPassUser, and falls through to toMian in goHome.
     */
    public static final int from_main_tag = 1;
    @BindView(R.id.fv_ir)
    FaceRectView fv_ir;
    @BindView(R.id.fv_02)
    FaceRectView fv_02;
    /**
     * Left at 0 when setGotoTag is never called; 0 matches no case, so initData speaks no prompt
     * and onPassUser ignores every verified user.
     */
    private int gotoTag;
    /**
     * Box-selection dialog built by showSelectBoxs and cleared by cancelSelectBox.
     */
    private AlertDialog alertDialog;
    /**
     * Hint dialog shown after the lock opens; onChestDoorOpen, its own button and onDestroy close
     * it through cancelChectDialog.
     */
    private AlertDialog chestDialog;
    @BindView(R.id.tv_face_status)
    TextView tv_face_status;
    @BindView(R.id.iv_face_status)
    ImageView iv_face_status;
    @BindView(R.id.tv_finger_status)
    TextView tv_finger_status;
    @BindView(R.id.iv_finger_status)
    ImageView iv_finger_status;
    @BindView(R.id.iv_finger_image)
    ImageView iv_finger_image;
    /**
     * Content view of the current password dialog, kept so onPasswordError can show the input area
     * again and clear the field after a wrong entry.
     */
    private View passwordDialogView;
    private AlertDialog inputPasswordDialog;
    /**
     * Set only by the three-argument newInstance; MyView hands it and boxStatusInfo to the
     * presenter through its getters, and goCenterCall forwards both for the two emergency box
     * tags.
     */
    Map<String, UserInfo> userInfoMap;
    BoxStatusInfo boxStatusInfo;
    List<PicInfo> pics = new ArrayList<>();

    @BindView(R.id.iv_user_pic_01)
    ImageView iv_user_pic_01;
    @BindView(R.id.iv_user_pic_02)
    ImageView iv_user_pic_02;
    @BindView(R.id.tv_name_01)
    TextView tv_name_01;
    @BindView(R.id.tv_name_02)
    TextView tv_name_02;
    @BindView(R.id.tv_number_01)
    TextView tv_number_01;
    @BindView(R.id.tv_number_02)
    TextView tv_number_02;
    @BindView(R.id.tv_user_01)
    TextView tv_user_01;
    @BindView(R.id.tv_user_02)
    TextView tv_user_02;
    @BindView(R.id.tv_mode_01)
    TextView tv_mode_01;
    @BindView(R.id.tv_mode_02)
    TextView tv_mode_02;
    @BindView(R.id.tv_ir_camera_)
    TextureView tv_ir_camera_;
    @BindView(R.id.tv_rgb_camera_)
    TextureView tv_rgb_camera_;


    /**
     * Binds the two status labels to their theme text keys; initData builds it before any theme is
     * applied.
     */
    private BaseThemeConfig themeConfig;

    /**
     * Must run before the fragment reaches initData, because initData passes gotoTag to
     * prepareStart and uses it to choose the spoken prompt.
     */
    public void setGotoTag(int gotoTag) {
        this.gotoTag = gotoTag;
    }

    public static AuthCenterFragment newInstance(int gotoTag) {
        AuthCenterFragment fragment = new AuthCenterFragment();
        fragment.setGotoTag(gotoTag);
        return fragment;
    }


    /**
     * Used when earlier steps already know the users and the target box; the new instance is also
     * written to the error log through its toString.
     */
    public static AuthCenterFragment newInstance(int gotoTag, Map<String, UserInfo> userInfoMap, BoxStatusInfo boxStatusInfo) {
        AuthCenterFragment fragment = new AuthCenterFragment();
        fragment.setGotoTag(gotoTag);
        fragment.setBoxStatusInfo(boxStatusInfo);
        fragment.setUserInfoMap(userInfoMap);
        Logger.e(fragment.toString());
        return fragment;
    }

    public Map<String, UserInfo> getUserInfoMap() {
        return userInfoMap;
    }

    public BoxStatusInfo getBoxStatusInfo() {
        return boxStatusInfo;
    }

    public void setUserInfoMap(Map<String, UserInfo> userInfoMap) {
        this.userInfoMap = userInfoMap;
    }

    public void setBoxStatusInfo(BoxStatusInfo boxStatusInfo) {
        this.boxStatusInfo = boxStatusInfo;
    }

    /**
     * Supplies the helper text resource for this screen to the base fragment.
     */
    @Override
    protected String getHelperMessage() {
        return getString(R.string.str_helper_y_z_k_k);
    }


    @Override
    public void initView(View contentView) {
        super.initView(contentView);

    }

    /**
     * Order matters here: the theme is applied, the face engine is configured, both cameras are
     * bound to their TextureViews and rectangle overlays, and only then is the presenter started
     * with the flow tag.
     */
    @Override
    public void initData() {
        themeConfig = new BaseThemeConfig();
        themeConfig.addViewThemeSet(tv_finger_status, new TextSetter(tv_finger_status, ThemeConstant.tv_finger_status.getName()));
        themeConfig.addViewThemeSet(tv_face_status, new TextSetter(tv_face_status, ThemeConstant.tv_face_status.getName()));

        themeConfig.applayTheme();

        // May be null when no face settings are stored; each argument below then falls back to a
        // fixed default or a ConfigUtil value.
        FaceSettingInfo faceSettingInfo = FaceSettingInfoDao.getInstance().getSettingInfo();
        // Arguments in order: prefer the external camera (false without settings), IR liveness
        // (true without settings), image quality threshold (always from ConfigUtil), recognition
        // threshold and IR liveness threshold (stored values when a settings row exists, otherwise
        // ConfigUtil).
        Helper.getInstant().initConfig(
                getContext(),
                Obj.isNULL(faceSettingInfo) ? false : faceSettingInfo.isSwitch_camera(), //优先外接摄像头
                Obj.isNULL(faceSettingInfo) ? true : faceSettingInfo.isOpenIrActive(),//活体，默认开
                ConfigUtil.getImageQualityThreshold(getContext()),
                Obj.isNULL(faceSettingInfo) ? ConfigUtil.getRecognizeThreshold(getContext()) : faceSettingInfo.getRgbThreshold(),
                Obj.isNULL(faceSettingInfo) ? ConfigUtil.getIrLivenessThreshold(getContext()) : faceSettingInfo.getIrThreshold());

        // Only warns with a long toast that the device is busy; setup still continues.
        if (CallIngHelper.getObj().getCallIng()) {
            ToastTools.showLong(getContext(), "设备占用中...");
        }

        // Without a settings row the cameras take the default orientation 0.
        Helper.getInstant().initRgbCamera(tv_rgb_camera_, fv_02,
                Obj.isNULL(faceSettingInfo) ? 0 : faceSettingInfo.getCamerOri());
        // The IR camera uses the same stored orientation as the RGB camera, again 0 without a
        // settings row.
        Helper.getInstant().initIrCamera(tv_ir_camera_, fv_ir, Obj.isNULL(faceSettingInfo) ? 0 : faceSettingInfo.getCamerOri());

        Helper.getInstant().setAllowReOpenRgb(true);

        // A failure to start the presenter is only printed; the operation log and spoken prompt
        // below still run.
        try {
            getP().prepareStart(gotoTag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OperateLogHalper.INSTANCE.log("人员验证界面 " + gotoTag);

        // Picks one of four spoken prompts by flow: opening staff for the open-door tags, an
        // administrator for settings and warning cancel, a user for the box and fixation tags, any
        // person for the outer and stress tags. Tag 1 and unknown tags speak nothing.
        switch (gotoTag) {
            case goto_open_door_tag: //正常开仓，验证开仓权限人员。
            case goto_emergency_open_bank_tag: //紧急开仓，验证开仓权限，并手动打开保险柜。
                MyLocalTTSUtils.speakF("请验证开库人员信息");
                break;
            case goto_setting_tag: //进入系统设置
            case goto_cancel_warning_tag: //取消设备安检告警
                MyLocalTTSUtils.speakF("请验证管理员信息");
                break;
            case goto_emergency_open_box_tag: //紧急打开保险柜，验证开仓权限，并打开保险柜
            case goto_input_box_tag: //验证开仓权限，并在被授权的保险柜放置。
            case goto_out_box_box_tag: //验证开仓权限，并在被授权的保险柜取出。
            case goto_emergency_in_put_box_tag: //紧急放入一个授权的保险柜。
            case goto_auth_fixa_user_output_tag:
            case goto_auth_fixa_user_input_tag:
                MyLocalTTSUtils.speakF("请验证使用人员信息");
                break;
            case goto_auth_user_outer_tag:
            case goto_auth_user_stress_tag:
                MyLocalTTSUtils.speakF("请验证人员信息");
                break;

        }
    }


    /**
     * Raw image bytes together with their width and height.
     */
    class PicInfo {
        byte[] data;
        int width;
        int height;

        public PicInfo(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * View callbacks for the presenter; a fresh instance comes from getAttachView. As an inner
     * class it reads and writes the fragment's fields and views directly, and its view-base
     * methods forward to the fragment.
     */
    public class MyView implements AuthCenterContract.IAuthCenterView<AuthCenterPersenter> {

        /**
         * Stress dialog handle; streeDialog cancels the previous one before storing a new one, so
         * at most one is held.
         */
        Dialog dialog;


        @Override
        public AuthCenterPersenter getP() throws Exception {
            return AuthCenterFragment.this.getP();
        }

        @Override
        public AuthCenterPersenter getP(IView iView) throws Exception {
            return AuthCenterFragment.this.getP(iView);
        }

        @Override
        public Lifecycle getLifecycle() {
            return AuthCenterFragment.this.getLifecycle();
        }

        @Override
        public void setHelperMessage() {
            AuthCenterFragment.this.setHelperMessage();
        }

        @Override
        public void changeTopBranch() {
            AuthCenterFragment.this.changeTopBranch();
        }

        /**
         * The null check skips updating when the image view is not bound.
         */
        @Override
        public void onFinglerCapImg(Bitmap fcapBitmap) {
            if (Obj.notNULL(iv_finger_image)) {
                iv_finger_image.setImageBitmap(fcapBitmap);
            }
        }

        /**
         * Routes a verified user by flow tag. A null user is ignored, and tags with no case here
         * (emergency open bank, emergency open box, input box, out box, emergency input box, tag
         * 1) do nothing in this method.
         */
        @Override
        public void onPassUser(UserInfo info) {
            if (Obj.isNULL(info)) {
                return;
            }
            switch (gotoTag) {
                case goto_setting_tag:
                    goSettIngMenu(info);//进入配置界面。
                    break;
                case goto_cancel_warning_tag:
                    cancelWarning();
                    break;
                case goto_open_door_tag:
                    goBack();//普通开柜 户授权人员信息结束，直接返回。
                    break;
                // Hands the user and tag to the FixationListAuthFragment found in the activity;
                // any exception from the lookup or from setOpData is printed, and goBack still
                // runs.
                case goto_auth_fixa_user_output_tag: {
                    try {
                        FixationListAuthFragment fixaAuthFragment = FragmentTools.findFragmentByClass(getActivity(), FixationListAuthFragment.class);
                        fixaAuthFragment.setOpData(info, gotoTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    goBack();
                    break;
                }
                // Same handoff as the output case; the receiving fragment tells the two apart by
                // the tag.
                case goto_auth_fixa_user_input_tag: {
                    try {
                        FixationListAuthFragment fixaAuthFragment = FragmentTools.findFragmentByClass(getActivity(), FixationListAuthFragment.class);
                        fixaAuthFragment.setOpData(info, gotoTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    goBack();
                    break;
                }
                // Sensors are stopped before the presenter starts the outer-door authorization, so
                // no further finger or face results arrive during it.
                case goto_auth_user_outer_tag: {
                    stopsenser();
                    try {
                        getP().authOuterUser(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Stops the sensors, then authStressUser goes home and posts the stress event; an
                // exception is printed and leaves the screen where it is.
                case goto_auth_user_stress_tag: {
                    stopsenser();
                    try {
                        authStressUser(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

        /**
         * Shows the stress dialog for the user and toasts the result the dialog reports through
         * its callback.
         */
        private void streeDialog(UserInfo info) {
            DialogUtils.cancelDialog(dialog);
            dialog = DialogHelper.showStressDialog(info, getContext(), new DialogHelper.onStressCall() {
                @Override
                public void onStress(boolean success) {
                    if (success) {
                        ToastTools.showShort(getContext(), "验证成功");
                    } else {
                        ToastTools.showShort(getContext(), "验证失败");
                    }
                }
            });
        }

        @Override
        public void waitOpenDoor() {
            ToastTools.showShort(getActivity(), "等待开门");
        }

        /**
         * Toasts, speaks and logs the timeout, then returns after the two-second delay of
         * delyBack.
         */
        @Override
        public void onOpenTimeOut() {
            ToastTools.showShort(getActivity(), "等待开门超时,请重试！");
            TextSpeak.speakChestLuckOpenTimeOut("等待开门超时,请重试！");
            OperateLogHalper.INSTANCE.log("等待开门超时,请重试！");
            delyBack();
        }

        /**
         * Stops the sensors, takes an open-bank picture (type 1) under a new event id, then shows
         * the manual-door hint dialog.
         */
        @Override
        public void onChestLuckOpen(Map<String, UserInfo> userInfoMap) {

            ToastTools.showShort(getActivity(), "锁已打开,请手动开门！");
            TextSpeak.speakChestLuckOpen("锁已打开,请手动开门！");
            OperateLogHalper.INSTANCE.log("锁已打开,请手动开门！");

            stopsenser();
            Logger.e("stopsenser");

            PictureTakeHelper.getInstance().tackPic(1, EventIdDao.getInstance().getNewId().getEventId()); //开仓图片

            // The dialog is posted to the UI thread, so this callback may be delivered on another
            // thread.
            RxUtils.runOnui(() -> {
                showGoInputDialog("锁已打开,请手动开门！");
            });

        }

        /**
         * Returns first and stops the sensors afterwards; the tag argument is not read.
         */
        @Override
        public void onChestLuckOpenFailed(String tag) {

            goBack();//普通开柜 户授权人员信息结束，直接返回。

            stopsenser();
        }

        /**
         * Closes the hint dialog and takes another type-1 picture. A box count of 0 leads to
         * HaventBoxFragment; otherwise the door-number type picks the list, for example a box
         * count of 3 with a double door opens BoxListFragment with only the user map, without the
         * flow tag.
         */
        @Override
        public void onChestDoorOpen(Map<String, UserInfo> userInfoMap) {
            cancelChectDialog();
            PictureTakeHelper.getInstance().tackPic(1, EventIdDao.getInstance().getNewId().getEventId()); //开仓图片
            int boxNum = BascSettingInfoDao.getInstance().getSettingInfo().getBoxCount();
            if (boxNum == 0) { //没有柜子的情况。
                nextFragment(HaventBoxFragment.newInstance());
            } else {
                switch (DevicesSyncInfoDao.getInstance().getDoorNumType()) {
                    case single://单门
                        nextFragment(FixationListUnAuthFragment.newInstant(userInfoMap, gotoTag));
                        break;
                    case doubled://双门
                        nextFragment(BoxListFragment.newInstant(userInfoMap));
                        break;
                    case single_a: //单门 A款
                        nextFragment(FixationListAuthFragment.newInstant(userInfoMap, gotoTag));
                        break;
                }
            }
        }

        @Override
        public void showInputPassword(UserInfo userInfo) {
            showPasswordDialog(userInfo);
        }

        /**
         * Speaks, toasts and logs the error, then shows the input area that the confirm button hid
         * and empties the password field for a new try.
         */
        @Override
        public void onPasswordError(UserInfo user) {

            TextSpeak.speakPasswordError();
            ToastTools.showShort(getActivity(), "密码错误,请重新输入");
            OperateLogHalper.INSTANCE.log("密码错误,请重新输入");
            if (Obj.notNULL(passwordDialogView)) {
                passwordDialogView.findViewById(R.id.rl_input_).setVisibility(View.VISIBLE);
                ((EditText) passwordDialogView.findViewById(R.id.et_password)).setText("");
            }
        }

        /**
         * Closes the password dialog; the next step is left to the presenter.
         */
        @Override
        public void onPasswordSuccess() {
            ToastTools.showShort(getContext(), "当前人员验证成功.");
            OperateLogHalper.INSTANCE.log("当前人员验证成功.");
            cancelPasswordDialog();

        }

        /**
         * Stops the sensors and takes an open-box picture (type 2). The first BoxManagerFragment
         * argument is 2 for the taking-out flows and 1 for the putting-in flows, with 2 as the
         * second argument in every case; for example goto_input_box_tag (6) becomes newInstance(1,
         * 2, status).
         */
        @Override
        public void onBoxLuckOpen(BoxLuckStatusHelper boxLuckStatus) {

            stopsenser();

            PictureTakeHelper.getInstance().tackPic(2, EventIdDao.getInstance().getNewId().getEventId()); //开柜图片
            switch (gotoTag) {
                case goto_emergency_open_box_tag: //紧急打开保险柜，验证开仓权限，并打开保险柜
                case goto_out_box_box_tag: //验证开仓权限，并在被授权的保险柜取出。
                    nextFragment(BoxManagerFragment.newInstance(2, 2, boxLuckStatus));
                    break;
                case goto_input_box_tag: //验证开仓权限，并在被授权的保险柜放置。
                    nextFragment(BoxManagerFragment.newInstance(1, 2, boxLuckStatus));
                    break;
                case goto_emergency_in_put_box_tag: //紧急放入一个授权的保险柜。
                    nextFragment(BoxManagerFragment.newInstance(1, 2, boxLuckStatus));
                    break;
            }
        }

        /**
         * Stops the sensors so no new verification arrives while the user picks a box.
         */
        @Override
        public void onOutputBox(UserInfo user, List<BoxStatusInfo> list) {
            stopsenser();
            showSelectBoxs(user, list);
        }


        /**
         * hasOther is passed on to UnFindBoxFragment; the user is not read.
         */
        @Override
        public void OnUserBoxNotfind(UserInfo userInfo, boolean hasOther) {
            nextFragment(UnFindBoxFragment.newInstance(hasOther));
        }

        public Map<String, UserInfo> getUserInfoMap() {
            return AuthCenterFragment.this.getUserInfoMap();
        }

        public BoxStatusInfo getBoxStatusInfo() {
            return AuthCenterFragment.this.getBoxStatusInfo();
        }

        /**
         * Distinct users verified on this screen, compared by employee id; their count decides
         * which of the two display slots the next user fills.
         */
        List<UserInfo> userInfos = new ArrayList<>();

        /**
         * A user whose employee id is already in the list is ignored. After adding, an odd count
         * fills slot 01 and an even count fills slot 02: the first user goes to 01, the second to
         * 02, and a third to 01 again, replacing the first user's display.
         */
        public void onAuthPassUser(UserInfo user) {

            for (UserInfo info : userInfos) {
                if (info.getEmpId().equals(user.getEmpId())) {
                    return;
                }
            }
            userInfos.add(user);

            // May be null when no face record or no decodable photo exists, which clears the
            // slot's image.
            Bitmap bitmap = getUserImage(user);

            if ((userInfos.size() & 1) == 1) { //奇数
                iv_user_pic_01.setImageBitmap(bitmap);

                tv_name_01.setText("姓         名：" + user.getRealname());

                tv_number_01.setText("工         号：" + user.getEmpId());

                // Role and verification type codes become display text through their enum lookups
                // before being put after the fixed labels.
                String userType = RoleType.Type.getType(user.getRoleType()).str();
                tv_user_01.setText("角         色：" + userType);

                String mode = UserVerifyType.VerifyType.getVerifyType(user.getVerifyType()).str();
                tv_mode_01.setText("认证方式：" + mode);
            } else {

                iv_user_pic_02.setImageBitmap(bitmap);

                tv_name_02.setText("姓         名：" + user.getRealname());

                tv_number_02.setText("工         号：" + user.getEmpId());

                String userType = RoleType.Type.getType(user.getRoleType()).str();
                tv_user_02.setText("角         色：" + userType);

                String mode = UserVerifyType.VerifyType.getVerifyType(user.getVerifyType()).str();
                tv_mode_02.setText("认证方式：" + mode);
            }
        }

        /**
         * Looks up the face record by employee id, Base64-decodes its photo and decodes that into
         * a bitmap; returns null when the record is missing or the bytes do not decode.
         */
        private Bitmap getUserImage(UserInfo user) {
            FaceInfo info = FaceInfoDao.getInstance().getFaceInfoBiEmid(user.getEmpId());
            if (Obj.notNULL(info)) {
                byte[] data = Base64Util.decode(info.getPhotoData());
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (Obj.notNULL(bitmap)) {
                    return bitmap;
                }
            }
            return null;
        }

        /**
         * The parameter gotoTag hides the field. For the emergency open-box and emergency put-in
         * tags, CallCenterFragment gets this fragment's stored map, the incoming map and the box
         * status; any other tag passes only itself and the incoming map.
         */
        public void goCenterCall(int gotoTag, Map<String, UserInfo> userInfoMap) {

            stopsenser();
            if (gotoTag == goto_emergency_open_box_tag) {
                nextFragment(CallCenterFragment.newInstant(gotoTag, getUserInfoMap(), userInfoMap, getBoxStatusInfo()));
            } else if (gotoTag == goto_emergency_in_put_box_tag) {
                nextFragment(CallCenterFragment.newInstant(gotoTag, getUserInfoMap(), userInfoMap, getBoxStatusInfo()));
            } else {
                nextFragment(CallCenterFragment.newInstant(gotoTag, userInfoMap));
            }
        }

        public void hidePassWord() {
            cancelPasswordDialog();
        }

        /**
         * Only the image view is null-checked; the text view is expected to be bound together with
         * it.
         */
        public void onFinglerStatue(boolean passed) {
            if (Obj.notNULL(iv_finger_status)) {
                iv_finger_status.setImageResource(passed ? R.mipmap.auth_succ : R.mipmap.auth_failed);
                tv_finger_status.setText(passed ? "验证成功" : "验证失败");
            }
        }


        public void onFaceAuthStatus(boolean passed) {
            if (Obj.notNULL(iv_face_status)) {
                iv_face_status.setImageResource(passed ? R.mipmap.auth_succ : R.mipmap.auth_failed);
                tv_face_status.setText(passed ? "验证成功" : "验证失败");
            }
        }

        /**
         * Stops the sensors once verification is accepted so no further results arrive while the
         * presenter continues.
         */
        public void onAuthPass() {
            ToastTools.showShort(getContext(), "验证通过请稍后。");
            MyLocalTTSUtils.speakF("验证通过请稍后。");
            stopsenser();
        }

        /**
         * Stops the sensors before leaving so the camera and finger reader do not keep running
         * after the screen is popped.
         */
        public void onAuthTimeOut() {
            ToastTools.showShort(getContext(), "验证超时。");
            MyLocalTTSUtils.speakF("验证超时。");
            stopsenser();
            goBack();
        }

        /**
         * Lets the presenter see whether a back or home navigation has already started.
         */
        public boolean isClickBack() {
            return clickBack;
        }

        public void onUnallowOuter() {
            showUnEnterUserDialog();
        }

        /**
         * Each of the outer-door and open-failure results below shows a centered toast, some also
         * speak, and all leave through the delayed delyBack so the message can be seen first.
         */
        public void onOuterFailed() {
            SafeToast.show(getContext(), "人员未出门", 0, Gravity.CENTER);
            delyBack();
        }

        public void onOuterSuccess() {
            SafeToast.show(getContext(), "人员出门", 0, Gravity.CENTER);
            delyBack();
        }

        public void onOuterDoorOpen() {
            SafeToast.show(getContext(), "门锁开启，请前往出门", 0, Gravity.CENTER);
            MyLocalTTSUtils.speakF("门锁开启，请前往出门");
            delyBack();
        }

        public void onUserEnterIng() {
            SafeToast.show(getContext(), "人员进门中，请稍后再试", 0, Gravity.CENTER);
            MyLocalTTSUtils.speakF("人员进门中，请稍后再试");
            delyBack();
        }

        public void onOpenBoxFailed() {
            SafeToast.show(getContext(), "仓门开启失败", 0, Gravity.CENTER);
            MyLocalTTSUtils.speakF("仓门开启失败");
            delyBack();
        }
    }

    /**
     * A new MyView is created on each call, but its userInfos list lives in that instance, so the
     * duplicate check holds only for the view the presenter keeps.
     */
    @Override
    public IView getAttachView() {
        return new MyView();
    }


    /**
     * Stops the sensors, closes the hint dialog and dismisses the password dialog as the fragment
     * goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopsenser();
        cancelChectDialog();

        DialogUtils.cancelDialog(inputPasswordDialog);

    }


    //取消急救，恢复工作状态。
    private void cancelWarning() {
        try {
            BottomNavFragment bottomNavFragment = FragmentTools
                    .findFragmentByClass(getActivity(), BottomNavFragment.class);
            bottomNavFragment.clearWaring();
        } catch (Exception e) {
            e.printStackTrace();
            SerilalDataSendHelper.devicesWarning(0);
        }
        goBack();
    }

    // Returns home and posts the stress authentication event for the user.
    private void authStressUser(UserInfo info) {
        goHome();
        EventBus.getDefault().post(new EventAuthStress(info));
    }


    /**
     * Shows and speaks the refusal, then goes back after the delay of delyBack.
     */
    private void showUnEnterUserDialog() {
        SafeToast.show(getContext(), "非进入人员", 0, Gravity.CENTER);
        MyLocalTTSUtils.speakF("非进入人员");
        delyBack();
    }


    /**
     * The dialog is kept in chestDialog so onChestDoorOpen, its own button and onDestroy can close
     * it.
     */
    private void showGoInputDialog(String hit) {
        chestDialog = DialogHelper.showHintDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelChectDialog();
            }
        }, hit);

    }

    /**
     * Nulled after cancelling so a later call acts on no stale dialog.
     */
    private void cancelChectDialog() {
        DialogUtils.cancelDialog(chestDialog);
        chestDialog = null;
    }

    /**
     * Waits two seconds on a timer subscription tied to the fragment's lifecycle, then calls
     * goBack, which keeps its own presenter and clickBack checks.
     */
    private void delyBack() {
        RxUtils.toSubscribe(Observable.timer(2, TimeUnit.SECONDS), new BaseObserver<Long>() {
            @Override
            protected void accept(Long aLong) {
                goBack();
            }

        }, getLifecycle());
    }

    /**
     * Builds a non-cancelable list dialog of the user's boxes and speaks the selection prompt.
     * Picking a row opens that box for the user and closes the dialog; the back button closes it
     * and leaves the screen.
     */
    private void showSelectBoxs(UserInfo user, List<BoxStatusInfo> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.dialog_output_box_list, null);
        builder.setView(view).setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();

        TextSpeak.speakSelectOpenBox();

        RecyclerView rv_select_out_box = view.findViewById(R.id.rv_select_out_box);
        rv_select_out_box.setLayoutManager(new LinearLayoutManager(getActivity()));
        SelectBoxListAdapter adapter = new SelectBoxListAdapter(getActivity(), list, user);
        rv_select_out_box.setAdapter(adapter);
        adapter.setOnItemClick(new OnItemClickLis() {
            @Override
            public void onItemClick(View view, int position, Object obj, Object obj1) {
                // The adapter is expected to pass the row's BoxStatusInfo first and the UserInfo
                // second; other types here would fail the casts.
                clickItem((BoxStatusInfo) obj, (UserInfo) obj1);
                cancelSelectBox();
                ToastTools.showShort(getContext(), "请稍后");
            }
        });

        view.findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelSelectBox();
                goBack();
            }
        });
    }

    /**
     * Dismisses only a showing dialog, but clears the reference in every case so showSelectBoxs
     * can build a new one.
     */
    private void cancelSelectBox() {
        if (Obj.notNULL(alertDialog) && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }


    public void cancelPasswordDialog() {
        if (Obj.notNULL(inputPasswordDialog) && inputPasswordDialog.isShowing()) {
            inputPasswordDialog.dismiss();
        }
        inputPasswordDialog = null;
    }

    /**
     * Dismisses any earlier password dialog first, so only the newest dialog and its view are
     * held; passwordDialogView is reused later by onPasswordError.
     */
    public void showPasswordDialog(UserInfo userInfo) {

        cancelPasswordDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        passwordDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_password, null);
        builder.setView(passwordDialogView).setCancelable(false);
        inputPasswordDialog = builder.create();
        inputPasswordDialog.show();

        passwordDialogView.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = ((EditText) passwordDialogView.findViewById(R.id.et_password)).getText().toString();
                // An empty entry only shows a toast; the presenter is not called.
                if (TextUtils.isEmpty(password)) {
                    ToastTools.showShort(getActivity(), getString(R.string.please_input_p));
                    return;
                }
                // The input area stays hidden while the presenter checks the password;
                // onPasswordError makes it visible again.
                passwordDialogView.findViewById(R.id.rl_input_).setVisibility(View.INVISIBLE);
                try {
                    getP().matchPassword(userInfo, password);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Cancelling the password closes the dialog and leaves the whole screen.
        passwordDialogView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPasswordDialog();
                goBack();
            }
        });


    }

    /**
     * Sensors are stopped before the settings menu replaces this screen; the verified user is
     * passed to it.
     */
    private void goSettIngMenu(UserInfo user) {
        stopsenser();
        nextFragment(SysManageMenuFragment.newInstance(user));
    }

    /**
     * Only hiding stops the sensors; nothing in this class restarts them when the fragment is
     * shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopsenser();
        }
    }

    /**
     * Both calls share one try, so if stopFinger throws, the camera preview is not stopped and the
     * error is only printed.
     */
    private void stopsenser() {
        try {
            getP().stopFinger();
            Helper.getInstant().stopPerview();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Flows that may have opened a door or box go through checkDoorOpenHome; the settings,
     * warning, outer, stress and unknown tags go straight to toMian.
     */
    @Override
    public void goHome() {
        switch (gotoTag) {
            case goto_open_door_tag: //正常开仓，验证开仓权限人员。
            case goto_emergency_open_bank_tag: //紧急开仓，验证开仓权限，并手动打开保险柜。
            case goto_emergency_open_box_tag: //紧急打开保险柜，验证开仓权限，并打开保险柜
            case goto_input_box_tag: //验证开仓权限，并在被授权的保险柜放置。
            case goto_out_box_box_tag: //验证开仓权限，并在被授权的保险柜取出。
            case goto_emergency_in_put_box_tag: //紧急放入一个授权的保险柜。
            case goto_auth_fixa_user_output_tag:
            case goto_auth_fixa_user_input_tag:
                checkDoorOpenHome();
                break;
            default:
                toMian();
                break;
        }
    }

    /**
     * Asks each list fragment in the activity whether its door or lock is still open. Each later
     * answer replaces unClose, so when both BoxListFragment and FixationListUnAuthFragment exist,
     * the latter decides. A FixationListAuthFragment takes over the home navigation itself and the
     * method returns there.
     */
    private void checkDoorOpenHome() {
        boolean unClose = false;

        try {
            BoxListFragment boxListFragment = FragmentTools
                    .findFragmentByClass(getActivity(), BoxListFragment.class);
            FixationListUnAuthFragment fixaUnListFragment = FragmentTools.findFragmentByClass(getActivity(), FixationListUnAuthFragment.class);
            FixationListAuthFragment fixaAuthFragment = FragmentTools.findFragmentByClass(getActivity(), FixationListAuthFragment.class);

            if (Obj.notNULL(boxListFragment)) {
                try {
                    unClose = boxListFragment.getP().isDoorOrLuckOpen();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Obj.notNULL(fixaAuthFragment)) {
                try {
                    unClose = fixaAuthFragment.getP().isDoorOpen();
                    clickBack = true;
                    fixaAuthFragment.goHome();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Obj.notNULL(fixaUnListFragment)) {
                try {
                    unClose = fixaUnListFragment.getP().isDoorOpen();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only a spoken reminder; the navigation below is skipped while a door is reported
            // open.
            if (unClose) {
                MyLocalTTSUtils.speakF("请先关闭柜门 ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Goes to the main screen only when the presenter allows going back and no door was
        // reported open, marking clickBack first.
        try {
            if (getP().checkGoBack() && !unClose) {
                clickBack = true;
                toMian();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The presenter may veto leaving, but if checkGoBack throws, the veto is skipped and the pop
     * goes ahead.
     */
    @Override
    public void goBack() {
        try {
            if (!getP().checkGoBack()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stops repeated calls, for example a delayed delyBack arriving after the user already
        // pressed back, from popping the stack twice.
        if (clickBack) {
            return;
        }

        clickBack = true;

        try {
            getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Set by goBack and checkDoorOpenHome; it is never reset in this class, so goBack pops at most
     * once per instance.
     */
    public boolean clickBack = false;

    /**
     * Wraps the chosen user in a one-entry map keyed by employee id, the form openBoxluck takes;
     * errors are only printed.
     */
    private void clickItem(BoxStatusInfo boxStatusInfo, UserInfo userInfo) {
        try {
            HashMap<String, UserInfo> userInfoHashMap = new HashMap<>();
            userInfoHashMap.put(userInfo.getEmpId(), userInfo);
            getP().openBoxluck(boxStatusInfo, userInfoHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Layout inflated by the base fragment for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_cneter;
    }

    /**
     * Fixed step hint shown while waiting for a person to verify.
     */
    @Override
    protected String getStepHintStr() {
        return "等待人员验证";
    }
}
