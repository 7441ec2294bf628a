/*
 * Screen for capturing a user's face. initData gives the user to the presenter, shows the face
 * area, starts the RGB and IR camera previews with their face-rectangle overlays using one stored
 * orientation, then asks the presenter to start face capture. Public methods report outcomes by
 * toast and by speech through MyLocalTTSUtils; success goes back to the previous screen after 1.5
 * s. The presenter calls are each wrapped in a try/catch, so a failure there is only printed and
 * setup continues.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.FaceSettingInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.mvp.persenter.FaceFeaturePersenter;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.arcsoft.core.Helper;
import com.arcsoft.core.widget.FaceRectView;
import com.kongzue.dialog.v3.TipDialog;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.db.dao.FaceSettingInfoDao;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.ToastTools;
import com.draratra.utilslib.ui.custom.SafeToast;

/**
 * 人脸特征采集
 */
public class FaceFeatureFragment extends BaseMainFragment<FaceFeaturePersenter> {
    /**
     * Container for the face previews; initData makes it visible.
     */
    @BindView(R.id.rl_face_)
    View rl_face_;
    /**
     * Preview surfaces for the RGB and IR cameras, each paired with a FaceRectView overlay passed
     * to Helper along with it.
     */
    @BindView(R.id.tv_face_camera)
    TextureView tv_face_camera;



    @BindView(R.id.frv_face)
     com.arcsoft.core.widget.FaceRectView frv_face;
    @BindView(R.id.tv_face_ir)
     TextureView tv_face_ir;
     @BindView(R.id.frv_face_ir)
     com.arcsoft.core.widget.FaceRectView frv_face_ir;


    /**
     * Set by newInstant and passed to the presenter in initData.
     */
    private UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Factory that stores the user before the fragment is shown; it returns the plain Fragment
     * type.
     */
    public static Fragment newInstant(UserInfo info) {
        FaceFeatureFragment fragment = new FaceFeatureFragment();
        fragment.setUserInfo(info);
        return fragment;
    }

    @Override
    public void initView(View mContextView) {
        super.initView(mContextView);
    }



    @Override
    public void initData() {

        OperateLogHalper.INSTANCE.log("特征提取界面");
        try {
            // Any exception here is printed, and the cameras are still set up afterwards.
            getP().setUserInfo(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl_face_.setVisibility(View.VISIBLE);

        // Both the RGB camera and the IR camera use the same stored orientation setting, 0 when
        // no settings row is stored.
        FaceSettingInfo faceSettingInfo = FaceSettingInfoDao.getInstance().getSettingInfo();
        int camerOri = Obj.isNULL(faceSettingInfo) ? 0 : faceSettingInfo.getCamerOri();
        // The RGB preview starts before the IR preview, and both start before startFace is called
        // below.
        Helper.getInstant().initRgbCamera(tv_face_camera, frv_face, camerOri);
        Helper.getInstant().initIrCamera(tv_face_ir,frv_face_ir,camerOri);

        try {
            getP().startFace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the face-capture helper text from getHelperMessage.
        setHelperMessage();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getHelperMessage() {
        return getString(R.string.str_helper_gather_face_info);
    }

    @Override
    protected String getStepHintStr() {
        return getString(R.string.welcome_use);
    }

    /**
     * Closes any tip dialog and speaks the given message, without showing a toast.
     */
    public void onRegisterFailed(String message) {
        TipDialog.dismiss();
        MyLocalTTSUtils.speakF(message);
    }

    public void onRegisterFaceSuccess() {
        ToastTools.showShort(getActivity(), "人脸注册成功！");
        MyLocalTTSUtils.speakF("人脸注册成功!");
        // Waits 1500 ms before going back so the success toast and speech are not cut off.
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                goBack();
            }
        }, 1500);
    }

    /**
     * The failure is reported by toast and speech, and the screen stays open for another try.
     */
    public void onRegisterFaceFailed(String message) {
        ToastTools.showShort(getActivity(), "人脸注册失败请重试.");
        MyLocalTTSUtils.speakF("人脸注册失败请重试.");
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feature_face;
    }

    /**
     * Asks for only one person in front of the camera, by speech and by a centered toast.
     */
    public void onMoreFace() {
        MyLocalTTSUtils.speakF("请保持一个人员.");
        SafeToast.show(getContext(),"请保持一个人员",Toast.LENGTH_SHORT,Gravity.CENTER);
    }
}
