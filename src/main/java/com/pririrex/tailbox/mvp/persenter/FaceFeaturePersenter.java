/*
 * Drives face registration for one employee. startFace wires face-count, recognition and
 * registration callbacks onto the face helper, and each recognized face is checked against the
 * face library and the face-to-employee links. A face that is unknown, below threshold, unlinked,
 * or linked to the same employee is passed to registerReady under the employee id. A face linked
 * to another employee is refused with speech and a toast. A successful registration is encoded,
 * saved through FaceInfoDao and FaceRelevanceDao, and reported to the fragment. setUserInfo must
 * run before recognition, and stopFace, also run when the view detaches, stops the preview and
 * clears the callbacks.
 */
package com.pririrex.tailbox.mvp.persenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.FaceInfoDao;
import com.pririrex.tailbox.db.dao.FaceRelevanceDao;
import com.pririrex.tailbox.log.FaceLogHelper;
import com.pririrex.tailbox.ui.fragment.FaceFeatureFragment;
import com.arcsoft.arcfacedemo1.ui.model.CompareResult;
import com.arcsoft.core.Helper;
import com.arcsoft.core.callback.OnFaceNumCountCall;
import com.arcsoft.core.callback.OnRegisterFinishedCallback;
import com.arcsoft.core.data.RegisterFaceInfo;
import com.arcsoft.core.data.SceneFaceInfo;
import com.arcsoft.core.facedb.entity.FaceEntity;
import com.arcsoft.core.util.ConfigUtil;
import com.arcsoft.core.util.face.RecognizeCallback;
import com.arcsoft.core.util.face.model.FacePreviewInfo;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.db.bean.FaceInfo;
import com.torrozo.tailbox.db.bean.FaceRelevance;
import com.torrozo.tailbox.helper.TextSpeak;
import com.torrozo.tailbox.http.entity.AddFaceInfoRequestEntity;
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter;
import com.draratra.aland_public_module.encryption.EncryptionHelper;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.mvp.IModle;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.AesBase64EncryptUtils;
import com.draratra.utilslib.data.Base64Util;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.ToastTools;

import java.io.ByteArrayOutputStream;

