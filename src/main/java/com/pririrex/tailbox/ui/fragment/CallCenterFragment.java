/*
 * Drives the screen shown while the terminal calls a management center. It asks the presenter to
 * connect, opens the camera preview and starts a countdown through the presenter's timeCount;
 * onTime rewrites the hint text and goes back once time reaches zero. Presenter callbacks change
 * the shared fields time, string and calling to pick the next message and wait, for example 8
 * ticks after a connect timeout or 3 after a refused unlock. On an allowed unlock or box opening
 * it opens the lock or box through the presenter, takes a picture, and moves to a fragment chosen
 * by tag and the configured door type, passing on the allowed users in allowPassMap.
 */
package com.pririrex.tailbox.ui.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.pririrex.kot.ui.FixationListAuthFragment;
import com.pririrex.kot.ui.FixationListUnAuthFragment;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.helper.BoxLuckStatusHelper;
import com.pririrex.tailbox.helper.CallIngHelper;
import com.pririrex.tailbox.helper.DialogHelper;
import com.pririrex.tailbox.helper.UserOpHelper;
import com.pririrex.tailbox.helper.camera.PictureTakeHelper;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.mvp.persenter.CallCenterPersenter;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.db.dao.EventIdDao;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.DialogUtils;
import com.draratra.utilslib.ui.FragmentTools;

import java.util.Iterator;
import java.util.Map;

/**
 * getP() returns the presenter of this type. Nearly every call on it is wrapped in try/catch, so a
 * failure is only printed and the screen keeps going.
 */
public class CallCenterFragment extends BaseMainFragment<CallCenterPersenter> {

    @BindView(R.id.tv_hint_text)
    TextView tv_hint_text;

    @BindView(R.id.iv_av_pic)
    ImageView iv_av_pic;   //视频图像层

    @BindView(R.id.tv_camera_surface)
    SurfaceView tv_camera_surface;    //预览界面

    @BindView(R.id.pb_wait)
    ProgressBar pb_wait;

    @BindView(R.id.bt_re_call)
    View bt_re_call;


    /**
     * Box the call is about. When it is null, initData skips setting the box operator and null is
     * passed to the presenter.
     */
    private BoxStatusInfo boxStatusInfo;  //呼叫的箱子状态

    /**
     * Call-end dialog. cancelDialog closes it before each new countdown message and on destroy,
     * and showCallEndDialog replaces it.
     */
    private Dialog callEndDialog;

    /**
     * Remaining ticks. onTime decrements before showing, so from 120 the first text shows 119.
     * Retry, the callbacks and resetTime overwrite it.
     */
    private int time =120;  //呼叫等待时间
    /**
     * Message template whose {time} placeholder onTime fills. The timeout, refusal and failure
     * callbacks swap in their own text.
     */
    String string; //显示等待

    /**
     * True while a call is under way. Each failure or end callback, onAvOver and onDestroy set it
     * false; isCalling reads it.
     */
    public boolean calling = true;

    /**
     * Chosen call mode. It is compared with tag_back_Call_normal to mute prompts, compared with
     * AuthCenterFragment tags in onBoxLuckOpen, and passed to the presenter and the next
     * fragments.
     */
    private int tag;  //要呼叫的中心

    public static final int  tag_Call_normal = 0;  //直接呼叫
    /**
     * Resumed call: initView makes the view transparent, shortens the wait to 20 ticks and lets
     * any tap go back.
     */
    public static final int tag_back_Call_normal = -11; //挂起后呼叫
    public static final int  goto_open_door_tag = 2;  //进入开锁页面

    private Map<String,UserInfo> userPassMap;  //认证用户
    public CallCenterFragment() {
    }

    public CallCenterFragment (int tag) {
        this.tag = tag;
    }

    public static Fragment newInstant(int tag){
        return  new CallCenterFragment(tag);
    }

