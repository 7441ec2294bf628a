/*
 * Screen that captures a user's normal or duress fingerprint. newInstant stores the user and the
 * feature type. initData shows the first prompt, gives both to FingerFeaturePersenter and starts
 * capture. The presenter reports back through the public on* methods, which only change the hint,
 * the image, toasts and speech. Success is latched in registered, so the device's own register
 * callback cannot overwrite the final message and only one delayed goBack is scheduled.
 */
package com.pririrex.tailbox.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.mvp.persenter.FingerFeaturePersenter;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.ToastTools;

/**
 * @describe 指纹特征采集（普通指纹 / 胁迫指纹），由 UserManageFragment 打开；采集与保存由
 * FingerFeaturePersenter 完成，保存成功后返回
 */
public class FingerFeatureFragment extends BaseMainFragment<FingerFeaturePersenter> {

    private ImageView iv_finger_image;
    private TextView tv_finger_hint;

    private UserInfo userInfo;
    /**
     * Defaults to NORMAL, so a fragment built without newInstant captures an ordinary fingerprint.
     */
    private FingerFeatureType featureType = FingerFeatureType.NORMAL;
    /**
     * 已保存成功：之后到达的设备注册回调不再改提示，也只返回一次
     */
    private boolean registered = false;

    public static Fragment newInstant(UserInfo info, FingerFeatureType featureType) {
        FingerFeatureFragment fragment = new FingerFeatureFragment();
        fragment.userInfo = info;
        fragment.featureType = featureType;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feature_finger;
    }

    @Override
    protected String getHelperMessage() {
        // Only STRESS selects the duress help text; every other type gets the normal one.
        return getString(featureType == FingerFeatureType.STRESS
                ? R.string.str_helper_gather_stress_finger : R.string.str_helper_gather_finger);
    }

    @Override
    protected String getStepHintStr() {
        return getString(R.string.str_titel_finger_feature);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        iv_finger_image = view.findViewById(R.id.iv_finger_image);
        tv_finger_hint = view.findViewById(R.id.tv_finger_hint);
    }

    @Override
    public void initData() {
        OperateLogHalper.INSTANCE.log("指纹采集界面 " + featureType);
        showHint("请按压手指");
        // Presenter errors are only printed, and the hint stays at the first prompt.
        try {
            getP().setUserInfo(userInfo);
            getP().startFingler(featureType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setHelperMessage();
    }

    private void showHint(String hint) {
        // Does nothing until initView has found the hint view.
        if (Obj.notNULL(tv_finger_hint)) {
            tv_finger_hint.setText(hint);
        }
    }

    public void onFingerImage(Bitmap bitmap) {
        // A null bitmap leaves the previous image in place.
        if (Obj.notNULL(iv_finger_image) && Obj.notNULL(bitmap)) {
            iv_finger_image.setImageBitmap(bitmap);
        }
    }

    /**
     * 需要再次按压；次数已由 presenter 播报（各指纹设备传来的数值含义不同，这里不显示）
     */
    public void onPressAgain(int count) {
        showHint("请再次按压同一手指");
    }

    /**
     * step 从 1 开始
     */
    public void onStep(int step) {
        // Example: step 2 shows the prompt to place the finger for the 2nd time.
        showHint("请第" + step + "次放置手指");
    }

    public void onRegisterFailed(String message) {
        // A failure leaves registered unset, so a later onRegisterSuccess still completes.
        showHint(message);
        ToastTools.showShort(getActivity(), message);
        MyLocalTTSUtils.speakF(message);
    }

    /**
     * 指纹已保存到本地并上报
     */
    public void onRegisterSuccess() {
        // Only the first success counts; repeated calls neither announce again nor schedule
        // another return.
        if (registered) {
            return;
        }
        registered = true;
        showHint("指纹录入成功");
        ToastTools.showShort(getActivity(), "指纹录入成功！");
        MyLocalTTSUtils.speakF("指纹录入成功");
        // goBack runs 1500 ms after the success message and speech are started.
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                goBack();
            }
        }, 1500);
    }

    /**
     * 设备已注册该指纹（user 为指纹 id），等待保存
     */
    public void onRegisterSuccess(String user) {
        // The registered check runs on the UI thread as well, so a success already handled is not
        // overwritten by this interim message.
        RxUtils.runOnui(() -> {
            if (!registered) {
                showHint("指纹采集完成，正在保存...");
            }
        });
    }
}