public class FaceFeaturePersenter<M extends IModle>  extends ManBasePersenter<FaceFeatureFragment,M> {
    @Override
    protected void prepareSetHelper() {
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
     * Set in startFace and kept after stopFace, so a later startFace restarts the preview before
     * wiring the callbacks again.
     */
    private Helper faceHelper;
    private FaceInfoDao faceInfoDao = FaceInfoDao.getInstance();
    private final FaceRelevanceDao faceRelevanceDao = FaceRelevanceDao.getInstance();
    /**
     * The helper is fetched and wired on every call; later calls also restart the preview, so the
     * callbacks cleared by stopFace are set again.
     */
    public void startFace(){
        //  引导用户注册人脸
        //  通过 助手的单例模式 拿到助手的实例
        //  判断助手初始化
        if(faceHelper!=null) {
            faceHelper.startPerview();
        }
        faceHelper = Helper.getInstant();
        faceHelper.setOnFaceNumCountCall(new OnFaceNumCountCall() {
            @Override
            public boolean onFaceNum(int faceNum) {
                Logger.e("facenum: "+faceNum);
                //人脸多于1张即提示
                boolean morehface = faceNum>1;
                // With two or more faces the view is warned and false is returned; with 0 or 1
                // face it returns true and the view is not touched.
                if(morehface) {
                    try {
                        getV().onMoreFace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return !morehface;
            }
        });
        faceHelper.setRecognizeCallback(new RecognizeCallback() {
            @Override
            public void onRecognized(SceneFaceInfo data, CompareResult compareResult, Integer liveness, boolean similarPass) {
                //识别到人脸 第一步判断是否识别到了人脸 即 data compareResult 任一为空可能没识别
                FaceLogHelper.INSTANCE.log(String.format("FaceFeaturePersenter onRecognized similarPass: %s liveness:%d",similarPass,liveness));
                // Without a passing similarity, registration starts at once. If similarity passes
                // but compareResult is null, no branch runs and nothing happens.
                if(!similarPass){
                    //相似度未通过
                    FaceLogHelper.INSTANCE.log("人脸库无此人");
                    faceHelper.registerReady(getRegisterFaceID());
                }else if(Obj.notNULL(compareResult)){
                    double thread =  ConfigUtil.getRecognizeThreshold(App.getContext());
                    // The threshold is relaxed by 0.01. With a threshold of 0.8, a similarity of
                    // 0.795 counts as a match because 0.79 > 0.795 is false, while 0.785 goes to
                    // registration.
                    if((thread-0.01)> compareResult.getSimilar()){
                        //匹配结果低于设置阈值
                        FaceLogHelper.INSTANCE.log("人脸库无此人");
                        faceHelper.registerReady(getRegisterFaceID());
                    }else {
                        // The matched entity's user name is the face id used as the key into
                        // FaceRelevance.
                        String faceId = compareResult.getFaceEntity().getUserName();
                        FaceLogHelper.INSTANCE.log("人脸已存在  "+faceId);
                        //判断是否emp已有脸
                        FaceRelevance faceRelevance = faceRelevanceDao.getFaceRelevanceByFaceId(faceId);
                        if(Obj.notNULL(faceRelevance)){
                            String empId = faceRelevance.getEmpId();
                            // This dereferences userInfo, so setUserInfo must have been called
                            // before a linked face is recognized.
                            boolean isSelf = userInfo.getEmpId().equals(empId);
                            // The same employee may register again under their own id. Another
                            // employee's face stops here without registerReady, so no registration
                            // follows.
                            if(isSelf){
                                //本人重复认证
                                faceHelper.registerReady(getRegisterFaceID());
                            }else{
                                //脸被别人占用
                                MyLocalTTSUtils.speakF("该人脸用户已存在，请勿重复注册");
                                runOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastTools.showShort(getContext(),"该人脸用户已存在，请勿重复注册！");
                                    }
                                });
                            }
                        }else {
                            // The face is in the library but linked to no employee, so it can be
                            // claimed by this one.
                            FaceLogHelper.INSTANCE.log("人脸未关联");
                            faceHelper.registerReady(getRegisterFaceID());
                        }
                    }
                }
            }

            @Override
            public void onCameraOpen(int cameraId) {
                //打开摄像头
                FaceLogHelper.INSTANCE.log("onCameraOpen "+cameraId);

            }
        });
        faceHelper.setOnRegisterFinishedCallback(new OnRegisterFinishedCallback() {
            @Override
            public void onRegisterFinished(FacePreviewInfo facePreviewInfo, boolean register) {
                // This overload only logs; saving happens in the RegisterFaceInfo overload below.
                FaceLogHelper.INSTANCE.log("onRegisterFinished "+register);
            }

            @Override
            public void onRegisterFinished(RegisterFaceInfo registerFaceInfo) {
                //人脸注册结果
                FaceLogHelper.INSTANCE.log("onRegisterFinished "+registerFaceInfo);
                // Success needs a non-null result, isSuccess() true and a face entity, because
                // pushFaceFeature reads the feature data and image path from that entity.
                boolean res = Obj.notNULL(registerFaceInfo) && registerFaceInfo.isSuccess() && Obj.notNULL(registerFaceInfo.getFaceEntity());
                if(res){
                    FaceLogHelper.INSTANCE.log("注册成功");
                    pushFaceFeature(registerFaceInfo);
                }else {
                    FaceLogHelper.INSTANCE.log("注册失败");
                    runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getV().onRegisterFaceFailed("注册失败");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    private void pushFaceFeature(RegisterFaceInfo registerFaceInfo){
        // Encoding, image decoding and the database writes run on a new thread; only the success
        // callback is posted back to the UI.
        RxUtils.runNewTherad(() ->{
            AddFaceInfoRequestEntity f = new AddFaceInfoRequestEntity();
            f.setEmpId(userInfo.getEmpId());

            // The registered name becomes the face id that links the FaceInfo and FaceRelevance
            // rows in saveFaceInfoToDB.
            f.setFaceId(registerFaceInfo.getName());

            String ff = Base64Util.encode(registerFaceInfo.getFaceEntity().getFeatureData());
            f.setFeature(ff);

            //图片转 Base64
            String p = registerFaceInfo.getFaceEntity().getImagePath();
            // If the file cannot be decoded (decodeFile then returns null) or compressed, the
            // exception is swallowed. The photo data stays unset, but the feature is still saved
            // and success is still reported.
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(p);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG,90,baos);
                String imageBase64 = Base64Util.encode(baos.toByteArray());
                f.setPhotoData(imageBase64);
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveFaceInfoToDB(f);
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        getV().onRegisterFaceSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        });
        // This is queued right after the thread starts, not after it finishes, so the wait prompt
        // does not depend on the save completing.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                ToastTools.showShort(getContext(),"请稍后..");
                TextSpeak.speakPleaseWait();
            }
        });

    }

    private void saveFaceInfoToDB(AddFaceInfoRequestEntity f){
        FaceInfoDao faceInfoDao1 = FaceInfoDao.getInstance();
        FaceInfo faceInfo = new FaceInfo();
        faceInfo.setEmpId(f.getEmpId());
        faceInfo.setFaceId(f.getFaceId());
        try {
            // The photo is AES-encrypted with EncryptionHelper.publicKey before storage. If that
            // throws, the photo field is left unset and the row is still written.
            String encPhotoData = AesBase64EncryptUtils.aesEncrypt(f.getPhotoData(), EncryptionHelper.publicKey);
            faceInfo.setPhotoData(encPhotoData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The feature is stored as the Base64 text built in pushFaceFeature, without the AES step.
        faceInfo.setFeature(f.getFeature());
        faceInfoDao1.addOrUpdate(faceInfo);

        // The link row ties this employee to the face id just stored, which is what onRecognized
        // later looks up by face id.
        FaceRelevance faceRelevance = new FaceRelevance();
        faceRelevance.setEmpId(f.getEmpId());
        faceRelevance.setFaceId(f.getFaceId());
        FaceRelevanceDao.getInstance().addOrUpdateByEmpId(faceRelevance);
    }

    private void relvanceFace(RegisterFaceInfo registerFaceInfo){
        FaceRelevance f = new FaceRelevance();
        f.setEmpId(userInfo.getEmpId());
        f.setFaceId(registerFaceInfo.getName());
        FaceRelevanceDao.getInstance().addOrUpdateByEmpId(f);
    }

    /**
     * The employee being registered, set through setUserInfo and read by onRecognized,
     * pushFaceFeature and getRegisterFaceID.
     */
    private UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }


    @Override
    public void deattachView() {
        super.deattachView();
        // stopFace clears every callback, so the helper no longer holds callbacks that call getV()
        // after detach.
        stopFace();
    }

    public void stopFace(){
        // The null check covers the case where startFace never ran.
        if(Obj.notNULL(faceHelper)){
            faceHelper.stopPerview();
            faceHelper.setRecognizeCallback(null);
            faceHelper.setOnRegisterFinishedCallback(null);
            faceHelper.setOnFaceNumCountCall(null);
        }
    }

    /**
     * The employee id doubles as the face id passed to registerReady; with no user set, an empty
     * string is returned.
     */
    private String getRegisterFaceID(){
        if(Obj.notNULL(userInfo)){
            return userInfo.getEmpId();
        }
        return "";
    }
}