    /**
     * Builds a fragment for a box call. allowPassMap and boxStatusInfo feed initData and the
     * box-opening path.
     */
    public static Fragment newInstant(int tag,Map<String,UserInfo> userPassMap,Map<String,UserInfo> allowPassMap,BoxStatusInfo boxStatusInfo){
        CallCenterFragment callCenterFragment = new CallCenterFragment(tag);
        callCenterFragment.setAllowPassMap(allowPassMap);
        callCenterFragment.setBoxStatusInfo(boxStatusInfo);
        callCenterFragment.setUserPassMap(userPassMap);
        return callCenterFragment;
    }

    /**
     * Variant without box state. boxStatusInfo stays null, so no box operator is set in initData.
     */
    public static Fragment newInstant(int tag,Map<String,UserInfo> allowPassMap){
        CallCenterFragment callCenterFragment = new CallCenterFragment(tag);
        callCenterFragment.setAllowPassMap(allowPassMap);
        return callCenterFragment;
    }

    /**
     * Users allowed to act. Its values supply empId and realname for the join helpers, and the
     * whole map is handed to the next fragments.
     */
    Map<String,UserInfo> allowPassMap;

    public Map<String, UserInfo> getAllowPassMap() {
        return allowPassMap;
    }

    public Map<String, UserInfo> getUserPassMap() {
        return userPassMap;
    }

    public void setUserPassMap(Map<String,UserInfo> map){
        this.userPassMap = map;
    }
    public void setBoxStatusInfo(BoxStatusInfo boxStatusInfo) {
        this.boxStatusInfo = boxStatusInfo;
    }

