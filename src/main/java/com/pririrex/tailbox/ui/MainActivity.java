/*
 * Runs the device's main screen. On start it fills the title, main and bottom containers with
 * fragments, then works through a startup chain: overlay permission, runtime permissions,
 * face-engine activation and first-time device configuration. Request codes 1001, 1002, 100 and
 * 101 let each step resume when the user returns from a prompt or screen. Each step hands off to
 * the presenter from getP(), and the public callbacks onFaceActive, onFirstConfig, onDwLockUninit
 * and onCancelDialog move the flow on toward chest-type selection. The rest is a set of
 * View-taking handlers that drive chest, box, isolation-gate, fingerprint, dog, SMS and event
 * helpers directly and log their results. The fields chestOp, doReadChestStatus, doReadIsoStatus,
 * chestDialog, warningIndex and ledCount keep state between those handler calls.
 */
package com.pririrex.tailbox.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.pririrex.isogateServer.socket.WebSocketMessageHelper;
import com.pririrex.plugIn.screen.AutoCloseScreenHelper;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.app.config.SharedKey;
import com.pririrex.tailbox.app.service.WebSocketService;
import com.pririrex.tailbox.bean.eventbean.EventServerDataSend;
import com.pririrex.tailbox.callback.IsolationgateLuckCall;
import com.pririrex.tailbox.connect.websocket.busEvent.EventWebPush;
import com.pririrex.tailbox.connect.websocket.packer.WsUpdataDataPacker;
import com.pririrex.tailbox.constant.SettingType;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.DevicesEventInfoDao;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.device.FactoryType;
import com.pririrex.tailbox.device.chest.aland.DoReadChestStatus;
import com.pririrex.tailbox.device.chest.infa.IChest;
import com.pririrex.tailbox.device.isogate.DoReadIsoStatus;
import com.pririrex.tailbox.device.op.ChestOp;
import com.pririrex.tailbox.helper.BoxLuckHelper;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.helper.DogInitHelper;
import com.pririrex.tailbox.helper.DogOperateHelper;
import com.pririrex.tailbox.helper.FinglerCountHelper;
import com.pririrex.tailbox.helper.IsolationGateAuthHelper;
import com.pririrex.tailbox.helper.IsolationgateLuckHelper;
import com.pririrex.tailbox.helper.LuckStatusHelper;
import com.pririrex.tailbox.helper.SerilalDataSendHelper;
import com.pririrex.tailbox.http.RbFinglerMatchHelper;
import com.pririrex.tailbox.log.FaceLogHelper;
import com.pririrex.tailbox.log.InitLogHalper;
import com.pririrex.tailbox.mvp.persenter.MainActivityPersenter;
import com.pririrex.tailbox.ui.active.ActivationActivity;
import com.pririrex.tailbox.ui.active.ConfigDevicesActivity;
import com.pririrex.tailbox.ui.adapter.SelectUserAdapter;
import com.pririrex.tailbox.ui.custom.dialog.ChestDialog;
import com.pririrex.tailbox.ui.custom.dialog.SelectUserDialog;
import com.pririrex.tailbox.ui.fragment.BottomNavFragment;
import com.pririrex.tailbox.ui.fragment.MenuGroupFragment;
import com.pririrex.tailbox.ui.fragment.TopTitelFragment;
import com.peltelin.doglib.CheckPerActivity;
import com.peltelin.doglib.DogLauncherHelper;
import com.blankj.utilcode.util.GsonUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.torrozo.sms.YouRenSmsHelper;
import com.torrozo.tailbox.callback.DogDoorBindCall;
import com.torrozo.tailbox.callback.DogOperaqteCall;
import com.torrozo.tailbox.common.IntentKey;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.helper.DogDoorBindHelper;
import com.torrozo.tailbox.helper.TextSpeak;
import com.torrozo.tailbox.ui.SerialTestActivity;
import com.torrozo.tailbox.utils.ExitUtils;
import com.torrozo.tailbox.utils.FragmentUtils;
import com.draratra.aland_public_module.devices.finger.RbFinglerHelper;
import com.draratra.aland_public_module.devices.finger.sy.BLNType;
import com.draratra.aland_public_module.devices.finger.sy.Bln;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;
import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex;
import com.draratra.aland_public_module.os.OsHelper;
import com.draratra.aland_public_module.utils.LogSaveUtils;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.mvp.base.BaseActivity;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.data.ObjectUtils;
import com.draratra.utilslib.os.SettingPermissionUtils;
import com.draratra.utilslib.storage.SharedUtlis;
import com.draratra.utilslib.ui.FragmentTools;
import com.draratra.utilslib.ui.ToastTools;
import com.yt.AlandLocker;
import com.yt.LockerAjax;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Parameterised on MainActivityPersenter, so getP() returns that presenter. Every presenter call
 * in this class sits in a try/catch that prints the exception and lets the screen keep running.
 */
public class MainActivity extends BaseActivity<MainActivityPersenter>{

    /**
     * Holds the same id as the container bound to main, and is static so it can be read without an
     * instance.
     */
    public static int mainContanrId = R.id.fr_main;

    @BindView(R.id.fr_titel)
    View titel;

    @BindView(R.id.fr_main)
    View main;

    @BindView(R.id.fr_bottom)
    View bottom;