    public void setAllowPassMap(Map<String,UserInfo> map){
        this.allowPassMap = map;
        // Logs the whole map as JSON each time it is set.
        Logger.e("setMap "+ GsonUtils.toJson(map));
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        // The template must be loaded before any onTime call, which runs replace on it.
        string = getString(R.string.waiting_manager_listener);
        if (tag == tag_back_Call_normal){  //如果是挂起的呼叫
            // A resumed call waits only 20 ticks on an invisible view; tapping anywhere cancels it
            // by going back.
            time = 20;
            view.setAlpha(0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack();
                }
            });
        }

    }

    @Override
    public void initData() {
        try {
            // Gives the presenter the call mode before connecting.
            getP().setTag(tag);  //设置中心
        }catch (Exception e){
            e.printStackTrace();
        }

        // The operating user is recorded only when a box is known, from the allowed users and the
        // box sequence.
        if (Obj.notNULL(boxStatusInfo)){   //这里确定要操作箱子的用户
            UserOpHelper.getInstance().setBoxOpUser(allowPassMap,boxStatusInfo.getBoxSequence());
        }
        // Connect, then start the camera, then the countdown. Each step catches its own exception,
        // so later steps still run.
        requestConnest();  //请求连接
        openCamera();  //开启摄像头
       startTimeCount();  //开始倒计时

       //不拍视频则隐藏相关控件
       if(!AppConfig.isUseShowCallVideo()){
           // Without call video, the preview surface is shrunk to 2 by 2 pixels and the incoming
           // image layer is hidden; INVISIBLE keeps its layout space.
           ViewGroup.LayoutParams layoutParams = tv_camera_surface.getLayoutParams();
           layoutParams.width = 2;
           layoutParams.height = 2;
           tv_camera_surface.setLayoutParams(layoutParams);
           iv_av_pic.setVisibility(View.INVISIBLE);
       }
    }


    /**
     * Retry reconnects and resets the wait to 120 without calling timeCount. The new value only
     * shows if a countdown is still running.
     */
    @OnClick(R.id.bt_re_call)
    public void bt_re_call(){
        requestConnest();
        time = 120;
    }

    private void openCamera(){
        try {
            // The presenter renders the camera preview into this surface.
            getP().initCamera(tv_camera_surface);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void requestConnest(){

        // Set before connecting so isCalling reports true during the attempt.
        calling = true;
        try {
            //挂起过来的呼叫不适用此提示音
            if (tag != tag_back_Call_normal) {
                // Flush-mode speech prompt; resumed calls stay silent.
                MyLocalTTSUtils.getInstance().speakFLUSH(getActivity().getString(R.string.a_call_ing), null);
            }
            // Passed on every connect, null when no box was given.
            getP().setBoxStatusInfo(boxStatusInfo);  //没有箱子状态则为null
            getP().connectMangerCenter(tag);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void startTimeCount(){
        try {
            // The presenter owns the countdown. Callbacks below reset time and string before
            // calling it again.
            getP().timeCount();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void onTime(){      //更新倒计时
        // Decrements first, then shows. With time 8 the text shows 7, and after eight calls time
        // is 0, connections are closed and the screen goes back.
        time--;
        String s = string.replace("{time}",""+time);
        Logger.e(s);
        tv_hint_text.setText(s);
        if (time==0){

            try {
                // Presenter resources are closed before leaving; a failure there still lets goBack
                // run.
                getP().closeAll();
            }catch (Exception e){
                e.printStackTrace();
            }
                goBack();
        }
    }

    @Override
    protected String getHelperMessage() {
        return getString(R.string.str_helper_calling_manager_center);
    }

    @Override
    public String getStepHintStr() {
        return getString(R.string.menu_call_out);
    }

    /**
     * 请求连接成功
     */
    public void onRequestConnectSuccess() {
        try {
            // Stops the waiting count once connected, so the success text stays until the next
            // callback.
            getP().cancelTimeCount();
            tv_hint_text.setText(getString(R.string.call_request_success));
            //停止时间计数
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 请求连接超时
     */
    public void onRequestConnectFailed() {
        // After a timeout, switch the template and count 8 ticks before going back. The box
        // operator is cleared and the call flag dropped.
        cancelDialog();
        time =8;
        string = getString(R.string.callIng_timeOut);
        //挂起过来的呼叫不适用此提示音
        if (tag!=tag_back_Call_normal) {
            MyLocalTTSUtils.getInstance().speakFLUSH("连接超时");
        }
        startTimeCount();  //倒计时后返回
        UserOpHelper.getInstance().clearBoxOpUser();
        calling = false;
    }


    /**
     * 设置视频图像图片
     * @param bitmap
     */
    public void onVideoBitmap(Bitmap bitmap) {
        try {
            // Each video frame replaces the shown image; errors are only printed.
            iv_av_pic.setImageBitmap(bitmap);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 显示打开的门
     */
    public void showDoorOpen(boolean show) {
        // Closes the dialog and starts an 8-tick count with whatever template is current.
        cancelDialog();
        time = 8;
        try {
            getP().timeCount();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calling;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the dialog and clears both this fragment's call flag and the shared
        // CallIngHelper flag.
        cancelDialog();
        calling = false;
        CallIngHelper.getObj().setCallIng(false);
    }

    private void cancelDialog(){

        DialogUtils.cancelDialog(callEndDialog);
    }

    @Override
    public void goBack() {
        try {
            // Navigation is delegated to the MenuGroupFragment found in the activity. If the
            // lookup or its goBack throws, the exception is only printed.
            FragmentTools.findFragmentByClass(getActivity(), MenuGroupFragment.class).goBack();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Call timeout: 8 ticks with the current template, then back. The box operator is cleared.
     */
    public void onCallTimeOut() {
        cancelDialog();
        time = 8;  //等待
        try {
            getP().timeCount();
        }catch (Exception e){
            e.printStackTrace();
        }
        UserOpHelper.getInstance().clearBoxOpUser();
        calling = false;


    }
    private void autoBack(){
        // Only resumed calls leave at once; other tags stay on the screen.
        if (tag == tag_back_Call_normal){   //挂起自动返回
            goBack();
        }
    }

    /**
     * Same handling as onCallTimeOut, for a failed call setup.
     */
    public void onCallPrepareError() {
        cancelDialog();
        time = 8;  //等待
        try {
            getP().timeCount();
        }catch (Exception e){
            e.printStackTrace();
        }
        UserOpHelper.getInstance().clearBoxOpUser();
        calling = false;
    }

    /**
     * Call answered: stops the count and hides the retry button and spinner.
     */
    public void showInaCall() {
        try {
            getP().cancelTimeCount();
        }catch (Exception e){
            e.printStackTrace();
        }
        tv_hint_text.setText(getString(R.string.in_a_call));
        bt_re_call.setVisibility(View.INVISIBLE);
        pb_wait.setVisibility(View.INVISIBLE);
    }

    public void showCallEndDialog() {
        cancelDialog();
        // The dialog's button leaves at once. Otherwise the 4-tick count with the interrupt
        // template leaves.
        callEndDialog = DialogHelper.showCallError(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        iv_av_pic.setVisibility(View.INVISIBLE);

        string = getString(R.string.callIng_interpt);
        time = 4;
        try {
            getP().timeCount();
        }catch (Exception e){
            e.printStackTrace();
        }
        calling = false;
    }

    public void requestCallFailed(String code,Throwable e) {
        // Spoken whatever the tag, then 5 ticks with the failure template.
        MyLocalTTSUtils.speakF("请求通话失败");
        time = 5;
        string = getString(R.string.callIng_call_failed);
        try {
            getP().timeCount();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        UserOpHelper.getInstance().clearBoxOpUser();
        calling = false;
    }

    public String getEmpId(){
        // Joins the empId of each allowed user with commas, in key iteration order; two users give
        // "a,b". A null or empty map gives an empty string, and each value must be non-null.
        if (allowPassMap == null || allowPassMap.size()==0){
            return "";
        }
        Iterator<String> iterator = allowPassMap.keySet().iterator();
        StringBuilder stringBuilder = new StringBuilder();
        while (iterator.hasNext()){
            if(stringBuilder.length() > 0) stringBuilder.append(",");
            stringBuilder.append(allowPassMap.get(iterator.next()).getEmpId());
        }
       return stringBuilder.toString();
    }

    /**
     * Allowed: ask the presenter to open the lock and show progress. Refused: 3 ticks with the
     * refusal template, then back.
     */
    public void onDoorOpenAllow(boolean allow) {  //请求打开箱子权限或者门锁权限
        if (allow){// 开锁
            try {
                getP().openLuck();
                tv_hint_text.setText("开锁中...");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            cancelDialog();
            string = getString(R.string.decline_open);
            if (tag != tag_back_Call_normal) {
                MyLocalTTSUtils.speakF("拒绝开库");
            }
            time = 3;
            try {
                getP().timeCount();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Lock timeout: 3 ticks with the timeout template, then back, with the box operator cleared.
     */
    public void onOpenLuckTimeOut(int code) {   //请求开锁超时
        cancelDialog();
        string = getString(R.string.open_time_out);
        time = 3;
        try {
            getP().timeCount();
        }catch (Exception e){
            e.printStackTrace();
        }
        UserOpHelper.getInstance().clearBoxOpUser();
    }
    /*操作成功*/
    public void onLuckOpen(boolean open) {
        // Open: take picture type 1 under a fresh event id. Not open: onCancel clears state and
        // leaves.
        if (open) {
            PictureTakeHelper.getInstance().tackPic(1,EventIdDao.getInstance().getNewId().getEventId());
        }else{
            onCancel();
        }
    }


    private void showGoInputDialog(String str){
        // Only one hint dialog at a time; any previous one is closed first.
        cancelChectDialog();
        chestDialog = DialogHelper.showHintDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelChectDialog();
            }
        },str);
    }



    private void cancelChectDialog(){
        DialogUtils.cancelDialog(chestDialog);
        // Nulled after cancelling so the field never points at a closed dialog.
        chestDialog = null;
    }



    private Dialog chestDialog;

    public void onChestDoorOpen() {
        OperateLogHalper.INSTANCE.log("柜门打开");
        cancelChectDialog();
        // With no boxes configured, go to HaventBoxFragment. Otherwise the door type picks the
        // list fragment, each given allowPassMap; another type opens nothing, though connections
        // still close below.
        if (BascSettingInfoDao.getInstance().getSettingInfo().getBoxCount() == 0) {
            nextFragment(HaventBoxFragment .newInstance());
        } else {
            switch (DevicesSyncInfoDao.getInstance().getDoorNumType()) {
                case single:
                    nextFragment(FixationListUnAuthFragment.newInstant(allowPassMap,tag));
                    break;
                case doubled:
                    nextFragment(BoxListFragment.newInstant(allowPassMap));
                    break;
                case single_a:
                    nextFragment(FixationListAuthFragment.newInstant(allowPassMap,tag));
                    break;
            }
        }
        try {
            // Presenter resources are closed after navigating away.
            getP().closeAll();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Static form of getEmpId for any map, with the same output and the same non-null value rule.
     */
    public static String getManageEmpID(Map<String,UserInfo> allowPassMap){
        if (allowPassMap == null ||allowPassMap.size()==0){
            return  "";
        }
        Iterator<String> iterator = allowPassMap.keySet().iterator();
        StringBuilder stringBuilder = new StringBuilder();
        while (iterator.hasNext()){
            if(stringBuilder.length()>0) stringBuilder.append(",");
            stringBuilder.append(allowPassMap.get(iterator.next()).getEmpId());

        }
        return stringBuilder.toString();
    }

    public void onBoxOpenAllow(boolean allow) {
        // Allowed: open the box with boxStatusInfo and tag. The fixed template has no {time}
        // placeholder, so later ticks show it unchanged.
        if (allow){ // 开箱
            try {
                getP().openBox(boxStatusInfo,tag);
                string = "开箱中...";
                tv_hint_text.setText("开箱中...");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            cancelDialog();
            string = getString(R.string.decline_open_box);
            tv_hint_text.setText(string);
            // Refused: 3 ticks with the refusal text, then back.
            time = 3;
            try {
                getP().timeCount();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    public void onBoxLuckOpen(BoxLuckStatusHelper boxLuckStatusHelper){
        // Picture type 2 is taken on every box opening. Only the two emergency tags move on, to
        // BoxManagerFragment with modes 3 or 4; other tags stay here.
        PictureTakeHelper.getInstance().tackPic(2,EventIdDao.getInstance().getNewId().getEventId());
        switch (tag){
            case AuthCenterFragment.goto_emergency_in_put_box_tag:
                nextFragment(BoxManagerFragment.newInstance(3,2,boxLuckStatusHelper));
                break;
            case AuthCenterFragment.goto_emergency_open_box_tag:
                nextFragment(BoxManagerFragment.newInstance(4,2,boxLuckStatusHelper));
                break;
        }
    }

    /**
     * Same join as getEmpId, but over real names.
     */
    public String getUserNames() {
        if (allowPassMap == null || allowPassMap.size()==0){
            return "";
        }
        Iterator<String> iterator = allowPassMap.keySet().iterator();
        StringBuilder stringBuilder = new StringBuilder();
        while (iterator.hasNext()){
            if(stringBuilder.length() > 0) stringBuilder.append(",");
            stringBuilder.append(allowPassMap.get(iterator.next()).getRealname());
        }
       return stringBuilder.toString();
    }

    public void onChestLuckOpen() {
        Logger.e("门锁打开");
        // Dialog creation is handed to RxUtils.runOnui rather than done directly.
        RxUtils.runOnui(new Runnable() {
            @Override
            public void run() {
                showGoInputDialog("锁已打开,请手动开门！");
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The hint dialog closes with the view; the call-end dialog closes in onDestroy.
        cancelChectDialog();
    }

    /**
     * Sets the remaining ticks without starting a count.
     */
    public void resetTime(int time){
        this.time = time;
    }

    public void onCancel() {
        // Full cancel: clears the operator, both dialogs and the count, then leaves.
        UserOpHelper.getInstance().clearBoxOpUser();
        cancelChectDialog();   //无参取消
        cancelDialog();  //无参取消
        try {
            getP().cancelTimeCount();  //无参取消
        }catch (Exception e){
            e.printStackTrace();
        }
        goBack();
    }

    public boolean isCalling() {
        return calling;
    }

    /**
     * Marks the call over without changing the screen.
     */
    public void onAvOver() {
        calling = false;
    }
}