    @BindView(R.id.tv_cm)
    public View tv_cm;


    /**
     * Runtime permissions checked by initPers. If any one is missing, the whole array is requested
     * at once under code 1001. INTERNET, ACCESS_WIFI_STATE and ACCESS_NETWORK_STATE are normal
     * permissions that Android grants at install, so only the dangerous entries can trigger the
     * request.
     */
    private String[] pers = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
    };

    @BindView(R.id.et_test_sms)
    EditText et_test_sms;

    int c = 0;

    @Override
    public boolean noActionBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(View view) {
        this.logDisplay();
        AutoCloseScreenHelper.getInstance().addMonitorView(view);
    }

    /**
     * Logs the default display's width and height in pixels to the init log, once during view
     * setup.
     */
    private void logDisplay(){
        Display  display = getWindowManager().getDefaultDisplay();
        int  intScreenWidth = display.getWidth();
        int intScreenHeight = display.getHeight();
        InitLogHalper.INSTANCE.log("屏幕参数： width "+intScreenWidth +"  height "+intScreenHeight);
    }

    @Override
    public void initData() {
        // Stays empty when the orientation is neither landscape nor portrait, for example
        // ORIENTATION_UNDEFINED, so the log line then shows a blank value.
        String dev_orientation = "";
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dev_orientation = "横屏";
        }
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            dev_orientation = "竖屏";
        }
        InitLogHalper.INSTANCE.log("主界面启动：" +"\ndev_orientation:"+dev_orientation+"\ndevsn:"+ App.getDeviceSn());
        // Fragments go in first, so the screen is populated even while initPers is waiting on a
        // permission prompt or the overlay settings screen.
        this.showTopAndBottomFragment();
        this.initPers();
        OsHelper.INSTANCE.setLcdOnOff(true);
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise. perpareSettingView therefore runs right after initPers has started, not after
        // permissions are granted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    getP().perpareSettingView();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Every five seconds, replaces chestOp with a new ChestOp for the configured factory type and
     * opens the chest. Each of the four callbacks logs and speaks its own name.
     */
    private  void test(){
        RxUtils.toSubscribe(Observable.interval(5, TimeUnit.SECONDS), new BaseObserver<Long>() {
            @Override
            protected void accept(Long aLong) {
                Logger.e(" a "+aLong);
                chestOp = new ChestOp(MainActivity.this, FactoryType.factoryType(AppConfig.chestFactoryType()), new ChestOp.ChestOpCall() {
                    @Override
                    public void onChestOpend() {
                        Logger.e("onChestOpend");
                        TextSpeak.speak("onChestOpend");
                    }

                    @Override
                    public void onChestCancel() {
                        Logger.e("onChestCancel");
                        TextSpeak.speak("onChestCancel");
                    }

                    @Override
                    public void onChestFailed() {
                        Logger.e("onChestFailed");
                        TextSpeak.speak("onChestFailed");
                    }

                    @Override
                    public void onPauseTimeOut() {
                        Logger.e("onPauseTimeOut");
                        TextSpeak.speak("onPauseTimeOut");
                    }
                });
                chestOp.openChest();
            }
        }, false, true);
    }


    /**
     * First link of the startup chain. On Android M and later the overlay permission is checked
     * first. If it is missing, the overlay settings screen opens under code 1002 and the method
     * returns, to resume through onActivityResult. Next, if any entry in pers is not granted, all
     * of pers is requested under code 1001. Otherwise, or below M, afterPermission runs directly.
     * Every retry re-enters here, so on M and later afterPermission runs only when both checks
     * pass in the same call.
     */
    private void initPers(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                //启动Activity让用户授权
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The package: URI points the settings screen at this app's own entry.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1002);
                ToastTools.showLong(MainActivity.this, "请允许应用显示");
                return;
            }
            boolean mustCheck = false;

            for (String per :pers){
                if (ContextCompat.checkSelfPermission(getApplicationContext(),per) != PackageManager.PERMISSION_GRANTED){
                    mustCheck = true;
                    break;
                }
            }

            if (mustCheck){
                ActivityCompat.requestPermissions(this,pers,1001);
                LogSaveUtils.logOperate("请求权限");
            }else {
                afterPermission();
            }
        } else {
            afterPermission();
        }

    }


    /**
     * For code 1001, scans grantResults up to the first denial. One denial is enough to schedule a
     * retry of initPers after 1000 ms, so the prompt returns until everything is granted. Example:
     * [GRANTED, DENIED, GRANTED] logs permissions[1] as refused and retries, while all GRANTED
     * calls afterPermission. An empty grantResults, which Android delivers when a request is
     * interrupted, leaves isAllGranted true and proceeds.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int i =0;i< grantResults.length;i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    continue;
                }
                else {
                    isAllGranted = false;
                    // The log call is wrapped so that a failure while logging cannot stop the
                    // retry decision below.
                    try {
                        InitLogHalper.INSTANCE.log(permissions[i] + "权限未通过");
                    }catch (Exception e){}
                    break;
                }
            }


            if (isAllGranted) {
                afterPermission();
            } else {
                delyRequestPer(1000);
            }
        }
        else if (requestCode == 1002){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    ToastTools.showShort(this, "请允许应用显示");
                }
                delyRequestPer(1000);
            }
        }

    }

    /**
     * Shows a short toast, then re-runs initPers after time milliseconds. The Handler is built
     * without a Looper argument, so it binds to the calling thread's Looper; this must be called
     * on a thread that has one, such as the UI thread.
     */
    private void delyRequestPer(int time){
        ToastTools.showShort(this,"请授予权限");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initPers();
            }
        },time);
    }


    /**
     * Reached once permissions are settled. Applies the app theme, opens the dog through
     * DogInitHelper, then asks the presenter for the face-activation check that leads to the next
     * startup step.
     */
    private void afterPermission(){
        App.initTheme();
        DogInitHelper.getInstance(this).openDog();
        try {
            getP().checkFaceActive();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Puts MenuGroupFragment into the main container and the title and bottom fragments into their
     * containers, adding three fragments per call. onBackPressedSupport counts the active
     * fragments.
     */
    private void showTopAndBottomFragment(){
        TopTitelFragment titel = TopTitelFragment.newInstant();
        BottomNavFragment bottom = BottomNavFragment.newInstant();
        MenuGroupFragment menu = MenuGroupFragment.newInstant();
        FragmentTools.replaceFragment(this,menu,main.getId());
        FragmentTools.replaceFragment(this,titel,this.titel.getId());
        FragmentTools.replaceFragment(this,bottom,this.bottom.getId());
    }


    /**
     * Finds the bottom navigation fragment and shows a warning text on it, returning quietly if
     * none is attached.
     */
    private void  testBottom(){
        try {
            BottomNavFragment navFragment =  FragmentTools.findFragmentByClass(this,BottomNavFragment.class);
            if (ObjectUtils.objIsNULL(navFragment)){
                return;
            }
            navFragment.showWarinng("我是警报来了 12345");
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Back is handled only when more than four fragments are active, by asking MenuGroupFragment
     * to go back one level. With four or fewer, nothing happens, because the super implementation
     * is never called. An exception, such as no MenuGroupFragment being found, is caught and
     * printed.
     */
    @Override
    public void onBackPressedSupport() {
         List<Fragment> fragments = FragmentUtils.getActiveList(getSupportFragmentManager());
         if (fragments.size() > 4){
             try {
                 FragmentTools.findFragmentByClass(this,MenuGroupFragment.class).goBack();
             }catch (Exception e){
                 e.printStackTrace();
             }
         }

    }


    /**
     * Opens SerialTestActivity. The View parameter matches the signature Android uses for layout
     * onClick handlers, as do the other View-taking public methods below.
     */
    public void serial_test(View view){
        startActivity(new Intent(this, SerialTestActivity.class));
    }

    /**
     * Reads the unActiveFace flag, which defaults to false and is set by the neutral button in
     * showActiveFaceDialog. Only when the engine is inactive and the flag is unset does it open
     * ActivationActivity under code 100 and show the system bars. In every other case, including
     * an inactive engine the user chose to skip, it goes straight to the presenter's config check.
     */
    public void onFaceActive(boolean active){
        boolean noActive = SharedUtlis.getBoolean(App.getContext(),"config",SharedKey.unActiveFace,false);
        InitLogHalper.INSTANCE.log("人脸识别" +(active?"已激活":"未激活"+(noActive?"-已设置（暂不激活）":"")));
        if (!active && !noActive){
            startActivityForResult(new Intent(this, ActivationActivity.class),100);
            this.showNavBar();
        }else {
            try {
                getP().checkConfig();
            }catch (Exception e){
                e.printStackTrace();
            }
        }



    }

    /**
     * Turns the status bar and gesture bar back on through OsHelper, the reverse of hideNavBar.
     */
    private void showNavBar(){
        OsHelper.INSTANCE.setStatusBar(true);
        OsHelper.INSTANCE.setGestureStatusBar(true);
    }

    /**
     * Resumes the startup chain by request code. Code 100 is the activation screen: resultCode 200
     * continues to the config check, and any other result shows the activation dialog. Code 101 is
     * the configuration screen and continues to the config check whatever its result. Code 1002 is
     * the overlay settings screen and schedules initPers again after one second.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e(" requestCode "+requestCode +" resultCode "+resultCode);
        if (requestCode == 100){
            if (resultCode == 200){
                try {
                    getP().checkConfig();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else {
                this.showActiveFaceDialog();
            }

        }
        else if (requestCode == 101){
            try {
                getP().checkConfig();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else  if (requestCode == 1002){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    ToastTools.showShort(this, "请允许应用显示");
                }
                delyRequestPer(1000);
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one of three buttons. Exit finishes
     * the activity and exits the app. The neutral button stores unActiveFace as true, so later
     * onFaceActive calls skip activation, then continues to the config check. Confirm reopens
     * ActivationActivity under code 100, repeating the loop through onActivityResult.
     */
    private void showActiveFaceDialog(){
        ToastTools.showLong(this,"请激活人脸引擎！");
        new AlertDialog.Builder(MainActivity.this, 3).
                setTitle("提示").setMessage("请激活人脸引擎").
                setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        ExitUtils.exitApp(getApplicationContext());
                    }
                })
                .setNeutralButton("暂不激活", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedUtlis.putBoolean(App.getContext(),"config",SharedKey.unActiveFace,true);
                        FaceLogHelper.INSTANCE.log(" 选择了 人脸识别暂不激活 ");
                        try {
                            getP().checkConfig();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent1 = new Intent(getApplicationContext(), ActivationActivity.class);
                        startActivityForResult(intent1,100);
                    }
                }).setCancelable(false).create().show();
    }


    /**
     * Branches on whether the device is configured. If not, the presenter prepares default values
     * and ConfigDevicesActivity opens with the factory setting type under code 101, whose result
     * leads back to the config check. If so, runtime setup runs: app init, isolation-gate door
     * release and the dog flag. A usage-stats screen appears when that access is missing, and
     * outside test mode the launcher check and delayed bar hiding run. A wait dialog then stays up
     * while the presenter selects the chest type; onDwLockUninit or onCancelDialog dismiss it.
     */
    public void onFirstConfig(boolean isConfig){
        if (!isConfig){
            try {
                getP().perpareDefaultConfig();
            }catch (Exception e){
                e.printStackTrace();
            }

            ToastTools.showLong(this,"请完成初始化设备配置！");
            Intent intent = new Intent(getApplicationContext(),ConfigDevicesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(IntentKey.settingType,SettingType.factory);
            intent.putExtras(bundle);
            startActivityForResult(intent,101);
        }
        else {
            App.afterPermissionInit();
            IsolationgateLuckHelper.getInstance().releaseDoorLuck();
            AppConfig.setDogOpen(true);
            if (!SettingPermissionUtils.canUsageStats(this)) {
                startActivity(new Intent(this,CheckPerActivity.class));
            }
            if (!AppConfig.test) {
                DogLauncherHelper.getInstance().startCheck();
                hideNavBar();
            }

            WaitDialog.show(this, "检查锁具中，请稍后..");
            try {
                getP().selectChestType();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears the dog flag that onFirstConfig set, before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        AppConfig.setDogOpen(false);
        super.onDestroy();
    }

    /**
     * Hides the status and gesture bars after a 1000 ms delay through RxUtils.delyRun, rather than
     * at once.
     */
    private void hideNavBar(){
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                OsHelper.INSTANCE.setStatusBar(false);
                OsHelper.INSTANCE.setGestureStatusBar(false);
            }
        },1000);

    }
    @Override
    public boolean fullScreen() {
        return true;
    }

    //*****************************测试代码**********************************//



    public void ready_bind(View view){

        // Starts static lock binding through DogDoorBindHelper and only logs the failure code, the
        // success flag or the timeout.
        DogDoorBindHelper.getInstance().luckBindStart(new DogDoorBindCall.StaticBindCall() {
            @Override
            public void onFaild(int errorcode, String msg) {
                Logger.e("onFaild "+errorcode+"  "+msg);
            }

            @Override
            public void onSuccess(boolean binded) {
                Logger.e("onSuccess "+binded);
            }

            @Override
            public void onTimeOut(int time) {
                Logger.e("onTimeOut "+time);
            }
        });
    }

    /**
     * Opens the chest through testChest.
     */
    public void static_open(View view){
        this.testChest();
    }



    /**
     * Holds the last ChestOp created by test, testChest or testOpen; each new one replaces the
     * previous reference.
     */
    ChestOp chestOp ;

    /**
     * Cached chest-status reader, built lazily by readIsoChe and released by readOnceChe.
     */
    DoReadChestStatus doReadChestStatus;

    /**
     * Cached isolation-gate reader, built lazily by readIso and released by readOnceIso.
     */
    DoReadIsoStatus doReadIsoStatus;



    /**
     * Builds a ChestOp for the factory type from AppConfig.chestFactoryType, stores it in chestOp
     * and starts the opening. The four callbacks only log pause timeout, opened, cancelled or
     * failed.
     */
    void testChest(){
        chestOp = new ChestOp(MainActivity.this, FactoryType.factoryType(AppConfig.chestFactoryType()), new ChestOp.ChestOpCall() {
            @Override
            public void onPauseTimeOut() {
                Logger.e("暂停倒计时 ");
            }

            @Override
            public void onChestOpend() {
                Logger.e("开柜成功 ");
            }

            @Override
            public void onChestCancel() {
                Logger.e("取消开柜 ");
            }

            @Override
            public void onChestFailed() {
                Logger.e("开柜失败 ");
            }
        });
        chestOp.openChest();
    }

    /**
     * Runs testChest once, after 5000 ms.
     */
    private void delyTest(){
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                testChest();
            }
        },5000);
    }

    /**
     * Toggles once a second, starting one second after subscribing. A tick that finds chestOp set
     * cancels and clears it; a tick that finds it null opens a new one. Example with chestOp
     * starting null: tick 0 opens, tick 1 cancels, tick 2 opens again, so each operation lives
     * about one second.
     */
    private void testOpen(){
        RxUtils.toSubscribe(Observable.interval(1, 1, TimeUnit.SECONDS), new BaseObserver<Long>() {
            @Override
            protected void accept(Long aLong) {
                if (Obj.notNULL(chestOp)){
                    chestOp.cancel();
                    chestOp = null;
                }else {
                    testChest();
                }
            }
        });
    }

    /**
     * Chest whose cancel is called from the chest dialog's cancel button.
     */
    private IChest iChest;

    /**
     * Posts both updates to the UI thread, so callers on background threads can refresh the chest
     * dialog. Each update is skipped when no dialog exists.
     */
    private  void updataDialog(String titel,int time){
       RxUtils.runOnui(new Runnable() {
           @Override
           public void run() {
               updateDialogTitel(titel);
               updateTimeOut(time);
           }
       });
    }


    private void updateDialogTitel(String titel) {
        if (Obj.notNULL(chestDialog)){
            chestDialog.updateDialogTitel(titel);
        }
    }


    private void hideDialogTimeCount(){
        if (Obj.notNULL(chestDialog)){
            chestDialog.hideDialogTimeCount();
        }
    }

    private void updateTimeOut(int timeOut){
        if (Obj.notNULL(chestDialog)){
            chestDialog.updateTimeOut(timeOut);
        }
    }

    private ChestDialog chestDialog ;
    /**
     * Dismisses any earlier dialog first, so chestDialog holds only the newest one, then shows a
     * dialog for openType. The cancel callback calls iChest.cancel and returns false.
     */
    private void showChestDialog(int openType){
        cancelChestDialog();
        chestDialog  = new ChestDialog(this, openType, new ChestDialog.DialogCall() {
            @Override
            public boolean onCancelClick() {
                iChest.cancel();
                return false;
            }

            @Override
            public void onDismiss() {

            }
        });

        chestDialog.show();
    }



    /**
     * Dismisses the dialog but leaves chestDialog set; showChestDialog overwrites the reference
     * right after its call here.
     */
    private void cancelChestDialog(){
        if (Obj.notNULL(chestDialog)){
            chestDialog.dismiss();
        }
    }


    /**
     * Requests opening box 1, then installs the callback that logs lock, door, RFID and execution
     * results. onDoorClose and onLuckClose are left empty.
     */
    public void box_open(View view){
        BoxLuckHelper.getInstance().openBox(1);
        BoxLuckHelper.getInstance().setOnBoxLuckCall(new BoxLuckHelper.OnBoxLuckCall() {
            @Override
            public void onBoxLuckDoorClose(BoxLuckHelper.BoxBordInfo info) {
                Logger.e("箱子门已上锁且关闭");
            }

            @Override
            public void onBoxLuckOpen(BoxLuckHelper.BoxBordInfo info) {
                Logger.e("onBoxLuckOpen "+" 箱锁已打开");
            }

            @Override
            public void onBoxDoorOpen(BoxLuckHelper.BoxBordInfo info) {
                Logger.e("onBoxDoorOpen "+" 箱锁门已打开");
            }

            @Override
            public void onDoorClose(BoxLuckHelper.BoxBordInfo info) {

            }

            @Override
            public void onBoxRfid(BoxLuckHelper.BoxBordInfo info) {
                Logger.e("读取到箱子标签");
            }

            @Override
            public void onLuckClose(BoxLuckHelper.BoxBordInfo info) {

            }
            @Override
            public void onBoxLuckExcute(boolean opened) {
                Logger.e("onBoxLuckExcute "+(opened?"执行开锁成功":"执行开锁失败"));
            }
            @Override
            public void onTimeout(int time) {
                Logger.e("onTimeout "+time);
            }
        });
    }

    public void box_item_status(View view){
        // Reads the cached board info for box 0x01 and logs its age in milliseconds, computed as
        // the current time minus the info's recorded time. Logs "null" and returns when no info is
        // held.
        BoxLuckHelper.BoxBordInfo data = BoxLuckHelper.getInstance().getBoxInfo(0x01);
        if (Obj.isNULL(data)){
            Logger.e("null");
            return;
        }
        long time= System.currentTimeMillis()-data.getTime();
        Logger.e("时间："+time+"ms " + data.toString());
    }


    public   void encryp_(View view){
        // Encrypts the device serial's bytes, taken in the platform default charset, with
        // AlandLocker and logs the result.
        String data = AlandLocker.getInstance().encryptString(App.getDeviceSn().getBytes());
        Logger.e(data);
    }

    public   void initDog(View view){
        // Logs the message, the result object cast to String, and the success flag.
        LockerAjax lockerAjax = AlandLocker.getInstance().initDog(App.getDeviceSn().getBytes());
        Logger.e(lockerAjax.getMsg()+"  "+(String) lockerAjax.getObj() +"  "+lockerAjax.isSuccess());
    }

    public   void validDog(View view){
        // Validates the dog against the device serial bytes and logs the message and success flag.
        LockerAjax lockerAjax = AlandLocker.getInstance().validDog(App.getDeviceSn().getBytes());
        Logger.e(lockerAjax.getMsg()+"  "+lockerAjax.isSuccess());
    }

    /**
     * Runs the server auth through DogOperateHelper with both callbacks empty, so the outcome is
     * not reported anywhere.
     */
    public void serverAuth(View view){
        DogOperateHelper.getInstance().serverAuth(new DogOperaqteCall.ServerAuthCall() {
            @Override
            public void onFaild(int errorCodef, String msg) {
            }

            @Override
            public void onSuccess(boolean auth) {

            }
        });
    }

    /**
     * Sends a fixed message text through YouRenSmsHelper, with the first argument read from the
     * et_test_sms field. Any exception is caught and printed.
     */
    public void test02(View view){
        try {
            YouRenSmsHelper.instance().sendSms(et_test_sms.getText().toString(),"我是短信内容");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records one fingerprint failure in FinglerCountHelper.
     */
    public void fingererror(View view){
        FinglerCountHelper.getInstance().onFailedCount();
    }

    /**
     * Dumps the basic settings, plus the fingerprint lockout state from the "config" preferences:
     * failure count, start time and restriction start time, each time formatted as yyyy-MM-dd
     * HH:mm:ss, along with isUse and surplusTime. Missing values default to 0, which formats as
     * the epoch in the local time zone.
     */
    public void fingerd(View view){
        Logger.e(BascSettingInfoDao.getInstance().getSettingInfo().toString());
        SharedUtlis sharedUtlis =new SharedUtlis(App.getContext(),"config");
        int count = sharedUtlis.getInt("finglerFCount",0);
        long startTime = sharedUtlis.getLong("finglerStartTime",0);
        long astrictStartTime = sharedUtlis.getLong("finglerAstrictStartTime",0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Logger.e("finglerFCount  "+count +"  finglerStartTime:"+sdf.format(startTime)+" finglerAstrictStartTime:"+sdf.format(astrictStartTime)+" isuse:"+FinglerCountHelper.getInstance().isUse()
        +" surplusTime:"+FinglerCountHelper.getInstance().surplusTime());
    }

    public void activeOpen(View view){
        LuckStatusHelper.getInstance().activeOpenLuck();
    }


    /**
     * Starts a dog exchange and logs the failure code, the success flag or the timeout.
     */
    public void changedog(View view){
        DogDoorBindHelper.getInstance().exchangeDog(new DogDoorBindCall.ExchangeBindCall() {
            @Override
            public void onFaild(int code, String msg) {
                Logger.e("onFaild "+code);
            }

            @Override
            public void onSuccess(boolean binded) {
                Logger.e("onSuccess " +binded);
            }

            @Override
            public void onTimeOut(int time) {
                Logger.e("onTimeOut "+time);
            }
        });
    }



    /**
     * Stops WebSocketService.
     */
    public void closeServer(View view){
        stopService(new Intent(this, WebSocketService.class));
    }



    /**
     * Opens the isolation-gate lock, logging either a timeout or the reported door state.
     */
    public void iso_open(View view){
        IsolationgateLuckHelper.getInstance().openLuck(new IsolationgateLuckCall.OnDoorOpenCall() {
            @Override
            public void onTimeOut() {
                Logger.e("onTimeOut ");
            }

            @Override
            public void onDoorStatus(boolean open) {
                Logger.e("onDoorStatus "+open);
            }
        });
    }

    /**
     * Releases the door lock, the same call onFirstConfig makes during startup.
     */
    public void iso_close(View view){
        IsolationgateLuckHelper.getInstance().releaseDoorLuck();
    }

    /**
     * Locks the isolation-gate door and logs timeout, success or failure.
     */
    public void iso_luck(View view){
        IsolationgateLuckHelper.getInstance().doorLuck(new IsolationgateLuckCall.OnDoorLuckCall() {
            @Override
            public void onTimeOut() {
                Logger.e("onTimeOut");
            }

            @Override
            public void onluckSuccess() {
                Logger.e("onluckSuccess");
            }

            @Override
            public void onluckFailed() {
                Logger.e("onluckFailed");
            }
        });
    }

    /**
     * Unlocks the isolation-gate door and logs success or failure.
     */
    public void iso_unluck(View view){
        IsolationgateLuckHelper.getInstance().doorUnluckd(new IsolationgateLuckCall.OnDoorUnluckCall() {
            @Override
            public void onUnluckSuccess() {
                Logger.e("onUnluckSuccess");
            }

            @Override
            public void onUnluckFailed() {
                Logger.e("onUnluckFailed");
            }
        });
    }

    /**
     * Reads the door status. Only the four-argument onDoorStatus logs anything, printing the door
     * state and the combined door-and-lock flag.
     */
    public void iso_door_status(View view){
        IsolationgateLuckHelper.getInstance().readDoorStatus(new IsolationgateLuckCall.OnDoorStatusCall() {
            @Override
            public void onTimeOut() {
                Logger.e("onTimeOut ");
            }

            @Override
            public void onDoorStatus(int doorState, int luckState, int luckOpenState, boolean doorAndLuckOpen) {
                Logger.e("onDoorStatus "+doorState +  "  mainLuckOpen "+doorAndLuckOpen);
            }

            @Override
            public void onDoorOpen(boolean isOpen) {

            }

            @Override
            public void onDoorStatus(int doorState, boolean doorOpen) {

            }
        });
    }

    /**
     * Writes isoDoor directly on IsolationgateLuckHelper without any hardware read. These six
     * handlers set isoDoor, luckStatus and isoLuck to 1 or 0.
     */
    public void is_door_open(View view){
        IsolationgateLuckHelper.isoDoor = 1;
    }
    public void is_door_close(View view){
        IsolationgateLuckHelper.isoDoor = 0;
    }

    public void is_luck_open(View view){
        IsolationgateLuckHelper.luckStatus = 1;
    }
    public void is_luck_close(View view){
        IsolationgateLuckHelper.luckStatus = 0;
    }
    public void is_luck_luck(View view){
        IsolationgateLuckHelper.isoLuck = 1;
    }
    public void is_luck_unluck(View view){
        IsolationgateLuckHelper.isoLuck = 0;
    }


    /**
     * Starts a read on a new reader built with the flag true and logs its door, lock and canOpen
     * values. Afterwards it releases and clears any cached doReadIsoStatus, so the next readIso
     * builds a fresh one.
     */
    public void readOnceIso(View view){
        DoReadIsoStatus readOnce = new DoReadIsoStatus(true);
        readOnce.readIsoStatus(new DoReadIsoStatus.OnIsoStatusCall() {
            @Override
            public void onIsoStatus(int doorState, int luckState, int canOpen) {
                Logger.e("onIsoStatus "+doorState +" " +luckState+" "+canOpen);
            }

            @Override
            public void onIsoDoorOpen(boolean open) {

            }

            @Override
            public void onIsoLuckLuck(boolean luck) {

            }

            @Override
            public void onIsoLuckOpen(boolean canOpen) {

            }
        });
        if (Obj.notNULL(doReadIsoStatus)){
            doReadIsoStatus.release();
        }
        doReadIsoStatus = null;
    }

    /**
     * Builds the cached reader on first use and reuses it afterwards; each call triggers
     * readIsoStatus on it.
     */
    public  void readIso(View view){
        if (doReadIsoStatus == null){
            doReadIsoStatus = new DoReadIsoStatus(new DoReadIsoStatus.OnIsoStatusCall() {
                @Override
                public void onIsoStatus(int doorState, int luckState, int canOpen) {
                    Logger.e("onIsoStatus "+doorState +" " +luckState+" "+canOpen);
                }

                @Override
                public void onIsoDoorOpen(boolean open) {

                }

                @Override
                public void onIsoLuckLuck(boolean luck) {

                }

                @Override
                public void onIsoLuckOpen(boolean canOpen) {

                }
            });
        }
        doReadIsoStatus.readIsoStatus();
    }

    /**
     * Same lazy cache for the chest-status reader, logging door and lock state.
     */
    public void readIsoChe(View view){

            if (doReadChestStatus == null){
                doReadChestStatus = new DoReadChestStatus(new DoReadChestStatus.BaseChestStatus() {
                    @Override
                    public void onChestStatus(int doorState, int luckState) {
                        Logger.e("onChestStatus "+doorState +" " +luckState);
                    }
                });
            }
            doReadChestStatus.readLuckStatus();
    }

    /**
     * Reads once through a separate reader made with the flag true, then releases and clears the
     * cached chest reader.
     */
    public void readOnceChe(View view){
        DoReadChestStatus doReadChestStatusOnce = new DoReadChestStatus(new DoReadChestStatus.BaseChestStatus() {
            @Override
            public void onChestStatus(int doorState, int luckState) {
                Logger.e("onChestStatus "+doorState +" " +luckState);
            }
        },true);
        doReadChestStatusOnce.readLuckStatus();
        if (Obj.notNULL(doReadChestStatus)){
            doReadChestStatus.release();
        }
        doReadChestStatus = null;
    }



    /**
     * Raises an AlarmZhendong event through BrodEventHelper; warning_s does the same.
     */
    public void test_event(View view){
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.AlarmZhendong);
    }

    /**
     * Builds a finger auth entity marked invalid, carrying a reason text, and sends it through
     * WebSocketMessageHelper.repetAll.
     */
    public void user_vild(View view){
        WebSocketMessageHelper.getInstance().repetAll(WebSocketMessageHelper.getInstance().getResultfingleAutData(
                IsolationGateAuthHelper.getInstance().createFingerAuthEntity(0, "-100", "", false, "我是人员信息无效原因", false), ""));
    }

    /**
     * Raises an in_One_force_teardown event through BrodEventHelper.
     */
    public void tamper(View view){
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.in_One_force_teardown);

    }


    public void warning_s(View view){
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.AlarmZhendong);
    }
    /**
     * Index into warning_test's table. It starts at 0, so the first call sends 0x01.
     */
    int warningIndex = 0;
    /**
     * Steps through nine codes, advancing warningIndex before each send. Example from 0: index 1
     * sends 0x01, index 2 sends 0x02, up to index 8, which sends 0x80. On the next call 8+1>8
     * resets the index to 0 and 0 is sent, then the cycle repeats.
     */
    public void warning_test(View view){
        int[] warning ={0,0x01,0x02,0x04,0x08,0x10,0x20,0x40,0x80};

        if (warningIndex+1>8){
            warningIndex = 0;
        }
        else {
            warningIndex++;
        }
        Logger.e(" cmd: "+warning[warningIndex]);
        SerilalDataSendHelper.devicesWarning(warning[warningIndex]);

    }

    /**
     * Converts AlarmZhendong to a DevicesEventInfo and stops if the conversion gives null.
     * Otherwise it stamps the current time, stores the event through the DAO, and posts the stored
     * copy in an EventWebPush on the default EventBus. Both objects are logged as JSON.
     */
    public void sendData(View view){
        BrodEventHelper.getInstance();
        DevicesEventInfo devicesEventInfo = BrodEventHelper.event2EventInfo(EventTypeEnum.AlarmZhendong);
        if (Obj.isNULL(devicesEventInfo)){
            return;
        }
        devicesEventInfo.setTime(System.currentTimeMillis());
        Logger.e(""+ GsonUtils.toJson(devicesEventInfo));
        DevicesEventInfo devicesEventInfo2 = DevicesEventInfoDao.getInstance().addAndReturnObjs(devicesEventInfo);
        Logger.e(""+ GsonUtils.toJson(devicesEventInfo2));
        EventBus.getDefault().post(new EventWebPush(devicesEventInfo2,System.currentTimeMillis()));
    }


    /**
     * Posts the packer's update-info request entity, wrapped in EventServerDataSend, on the
     * default EventBus.
     */
    public void updata(View view){
        EventBus.getDefault().post(new EventServerDataSend<>(WsUpdataDataPacker.requestUpdataInfoEntity()));
    }
    /**
     * Closes the lock wait dialog and shows a message that cannot be cancelled. Retry calls the
     * presenter's selectChestType again; ignore only closes the message.
     */
    public void onDwLockUninit(){

        WaitDialog.dismiss();
        MessageDialog.show(this, "提示", "锁具初始化失败，请检查设备.")
                .setOkButton("重试", new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        try {
                            getP().selectChestType();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                })
                .setCancelButton("忽略")
                .setCancelable(false);
    }



    /**
     * Closes the wait dialog opened in onFirstConfig.
     */
    public void onCancelDialog() {
        WaitDialog.dismiss();

    }
    /**
     * Starts fingerprint registration for the user id "123", logging each step number, then the
     * finger index on success or the failure text.
     */
    public void regF(View view){
        RbFinglerHelper.instance().register("123", new RbFinglerHelper.FinglerRegisterCall() {
            @Override
            public void onFailed(String msg) {
                Logger.e("onFailed:"+msg);
            }

            @Override
            public void onSuccess(int fingerIndex, String userId) {
                Logger.e("onSuccess "+fingerIndex +" fingerId:"+userId);
            }

            @Override
            public void onStept(int step) {
                Logger.e(" onStept "+ step);
            }
        });
    }

    /**
     * Starts an automatic fingerprint search and logs the matched index or the failure text.
     */
    public void serchF(View view){
        RbFinglerHelper.instance().autoSerch(new RbFinglerHelper.SerchCall() {
            @Override
            public void onSuccess(int index) {
                Logger.e("onSuccess "+index);
            }

            @Override
            public void onFailed(String msg) {
                Logger.e("onFailed:"+msg);
            }
        });
    }
    /**
     * Position in flashCount's LED colour cycle; 0 selects green.
     */
    int ledCount = 0;
    public void ledF(View view){

        RbFinglerHelper.instance().contrilBLN(Bln.createBLNPackage(flashCount()));
    }

    /**
     * Pre-increments ledCount and wraps 5 back to 0, giving a five-step cycle. Example from 0:
     * blue_flash, red_flash, yeallow_flash, wait_breathe; the next increment gives 5, which resets
     * to 0 and returns green_falsh.
     */
    private BLNType flashCount(){

        if (++ledCount > 4) {
            ledCount = 0;
        }

        switch (ledCount){
            case  1:
                return BLNType.blue_flash;
            case  2:
                return BLNType.red_flash;
            case  3:
                return BLNType.yeallow_flash;
            case  4:
                return BLNType.wait_breathe;
            case  0:
            default:
            return BLNType.green_falsh;
        }
    }

    public void cancelF(View view){
        RbFinglerHelper.instance().cancel();
    }

    /**
     * Clears the fingerprint data for the first RbFinglerIndex returned by queryAll.
     */
    public void delete_F(View view){
        List<RbFinglerIndex> rbFinglerIndices =  RbFingerInfoDao.getInstance().queryAll();
        RbFinglerMatchHelper.clearFinglerData(  rbFinglerIndices.get(0).getId());
    }

    /**
     * Asks whether to hand over the cash box. On confirm it loads all users, keys them by employee
     * id, and opens SelectUserDialog with that map, the first user, the value 60 and this
     * activity's lifecycle, logging the chosen user or the dismissal.
     */
    public void show_dia(View view){

        MessageDialog.show(this, "提示", "是否交接钞箱")
                .setCancelButton("取消", new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .setOkButton("确定", new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        List<UserInfo> userInfos = UserInfoDao.getInstance().queryAll();
                        Map<String,UserInfo> maps = user2Maps(userInfos);
                        SelectUserDialog selectUserDialog = new SelectUserDialog(MainActivity.this,1,maps, userInfos.get(0),60, new SelectUserDialog.SelectDialogCall() {
                            @Override
                            public void onSelectUser(SelectUserAdapter.UserInfoBean info) {
                                Logger.e("onSelectUser:"+info );
                            }

                            @Override
                            public void onDismiss() {
                                Logger.e("onDismiss:" );
                            }
                        },getLifecycle());
                        selectUserDialog.show();
                        return false;
                    }
                })
                .setCancelable(false)
                .show();
    }


    /**
     * Maps employee id to user. A null list yields an empty map, and when two users share an empId
     * the later one in the list replaces the earlier.
     */
    private Map<String,UserInfo> user2Maps(List<UserInfo> userInfos){
        Map<String,UserInfo> objectMap = new HashMap<>();
        if (Obj.isNULL(userInfos)){
            return objectMap;
        }
        for (UserInfo info :userInfos){
            objectMap.put(info.getEmpId(),info);
        }
        return objectMap;
    }



    public void down(View view){
    }

}
