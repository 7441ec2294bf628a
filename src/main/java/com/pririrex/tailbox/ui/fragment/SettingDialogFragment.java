/*
 * Loads the stored basic, face, style and warning settings into one full-screen form, checks the
 * edited values and writes each group back through its DAO on a background thread, then posts an
 * EventBus change event. A SettingType read from the attached Intent decides which sections are
 * shown. The overflow menu can switch that type after a password dialog, which runs initData
 * again. Choosing the dwChest entry in the lock-type spinner starts an asynchronous chain:
 * connect, list devices, query status and, if needed, initialise. It ends either by saving the
 * chest type and showing the host button, or by offering to go back to lastChestType. The inflated
 * layout sits in a static View shared by every instance, so onDismiss detaches it before the next
 * instance reuses it.
 */
package com.pririrex.tailbox.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.pririrex.dw_library.DwLuckHelper;
import com.pririrex.dw_library.funs.bean.InitalLockResult;
import com.pririrex.dw_library.funs.bean.LockStatusResult;
import com.pririrex.dw_library.funs.bean.SetBackLockTimeResult;
import com.pririrex.dw_library.funs.call.GetLockListCall;
import com.pririrex.dw_library.funs.call.InitalLuckCall;
import com.pririrex.dw_library.funs.call.QueryLuckStatusCall;
import com.pririrex.dw_library.funs.call.SetBackLuckTimeCall;
import com.pririrex.plugIn.screen.AutoCloseScreenHelper;
import com.pririrex.protocol.control.GetVersionResult;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.bean.eventbean.EventSettingChange;
import com.pririrex.tailbox.bean.eventbean.EventThemeChange;
import com.pririrex.tailbox.constant.SettingType;
import com.pririrex.tailbox.db.bean.FaceSettingInfo;
import com.pririrex.tailbox.db.bean.StyleSettingInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.db.dao.StyleSettingInfoDao;
import com.pririrex.tailbox.db.dao.WarningSettingInfoDao;
import com.pririrex.tailbox.device.FactoryType;
import com.pririrex.tailbox.helper.DialogHelper;
import com.pririrex.tailbox.helper.SerilalDataSendHelper;
import com.pririrex.tailbox.mvp.persenter.MainActivityPersenter;
import com.pririrex.tailbox.ui.active.ActivationActivity;
import com.pririrex.tailbox.ui.custom.dialog.BasePasswordDialog;
import com.pririrex.tailbox.ui.custom.dialog.InputVendorCodeDialog;
import com.pririrex.tailbox.ui.custom.dialog.SettingPassDialog;
import com.pririrex.tailbox.ui.custom.wigdet.SettingMorePopMenu;
import com.peltelin.doglib.DogLauncherHelper;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.torrozo.tailbox.common.IntentKey;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.torrozo.tailbox.db.bean.WarningSettingInfo;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.db.dao.FaceSettingInfoDao;
import com.torrozo.tailbox.plugIn.tailboxtool.TailBoxTollActivity;
import com.torrozo.tailbox.plugIn.theme.ThemeInfo;
import com.torrozo.tailbox.plugIn.theme.base.ThemeLoader;
import com.torrozo.tailbox.utils.EditTextUtils;
import com.torrozo.tailbox.utils.ExitUtils;
import com.draratra.aland_public_module.devices.finger.FinglerType;
import com.draratra.biofinglerlibrary.BioVenHelper;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.mvp.base.BaseDialogFragment;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.seriallib.SerialManager;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.os.NetworkInfoUtil;
import com.draratra.utilslib.ui.ToastTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the menu listener so that onMenuItemClick gets the positions picked in
 * SettingMorePopMenu. iv_more registers this fragment as the listener each time it shows the menu.
 */
public class SettingDialogFragment extends BaseDialogFragment implements SettingMorePopMenu.OnMenuItemClickListener {

    /**
     * Inflated once by getInstance with the application context, then returned by bindView for
     * every later instance. Because an Android View can have only one parent, it has to be removed
     * from its old parent on dismiss before another dialog can add it.
     */
    static View view = null;
    /**
     * Set through setIntent before the fragment is shown. initView reads the SettingType extra
     * from it, so setting it after initView has no effect on the layout.
     */
    private Intent intent;
    /**
     * ButterKnife fills these fields from the shared layout. Because the view tree is static, the
     * same widget objects and their last state come back each time the dialog is shown, until
     * initData overwrites them.
     */
    @BindView(R.id.tv_titel_text)
    TextView tv_titel_text;
    @BindView(R.id.ll_dw)
    View ll_dw;
    @BindView(R.id.bt_dog)
    View bt_dog;
    @BindView(R.id.sh_camera_id)
    Switch sh_camera_id;
    @BindView(R.id.chest_time_hint)
    TextView chest_time_hint;
    @BindView(R.id.sh_dog)
    Switch sh_dog;
    @BindView(R.id.ns_vd_ori)
    NiceSpinner ns_vd_ori;
    @BindView(R.id.et_finger_error_count)
    EditText et_finger_error_count;
    @BindView(R.id.et_service_host)
    EditText et_service_host;
    @BindView(R.id.et_dt_lock_back)
    EditText et_dt_lock_back;
    @BindView(R.id.ll_luck_type)
    View ll_luck_type;
    @BindView(R.id.ll_dog_time)
    View ll_dog_time;
    @BindView(R.id.ll_ser_bord)
    View ll_ser_bord;
    @BindView(R.id.ll_ser_sms_)
    View ll_ser_sms_;
    @BindView(R.id.ll_auto_reboot)
    View ll_auto_reboot;
    @BindView(R.id.et_fingel_threshold)
    EditText et_fingel_threshold;
    @BindView(R.id.et_finger_count_time)
    EditText et_finger_count_time;
    @BindView(R.id.et_temp_warning)
    EditText et_temp_warning;
    @BindView(R.id.ll_face)
    View ll_face;
    @BindView(R.id.ll_face_sh)
    View ll_face_sh;
    @BindView(R.id.ll_wrang)
    View ll_wrang;
    @BindView(R.id.ll_basic_cb)
    View ll_basic_cb;
    @BindView(R.id.cb_open_ir_active)
    CheckBox cb_open_ir_active;
    @BindView(R.id.cb_open_ir)
    CheckBox cb_open_ir;
    @BindView(R.id.et_rgb_threshold)
    EditText et_rgb_threshold;
    @BindView(R.id.et_ir_threshold)
    EditText et_ir_threshold;
    @BindView(R.id.et_pass_error_count)
    EditText et_pass_error_count;
    @BindView(R.id.fc_sh_text)
    View fc_sh_text;
    @BindView(R.id.et_hum_warning)
    EditText et_hum_warning;
    @BindView(R.id.ns_serial_sms)
    NiceSpinner ns_serial_sms;
    @BindView(R.id.et_serial_dog_second)
    EditText et_serial_dog_second;
    @BindView(R.id.np_time)
    NiceSpinner np_time;
    @BindView(R.id.et_luck_system_second)
    EditText et_luck_system_second;
    @BindView(R.id.cb_wrang)
    CheckBox cb_wrang;
    @BindView(R.id.cb_online)
    CheckBox cb_online;
    @BindView(R.id.cb_debug)
    CheckBox cb_debug;
    @BindView(R.id.et_box_count)
    EditText et_box_count;
    @BindView(R.id.np_Fingler_type)
    NiceSpinner np_Fingler_type;
    @BindView(R.id.et_chest_open_timeout)
    EditText et_chest_open_timeout;
    @BindView(R.id.et_box_open_timeout)
    EditText et_box_open_timeout;
    @BindView(R.id.et_pole_open_timeout)
    EditText et_pole_open_timeout;
    @BindView(R.id.np_luck_type)
    NiceSpinner np_luck_type;

    @BindView(R.id.layout_basic)
    View layout_basic;
    @BindView(R.id.layout_face)
    View layout_face;
    @BindView(R.id.layout_style)
    View layout_style;
    @BindView(R.id.layout_wrang)
    View layout_wrang;
    @BindView(R.id.ll_basic)
    View ll_basic;
    @BindView(R.id.ll_style)
    View ll_style;
    @BindView(R.id.exeit_app)
    View bt_exeit_app;
    @BindView(R.id.et_help_back_color_R)
    EditText et_help_back_color_R;
    @BindView(R.id.et_help_back_color_G)
    EditText et_help_back_color_G;
    @BindView(R.id.et_help_back_color_B)
    EditText et_help_back_color_B;
    @BindView(R.id.cb_show_bottom_info)
    CheckBox cb_show_bottom_info;
    @BindView(R.id.cb_show_device_name)
    CheckBox cb_show_device_name;
    @BindView(R.id.cb_show_titel_hint)
    CheckBox cb_show_titel_hint;
    @BindView(R.id.et_product_factory_info)
    EditText et_product_factory_info;
    @BindView(R.id.ns_serial_list)
    NiceSpinner ns_serial_list;
    @BindView(R.id.ns_cm_ori)
    NiceSpinner ns_cm_ori;
    @BindView(R.id.mns_tehme)
    NiceSpinner mns_tehme;
    @BindView(R.id.ns_serial_list2)
    NiceSpinner ns_serial_list2;
    @BindView(R.id.cb_show_device_logo_1)
    CheckBox cb_show_device_logo_1;
    @BindView(R.id.cb_show_device_logo_2)
    CheckBox cb_show_device_logo_2;
    @BindView(R.id.cb_basic)
    CheckBox cb_basic;
    @BindView(R.id.cb_face)
    CheckBox cb_face;
    @BindView(R.id.cb_style)
    CheckBox cb_style;
    @BindView(R.id.iv_more)
    View iv_more;
    @BindView(R.id.et_close_screen)
    EditText et_close_screen;
    /**
     * listSerialPort is the port list from SerialManager, and its indices match the entries of
     * both serial spinners; bt_basic_push turns the selected index back into a path. cmOriList
     * holds the four rotation labels, so a stored orientation index of 2 selects "180".
     */
    private List<String> cmOriList, listSerialPort;

    @BindView(R.id.bt_in_code)
    View bt_in_code;
    @BindView(R.id.tv_app_version)
    TextView tv_app_version;
    @BindView(R.id.tv_erver_version)
    TextView tv_erver_version;
    @BindView(R.id.tv_bord_version)
    TextView tv_bord_version;
    @BindView(R.id.tv_ip)
    TextView tv_ip;
    /**
     * When this stays null, showHideViewByType shows only the style section.
     */
    private SettingType type = null;
    private BascSettingInfoDao bascSettingInfoDao;
    private FaceSettingInfoDao faceSettingInfoDao;
    private StyleSettingInfoDao styleSettingInfoDao;
    private WarningSettingInfoDao warningSettingInfoDao;
    /**
     * Kept in the same order as the labels in np_Fingler_type, so a spinner index picks the
     * FinglerType whose type value is saved.
     */
    private List<FinglerType> flTypeList;
    /**
     * Kept in the same order as the labels in np_luck_type. getChestType turns a spinner index
     * into the id that gets stored.
     */
    private ArrayList<FactoryType> factoryTypes;
    /**
     * Receives 400 or 200 from back; it is called only when it has been assigned.
     */
    DialogResult dialogResult;
    /**
     * Created the first time the more icon is tapped, then reused for later taps.
     */
    private SettingMorePopMenu settingMorePopMenu;
    /**
     * Theme names in the order ThemeLoader lists them, attached to mns_tehme. It stays null until
     * setBascView runs, and setStyleView checks for that before looking up the saved theme.
     */
    private List<String> themes;
    private List<ThemeInfo> themeInfos;

    /**
     * Each call returns a new fragment, but only the first call inflates the layout. Later
     * instances share that same view tree and its widgets.
     */
    public static SettingDialogFragment getInstance() {
        SettingDialogFragment mine = new SettingDialogFragment();
        if (view == null) {
            view = View.inflate(App.getContext(), mine.getLayoutId(), null);
        }
        return mine;
    }

    /**
     * Called by back with a status number just before the dialog is dismissed.
     */
    public interface DialogResult {
        void onResult(int resultCode);
    }

    /**
     * Returns the shared static layout instead of inflating a new one.
     */
    @Override
    protected View bindView() {
        return view;
    }

    /**
     * Registers this fragment on EventBus, which is how onVer receives board versions, and adds
     * the view to the auto-close-screen monitor. It then works out which settings panel type to
     * show.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        EventBus.getDefault().register(this);
        AutoCloseScreenHelper.getInstance().addMonitorView(view);
        // Both checks are needed because an Intent can exist while getExtras returns null when no
        // extras were put on it.
        if (Obj.notNULL(intent) && Obj.notNULL(intent.getExtras())) {
            type = (SettingType) intent.getExtras().getSerializable(IntentKey.settingType);
        }

        // The test configuration forces the factory panel whatever the Intent carries.
        if (AppConfig.test) {
            type = SettingType.factory;
        }
    }

    /**
     * Runs when the dialog first loads and again from changeSettingType. Labels and the watchdog
     * switch are set at once. The DAO-backed filling runs through RxUtils.delyRun in a fixed
     * order.
     */
    @Override
    public void initData() {
        // Shows minutes when AppConfig.chestTimeUnit is 2 and seconds for any other value. For
        // example, a unit of 2 gives the minute label.
        chest_time_hint.setText("柜门开启时间（" + (AppConfig.chestTimeUnit == 2 ? "分" : "秒") + "）");
        bascSettingInfoDao = BascSettingInfoDao.getInstance();
        faceSettingInfoDao = FaceSettingInfoDao.getInstance();
        styleSettingInfoDao = StyleSettingInfoDao.getInstance();
        warningSettingInfoDao = WarningSettingInfoDao.getInstance();
        // The auto-reboot row is hidden unless App.autoReboot is set.
        if (!App.autoReboot) {
            ll_auto_reboot.setVisibility(View.GONE);
        }
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                // Order matters. setBascView attaches the orientation lists that setFaceView then
                // selects into, and it builds the themes list that setStyleView searches. Moving
                // either call earlier would leave those spinners unset.
                showHideViewByType();

                setBascView();
                setFaceView();
                setStyleView();
                setWarningeView();
                // Each lookup has its own try, so a failure reading the version or IP does not
                // stop the next block.
                try {
                    tv_app_version.setText(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
                    tv_ip.setText(NetworkInfoUtil.getLocalIpAddress());
                } catch (Exception e) {
                    e.printStackTrace();

                }
                try {
                    // A missing sync-info row throws inside this chain, and that is caught here so
                    // the server version label is simply left as it was.
                    tv_erver_version.setText(DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo().getWgxAfterendVersion());
                } catch (Exception e) {
                    e.printStackTrace();

                }
                try {
                    // Sends the version request over serial with the stored box count, or 0 when
                    // no basic settings row exists. onVer shows any GetVersionResult that arrives
                    // on EventBus.
                    BascSettingInfo boxSetting = BascSettingInfoDao.getInstance().getSettingInfo();
                    SerilalDataSendHelper.readVer(Obj.isNULL(boxSetting) ? 0 : boxSetting.getBoxCount());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        } , 10);
        // The switch is set to the stored watchdog state before the listener is attached, so
        // loading the value does not go through the start or remove branch.
        sh_dog.setChecked(AppConfig.isDogOpen());
        sh_dog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView , boolean isChecked) {
                // The new state is saved first. Starting or removing the watchdog check is skipped
                // in test mode.
                AppConfig.setDogOpen(isChecked);
                if (!AppConfig.test) {
                    if (isChecked) {
                        DogLauncherHelper.getInstance().startCheck();
                    } else {
                        DogLauncherHelper.getInstance().removeCheck();
                    }
                }
            }
        });

    }

    /**
     * Runs on the main thread. It ignores null results and results without data, and it changes
     * the board label only when a version string is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVer(GetVersionResult getVersionResult) {
        if (Obj.isNULL(getVersionResult) || getVersionResult.getmData() == null) {
            return;
        }
        String version = getVersionResult.getVersion();
        if (Obj.notNULL(version)) {
            tv_bord_version.setText(version);
        }

    }

    /**
     * Pairs with the register call in initView, so a destroyed fragment stops receiving version
     * events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes the shared content view from its parent before the base dismissal. Without this, the
     * next instance would try to add a view that still has a parent.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ViewParent parent = mContextView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mContextView);
        }
        super.onDismiss(dialog);
    }

    /**
     * Sets which sections are visible for the current type. A null type gives a style-only panel:
     * the basic, face and warning sections are hidden and cb_style is checked, and cb_style's
     * handler then shows layout_style. The sys type hides the factory-only rows and unchecks face
     * and warning so their layouts close. The factory type shows every row.
     */
    private void showHideViewByType() {
        if (Obj.isNULL(type)) {
            layout_basic.setVisibility(View.GONE);
            layout_face.setVisibility(View.GONE);
            layout_wrang.setVisibility(View.GONE);
            ll_basic.setVisibility(View.GONE);
            ll_face.setVisibility(View.GONE);
            ll_wrang.setVisibility(View.GONE);
            bt_dog.setVisibility(View.GONE);
            tv_titel_text.setText("配置信息");
            // Checking cb_style through runOnui triggers cb_style, which makes the style layout
            // visible.
            RxUtils.runOnui(new Runnable() {
                @Override
                public void run() {
                    cb_style.setChecked(true);
                }
            });
            return;
        }
        switch (type) {
            case sys:
                ll_dog_time.setVisibility(View.GONE);
                ll_luck_type.setVisibility(View.GONE);
                ll_ser_bord.setVisibility(View.GONE);
                ll_ser_sms_.setVisibility(View.GONE);
                // Unchecking these fires their checked-change handlers, which set layout_face and
                // layout_wrang to GONE.
                cb_face.setChecked(false);
                cb_wrang.setChecked(false);
                ll_basic_cb.setVisibility(View.GONE);
                bt_dog.setVisibility(View.VISIBLE);
                ll_face_sh.setVisibility(View.GONE);
                fc_sh_text.setVisibility(View.GONE);
                ll_wrang.setVisibility(View.VISIBLE);
                ll_face.setVisibility(View.VISIBLE);
                ll_basic.setVisibility(View.VISIBLE);
                bt_in_code.setVisibility(View.VISIBLE);
                break;
            case factory:
                ll_dog_time.setVisibility(View.VISIBLE);
                ll_luck_type.setVisibility(View.VISIBLE);
                ll_ser_bord.setVisibility(View.VISIBLE);
                ll_ser_sms_.setVisibility(View.VISIBLE);
                ll_basic.setVisibility(View.VISIBLE);
                ll_face_sh.setVisibility(View.VISIBLE);
                fc_sh_text.setVisibility(View.VISIBLE);
                ll_face.setVisibility(View.VISIBLE);
                ll_wrang.setVisibility(View.VISIBLE);
                ll_basic_cb.setVisibility(View.VISIBLE);
                bt_dog.setVisibility(View.VISIBLE);
                bt_in_code.setVisibility(View.VISIBLE);
                break;
        }
        // The null case has already returned, so type is non-null here. Any enum value without a
        // case keeps the earlier visibility and only gets its title.
        tv_titel_text.setText(type.getDetail());


    }

    /**
     * Fills the humidity and temperature fields only when a warning row exists. Otherwise the
     * fields keep whatever text the shared view already had.
     */
    private void setWarningeView() {
        WarningSettingInfo setting = warningSettingInfoDao.getSettingInfo();
        if (Obj.notNULL(setting)) {
            et_hum_warning.setText(setting.getHunidityThreshold() + "");
            et_temp_warning.setText(setting.getTempThreshold() + "");
        }
    }

    /**
     * Reads style row id 1. The saved theme is matched by name in themes; indexOf returns -1 for a
     * name no longer listed, and that falls back to entry 0. For example, with themes [A, B] and a
     * stored "C", the first theme is selected.
     */
    private void setStyleView() {
        StyleSettingInfo styleSetting = styleSettingInfoDao.queryById(1);
        if (Obj.notNULL(styleSetting)) {
            cb_show_bottom_info.setChecked(styleSetting.isBottominfoShow());
            cb_show_device_name.setChecked(styleSetting.isDeviceNameShow());
            cb_show_device_logo_1.setChecked(styleSetting.isBottomLogo1Show());
            cb_show_device_logo_2.setChecked(styleSetting.isBottomLogo2Show());
            cb_show_titel_hint.setChecked(styleSetting.isToptitelShow());
            et_product_factory_info.setText(styleSetting.getFactory_info() + "");
            et_help_back_color_R.setText(styleSetting.getHelp_back_r() + "");
            et_help_back_color_G.setText(styleSetting.getHelp_back_g() + "");
            et_help_back_color_B.setText(styleSetting.getHelp_back_b() + "");
            if (Obj.notNULL(themes)) {
                int index = themes.indexOf(styleSetting.getThemeName());
                mns_tehme.setSelectedIndex(index >= 0 ? index : 0);
            }
        }
    }

    /**
     * Reads face row id 1. The stored orientation values are spinner indices into cmOriList, so
     * they depend on setBascView having attached that list first.
     */
    private void setFaceView() {
        FaceSettingInfo setting = faceSettingInfoDao.queryById(1);
        if (Obj.notNULL(setting)) {
            et_ir_threshold.setText(setting.getIrThreshold() + "");
            et_rgb_threshold.setText(setting.getRgbThreshold() + "");
            cb_open_ir.setChecked(setting.isOpenIr());
            cb_open_ir_active.setChecked(setting.isOpenIrActive());
            sh_camera_id.setChecked(setting.isSwitch_camera());
            ns_cm_ori.setSelectedIndex(setting.getCamerOri());
            ns_vd_ori.setSelectedIndex(setting.getVallCamerOri());
        } else {
            // With no face row yet, the form starts at 0.5 IR and 0.8 RGB thresholds with both IR
            // options checked.
            et_ir_threshold.setText("0.5");
            et_rgb_threshold.setText("0.8");
            cb_open_ir.setChecked(true);
            cb_open_ir_active.setChecked(true);
        }
    }

    /**
     * Builds the data source of every spinner, then lays the stored basic settings over the
     * defaults. Spinner index order here must match the order that bt_basic_push and getChestType
     * use to map indices back to values.
     */
    private void setBascView() {

        // The port list can be null. Both serial spinners then get an empty list, and
        // bt_basic_push saves empty paths.
        listSerialPort = SerialManager.getInstance().listSerialPort();
        cmOriList = new ArrayList<>();
        cmOriList.add("0");
        cmOriList.add("90");
        cmOriList.add("180");
        cmOriList.add("270");
        ns_serial_list.attachDataSource(Obj.isNULL(listSerialPort) ? new ArrayList<>(): listSerialPort);
        // Index 0 is the default. It stays selected unless a stored path matches an entry further
        // down.
        ns_serial_list.setSelectedIndex(0);
        ns_serial_list2.attachDataSource(Obj.isNULL(listSerialPort) ? new ArrayList<>(): listSerialPort);
        ns_serial_list2.setSelectedIndex(0);
        ns_cm_ori.attachDataSource(cmOriList);
        ns_cm_ori.setSelectedIndex(0);
        ns_vd_ori.attachDataSource(cmOriList);
        ns_vd_ori.setSelectedIndex(0);
        //setStyle
        themeInfos = ThemeLoader.getInstance().listThemes();
        themes = new ArrayList<>();
        for (ThemeInfo themeInfo :
                themeInfos) {
            themes.add(themeInfo.getName());
        }
        mns_tehme.attachDataSource(themes);

        // Two SMS module labels. The selected index is stored as smsType and restored as an index.
        ArrayList<String> smsList = new ArrayList<>();
        smsList.add("G700");
        smsList.add("G780");
        ns_serial_sms.attachDataSource(smsList);
        ns_serial_sms.setSelectedIndex(0);
        List<Integer> timeList = new ArrayList<>();

        // Hours 0 to 23, so each index equals its hour. A stored rebootTime of 3 selects entry 3,
        // which is hour 3.
        for (int i = 0; i < 24; i++) {
            timeList.add(i);
        }

        np_time.attachDataSource(timeList);
        np_time.setSelectedIndex(0);
        // Labels and factoryTypes are filled in the same order, so label i belongs to
        // factoryTypes.get(i).
        ArrayList<String> lockTypeList = new ArrayList<>();
        lockTypeList.add(FactoryType.alandChest.getDetail());
        lockTypeList.add(FactoryType.alandFaildChest.getDetail());
        lockTypeList.add(FactoryType.dwChest.getDetail());
        factoryTypes = new ArrayList<>();
        factoryTypes.add(FactoryType.alandChest);
        factoryTypes.add(FactoryType.alandFaildChest);
        factoryTypes.add(FactoryType.dwChest);
        np_luck_type.attachDataSource(lockTypeList);
        np_luck_type.setSelectedIndex(0);

        flTypeList = new ArrayList<>();
        flTypeList.add(FinglerType.fingler);
        flTypeList.add(FinglerType.new_fingler);
        flTypeList.add(FinglerType.bio_fingler);
        List<String> detailsList = new ArrayList<>();
        for (FinglerType type : flTypeList) {
            detailsList.add(type.getDetail());
        }
        np_Fingler_type.attachDataSource(detailsList);
        // Index 2 is bio_fingler in flTypeList. That is the default until a stored type is
        // restored.
        np_Fingler_type.setSelectedIndex(2);
        BascSettingInfo bascSetting = bascSettingInfoDao.getSettingInfo();
        if (Obj.notNULL(bascSetting)) {
            // A stored back-lock time of 0 is shown as 20. Any other value is shown as stored.
            et_dt_lock_back.setText("" + (bascSetting.getDwChestBackTime() == 0 ? 20 : bascSetting.getDwChestBackTime()));
            et_fingel_threshold.setText(bascSetting.getFinglerRhreshold() + "");
            et_pass_error_count.setText(bascSetting.getSetPsErrorCount() + "");
            et_service_host.setText("" + bascSetting.getServiceHost());
            et_serial_dog_second.setText("" + bascSetting.getSerialDogSecond());
            et_box_count.setText("" + bascSetting.getBoxCount());
            et_chest_open_timeout.setText("" + bascSetting.getChestOpenTimeOut());
            et_box_open_timeout.setText("" + bascSetting.getBoxOpenTimeOut());
            et_luck_system_second.setText("" + bascSetting.getSetLuckSecond());
            et_finger_error_count.setText("" + bascSetting.getSetFingerErrorCount());
            et_finger_count_time.setText("" + bascSetting.getSetFingerCountSecond());
            et_close_screen.setText("" + bascSetting.getCloseScreen());
            et_pole_open_timeout.setText("" + bascSetting.getPoleTime());
            cb_online.setChecked(bascSetting.isOnline());
            cb_debug.setChecked(bascSetting.isDebug());
            // A failure here is only logged, so the rest of the form still loads.
            try {
                ns_serial_sms.setSelectedIndex(bascSetting.getSmsType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each stored path is looked up by equality in the port list. A path that is no longer
            // present leaves that spinner at index 0.
            if (Obj.notNULL(listSerialPort)) {
                for (int i = 0; i < listSerialPort.size(); i++) {
                    if (listSerialPort.get(i).equals(bascSetting.getSerialPath())) {
                        ns_serial_list.setSelectedIndex(i);
                        break;
                    }
                }
                String smsSerialPath = bascSetting.getSmsSerialPath();
                for (int i = 0; i < listSerialPort.size(); i++) {
                    if (listSerialPort.get(i).equals(smsSerialPath)) {
                        ns_serial_list2.setSelectedIndex(i);
                        break;
                    }
                }
            }
            np_time.setSelectedIndex(bascSetting.getRebootTime());
            try {
                // Maps the stored chest id to its FactoryType and then to its spinner index.
                // Failures are logged, and the earlier index 0 remains.
                np_luck_type.setSelectedIndex(factoryTypes.indexOf(FactoryType.factoryType(bascSetting.getChestType())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The lock-type handler is attached only when a settings row exists. With no row,
            // changing that spinner does nothing besides changing the selection.
            np_luck_type.setOnSpinnerItemSelectedListener(new LockSelect());
            // When the restored entry is dwChest, only the host button is shown and lastChestType
            // keeps its current value. Any other entry becomes the value that selectLastChest
            // returns to.
            if (FactoryType.dwChest.getId() == np_luck_type.getSelectedIndex()) {
                showDwHostButton();
            } else {
                lastChestType = np_luck_type.getSelectedIndex();
            }
            // indexOf gives -1 when the stored type is not among the three listed.
            np_Fingler_type.setSelectedIndex(flTypeList.indexOf(FinglerType.type(bascSetting.getFinglerType())));
        } else {
            // A device without a basic settings row starts with the online and debug options
            // checked.
            cb_online.setChecked(true);
            cb_debug.setChecked(true);
        }
    }

    /**
     * Reports 400 when there is no DAO or no basic settings row and 200 otherwise, then dismisses.
     * dismissAllowingStateLoss still works after the host has saved its instance state.
     */
    @OnClick({2131296597, 2131296935})
    public void back() {
        if (Obj.isNULL(bascSettingInfoDao) || Obj.isNULL(bascSettingInfoDao.getSettingInfo())) {
            if (Obj.notNULL(dialogResult)) {
                dialogResult.onResult(400);
            }
        } else {
            if (Obj.notNULL(dialogResult))
                dialogResult.onResult(200);
        }
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.ll_basic)
    public void ll_basic() {
        cb_basic.setChecked(!cb_basic.isChecked());
    }
    @OnClick(R.id.ll_face)
    public void ll_face() {
        cb_face.setChecked(!cb_face.isChecked());
    }
    @OnClick(R.id.ll_style)
    public void ll_style() {
        cb_style.setChecked(!cb_style.isChecked());
    }
    @OnClick(R.id.ll_wrang)
    public void ll_wrang() {
        cb_wrang.setChecked(!cb_wrang.isChecked());
    }
    /**
     * Opens the vendor code entry dialog; the dialog itself handles what happens next.
     */
    @OnClick(R.id.bt_in_code)
    public void bt_in_code() {
        inputVenderCode();
    }
    /**
     * Keeps each section layout's visibility in step with its checkbox, whether the change comes
     * from a tap, a header click or showHideViewByType.
     */
    @OnCheckedChanged(R.id.cb_basic)
    public void cb_basic(boolean checked) {
        layout_basic.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
    @OnCheckedChanged(R.id.cb_face)
    public void cb_face(boolean checked) {
        layout_face.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
    @OnCheckedChanged(R.id.cb_style)
    public void cb_style(boolean checked) {
        layout_style.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
    @OnCheckedChanged(R.id.cb_wrang)
    public void cb_wrang(boolean checked) {
        layout_wrang.setVisibility(checked ? View.VISIBLE : View.GONE);
    }


    /**
     * Reads and checks each field in a fixed order. The first missing or out-of-range value shows
     * a toast and returns, so nothing is saved unless every check passes. Range rules: chest
     * timeout at least 1, box timeout at least 5, pole time at least 1 and back-lock time at least
     * 1. For example, a box timeout of 4 is rejected and 5 is accepted.
     */
    @OnClick(R.id.bt_basic_push)
    public void bt_basic_push() {
        BascSettingInfo setting = new BascSettingInfo();
        String serivceHost = EditTextUtils.getString(et_service_host);
        // A missing value from EditTextUtils stops the save here, before any later field is read.
        if (Obj.isNULL(serivceHost)) {
            ToastTools.showShort(mContext, "请输入服务器地址");
            return;
        }
        setting.setServiceHost(serivceHost);
        Integer setPsErrorCount = EditTextUtils.getInt(et_pass_error_count);
        if (Obj.isNULL(setPsErrorCount)) {
            ToastTools.showShort(mContext, "请正确输入密码最大错误次数");
            return;
        }
        setting.setSetPsErrorCount(setPsErrorCount);
        Integer setFingerErrorCount = EditTextUtils.getInt(et_finger_error_count);
        if (Obj.isNULL(setFingerErrorCount)) {
            ToastTools.showShort(mContext, "请正确输入指纹最大错误次数");
            return;
        }
        setting.setSetFingerErrorCount(setFingerErrorCount);
        Integer setFingerCountSecond = EditTextUtils.getInt(et_finger_count_time);
        if (Obj.isNULL(setFingerCountSecond)) {
            ToastTools.showShort(mContext, "请正确输入指纹计次时长");
            return;
        }
        setting.setSetFingerCountSecond(setFingerCountSecond);
        Integer setLockSystemTime = EditTextUtils.getInt(et_luck_system_second);
        if (Obj.isNULL(setLockSystemTime)) {
            ToastTools.showShort(mContext, "请正确输入锁定系统时长");
            return;
        }
        setting.setSetLuckSecond(setLockSystemTime);
        Integer serialDogSecond = EditTextUtils.getInt(et_serial_dog_second);
        if (Obj.isNULL(serialDogSecond)) {
            ToastTools.showShort(mContext, "请正确输入串口看门狗时间");
            return;
        }
        setting.setSerialDogSecond(serialDogSecond);
        Integer boxCount = EditTextUtils.getInt(et_box_count);
        if (Obj.isNULL(boxCount)) {
            ToastTools.showShort(mContext, "请正确输入柜子总数");
            return;
        }
        setting.setBoxCount(boxCount);
        Integer fingerryThreshold = EditTextUtils.getInt(et_fingel_threshold);
        if (Obj.isNULL(fingerryThreshold)) {
            ToastTools.showShort(mContext, "请正确输入指纹识别阈值");
            return;
        }
        setting.setFinglerRhreshold(fingerryThreshold);
        Integer chestOpenTimeOut = EditTextUtils.getInt(et_chest_open_timeout);
        if (Obj.isNULL(chestOpenTimeOut)) {
            ToastTools.showShort(mContext, "请正确输入柜门开门超时");
            return;
        }
        if (chestOpenTimeOut < 1) {
            ToastTools.showShort(mContext, "柜门开门时间必须大于1分");
            return;
        }
        setting.setChestOpenTimeOut(chestOpenTimeOut);
        Integer boxOpenTimeOut = EditTextUtils.getInt(et_box_open_timeout);
        if (Obj.isNULL(boxOpenTimeOut)) {
            ToastTools.showShort(mContext, "请正确输入箱门开门超时");
            return;
        }
        if (boxOpenTimeOut < 5) {
            ToastTools.showShort(mContext, "箱门开门超时时间必须大于4秒");
            return;
        }
        setting.setBoxOpenTimeOut(boxOpenTimeOut);
        Integer poleTimeout = EditTextUtils.getInt(et_pole_open_timeout);
        if (Obj.isNULL(poleTimeout) || poleTimeout < 1) {
            ToastTools.showShort(mContext, "锁杆开启时间必须大于1分");
            return;
        }
        setting.setPoleTime(poleTimeout);
        Integer dw_lock_time = EditTextUtils.getInt(et_dt_lock_back);
        if (Obj.isNULL(dw_lock_time) || dw_lock_time < 1) {
            ToastTools.showShort(mContext, "回锁时间必须大于1秒");
            return;
        }
        setting.setDwChestBackTime(dw_lock_time);
        // The selected spinner index is used directly as an index into listSerialPort. With no
        // ports, both paths are saved as an empty string.
        setting.setSerialPath(listSerialPort == null || listSerialPort.size() == 0 ? "" : listSerialPort.get(ns_serial_list.getSelectedIndex()));
        setting.setSmsSerialPath(listSerialPort == null || listSerialPort.size() == 0 ? "" : listSerialPort.get(ns_serial_list2.getSelectedIndex()));
        setting.setOnline(cb_online.isChecked());
        setting.setDebug(cb_debug.isChecked());
        setting.setSmsType(ns_serial_sms.getSelectedIndex());
        setting.setCloseScreen(EditTextUtils.getInt(et_close_screen));
        setting.setRebootTime(np_time.getSelectedIndex());
        // Stores the FactoryType id, not the spinner index, through getChestType.
        setting.setChestType(getChestType(np_luck_type.getSelectedIndex()));
        setting.setFinglerType(flTypeList.get(np_Fingler_type.getSelectedIndex()).getType());
        // DAO writes and device calls run off the UI thread. Only the toast is posted back to it.
        RxUtils.runNewTherad(new Runnable() {
            @Override
            public void run() {
                // Read before changeSetting, so the EventSettingChange sent below carries the
                // settings as they were before this save.
                BascSettingInfo settingInfo = bascSettingInfoDao.getSettingInfo();
                bascSettingInfoDao.changeSetting(setting);
                // The new back-lock time is sent to the lock only when dwChest is the saved type.
                // A timeout is passed to onFaile, so both failure paths produce the same log line.
                if (setting.getChestType() == FactoryType.dwChest.getId()) {
                    DwLuckHelper.getInstance().setBackLuckTime(setting.getDwChestBackTime(), new SetBackLuckTimeCall() {
                        @Override
                        public void onSuccess(SetBackLockTimeResult result) {
                            super.onSuccess(result);
                            Logger.e("设置回锁时间成功:" + result.toString());
                        }

                        @Override
                        public void onFaile(String msg) {
                            super.onFaile(msg);
                            Logger.e("设置回锁时间失败:" + msg);
                        }

                        @Override
                        public void onTimeOut() {
                            super.onTimeOut();
                            onFaile("timeOut");
                        }
                    });
                }
                // Choosing the bio fingerprint type opens its helper right after saving.
                if (setting.getFinglerType() == FinglerType.bio_fingler.getType()) {
                    BioVenHelper.getInstance().open(null);
                }
                // This code runs on the worker thread, so the toast has to be posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastTools.showShort(mContext.getApplicationContext(), "保存成功");
                    }
                });
                Logger.e(bascSettingInfoDao.queryAll().toString());
                EventBus.getDefault().post(new EventSettingChange(0, settingInfo));
            }
        });
    }

    /**
     * Turns a lock-type spinner index into its FactoryType id. ArrayList.get throws for an index
     * outside the three entries, for example -1. Index 2 gives the dwChest id.
     */
    private int getChestType(int selectedIndex) {
        return factoryTypes.get(selectedIndex).getId();
    }

    /**
     * Both thresholds are required as floats. Camera orientations are saved as spinner indices
     * into cmOriList, not as degrees. The change event uses code 1.
     */
    @OnClick(R.id.bt_face_push)
    public void bt_face_push() {
        FaceSettingInfo setting = new FaceSettingInfo();
        Float irThreshold = EditTextUtils.getFloat(et_ir_threshold);
        if (Obj.isNULL(irThreshold)) {
            ToastTools.showShort(mContext, "请设置红外识别阈值");
            return;
        }
        setting.setIrThreshold(irThreshold);
        Float rgbThreshold = EditTextUtils.getFloat(et_rgb_threshold);
        if (Obj.isNULL(rgbThreshold)) {
            ToastTools.showShort(mContext, "请设置Rgb识别阈值");
            return;
        }
        setting.setRgbThreshold(rgbThreshold);
        setting.setOpenIr(cb_open_ir.isChecked());
        setting.setOpenIrActive(cb_open_ir_active.isChecked());
        setting.setSwitch_camera(sh_camera_id.isChecked());
        setting.setCamerOri(ns_cm_ori.getSelectedIndex());
        setting.setVallCamerOri(ns_vd_ori.getSelectedIndex());
        RxUtils.runNewTherad(new Runnable() {
            @Override
            public void run() {
                faceSettingInfoDao.changeSetting(setting);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastTools.showShort(mContext.getApplicationContext(), "保存成功");
                    }
                });
                Logger.e(faceSettingInfoDao.queryAll().toString());
                EventBus.getDefault().post(new EventSettingChange(1));
            }
        });

    }

    /**
     * Opens the activation screen on top of this dialog.
     */
    @OnClick(R.id.bt_re_active)
    public void bt_re_active() {
        startActivity(new Intent(mContext, ActivationActivity.class));

    }

    /**
     * The two values are not checked. Whatever EditTextUtils.getFloat returns is stored, and the
     * change event uses code 2.
     */
    @OnClick(R.id.bt_warning_push)
    public void bt_warning_push() {
        WarningSettingInfo setting = new WarningSettingInfo();
        Float humThreshold = EditTextUtils.getFloat(et_hum_warning);
        Float tempThreshold = EditTextUtils.getFloat(et_temp_warning);
        setting.setHunidityThreshold(humThreshold);
        setting.setTempThreshold(tempThreshold);
        RxUtils.runNewTherad(new Runnable() {
            @Override
            public void run() {
                warningSettingInfoDao.changeSetting(setting);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastTools.showShort(mContext.getApplicationContext(), "保存成功");
                    }
                });
                EventBus.getDefault().post(new EventSettingChange(2));
            }
        });

    }

    /**
     * A static single-thread executor shared by all instances. Style saves run one at a time in
     * the order they were submitted, while the other sections start a new thread for each save.
     */
    private static ExecutorService threadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Collects the style form, with RGB values read as integers. A failure reading the selected
     * theme name is logged and leaves the theme unset on the new record.
     */
    @OnClick(R.id.bt_stytle_push)
    public void bt_stytle_push() {
        StyleSettingInfo setting = new StyleSettingInfo();
        String factoryInfo = EditTextUtils.getString(et_product_factory_info);
        setting.setFactory_info(factoryInfo);
        setting.setHelp_back_r(EditTextUtils.getInt(et_help_back_color_R));
        setting.setHelp_back_g(EditTextUtils.getInt(et_help_back_color_G));
        setting.setHelp_back_b(EditTextUtils.getInt(et_help_back_color_B));
        setting.setBottominfoShow(cb_show_bottom_info.isChecked());
        setting.setDeviceNameShow(cb_show_device_name.isChecked());
        setting.setBottomLogo1Show(cb_show_device_logo_1.isChecked());
        setting.setBottomLogo2Show(cb_show_device_logo_2.isChecked());
        setting.setToptitelShow(cb_show_titel_hint.isChecked());
        try {
            setting.setThemeName((String) mns_tehme.getSelectedItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs in this order: write the row, select the theme returned by App.getSelectTheme,
        // announce the theme change, then post EventSettingChange with code 3. Theme selection
        // therefore happens after the new row is written.
        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StyleSettingInfoDao.getInstance().changeSetting(setting);
                ThemeLoader.getInstance().selectTheme(App.getSelectTheme());
                EventBus.getDefault().post(new EventThemeChange());
                Logger.e(styleSettingInfoDao.queryAll().toString());
                EventBus.getDefault().post(new EventSettingChange(3));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastTools.showShort(mContext.getApplicationContext(), "保存成功");
                    }
                });

            }
        });

    }

    /**
     * Has no ButterKnife binding. It takes a View argument and opens TailBoxTollActivity.
     */
    public void dog_op(View view) {
        startActivity(new Intent(mContext, TailBoxTollActivity.class));
    }

    /**
     * Both callbacks are empty, so tapping the host button only shows DialogHelper's host dialog.
     */
    @OnClick(R.id.bt_dw_host)
    public void bt_dw_host() {

        DialogHelper.showDwHostDialog(mContext, new DialogHelper.HostCall() {
            @Override
            public void onHost() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Asks the base dialog fragment for a full-screen window.
     */
    @Override
    public boolean fullScreen() {
        return true;
    }

    public Intent getIntent() {
        return intent;
    }


    /**
     * Called after a password is accepted. It runs initData again, which reloads the DAOs,
     * rebuilds the spinner sources, reapplies section visibility and attaches the watchdog
     * listener again.
     */
    public void changeSettingType(SettingType type) {
        this.type = type;
        ToastTools.showShort(mContext.getApplicationContext(), "配置面板切换成功");
        initData();
    }

    /**
     * This layout is the one getInstance inflates into the static view on first use.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_config_devices;
    }


    @Override
    protected boolean transprentBackground() {
        return true;
    }

    /**
     * Must be called before the dialog's view is set up for its SettingType extra to be read.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }


    //选择锁杆下拉选择
    private class LockSelect implements OnSpinnerItemSelectedListener {
        /**
         * For the dwChest position, the lock must first be connected and checked. If it is not
         * connected, the user chooses between reverting with Cancel and connecting with OK. Any
         * other position is remembered for later reverts, hides the host button, and is written
         * straight to the stored settings on the calling thread.
         */
        @Override
        public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
            if (position == FactoryType.dwChest.getId()) {
                boolean connect = DwLuckHelper.getInstance().isConnect();
                if (!connect) {
                    MessageDialog.show(((AppCompatActivity) getActivity()), "提示", "锁具未连接，是否选择，并连接锁具").setCancelButton("取消", new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            selectLastChest();
                            return false;
                        }
                    }).setOkButton("确定", new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            connectDwlock();
                            return false;
                        }
                    }).show();
                } else {
                    dwlockConnect();
                }
            } else {
                lastChestType = position;
                hideDwHostButton();
                BascSettingInfo setting = bascSettingInfoDao.getSettingInfo();
                setting.setChestType(getChestType(np_luck_type.getSelectedIndex()));
                bascSettingInfoDao.changeSetting(setting);
            }
        }
    }

    /**
     * Shows a wait dialog, then on a new thread initialises the lock helper with the stored
     * back-lock time before running the device check. The check runs only after init returns on
     * that thread.
     */
    private void connectDwlock() {
        waitDialog("连接锁具中，请稍后");
        RxUtils.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                BascSettingInfo bascSettingInfo = BascSettingInfoDao.getInstance().getSettingInfo();
                DwLuckHelper.getInstance().init(((AppCompatActivity) getActivity()), bascSettingInfo.getDwChestBackTime());
                dwlockConnect();
            }
        });
    }

    // 显示或隐藏等待框
    void waitDialog(final String text) {
        // Any earlier wait dialog is dismissed first, so a new message replaces it instead of
        // stacking.
        cancelWaitdialog();
        WaitDialog.show((AppCompatActivity) getActivity(), text);
    }

    private void cancelWaitdialog() {
        WaitDialog.dismiss();
    }


    //记录上一次所选锁杆
    int lastChestType = 0;

    /**
     * Used from library callbacks, so it posts to the UI thread and clears the wait dialog first.
     * Cancel reverts the spinner. OK keeps the dwChest selection and shows the host button, but
     * does not write the chest type.
     */
    private void showMessageDialog(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelWaitdialog();
                MessageDialog.show((AppCompatActivity) getActivity(), "提示", msg).setCancelButton("取消", new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        selectLastChest();
                        return false;
                    }
                }).setOkButton("确定", new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        showDwHostButton();
                        return false;
                    }
                }).show();
            }
        });
    }

    /**
     * Restores only the spinner and the button; the stored chest type is not written here.
     */
    private void selectLastChest() {
        np_luck_type.setSelectedIndex(lastChestType);
        hideDwHostButton();
    }





    /**
     * May be called from a worker thread by connectDwlock, so the wait dialog is posted to the UI
     * thread. It lists devices and queries the first one. An uninitialised lock goes to host
     * input. Any other state confirms success, applies the host, and saves the dwChest type. Every
     * failure or timeout ends in showMessageDialog.
     */
    private void dwlockConnect() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitDialog("检查锁具中，请稍后");
            }
        });
        DwLuckHelper.getInstance().getDevicelist(new GetLockListCall() {
            @Override
            public void onSuccess(String[] result) {
                super.onSuccess(result);
                // An empty or null device list is handled like a failure. When there are several
                // devices, only the first is queried.
                if (result != null && result.length > 0) {
                    DwLuckHelper.getInstance().queryLuckStatus(result[0], new QueryLuckStatusCall() {
                        @Override
                        public void onSuccess(LockStatusResult luckStatusResult) {
                            super.onSuccess(luckStatusResult);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancelWaitdialog();
                                    String initState = luckStatusResult.getInitState();
                                    if ("0".equals(initState)) {//未初始化
                                        showInputLockHost(luckStatusResult.getLockid());
                                    } else {
                                        TipDialog.show(((AppCompatActivity) getActivity()), "锁具检查完毕", TipDialog.TYPE.SUCCESS).show();
                                        showDwHostButton();
                                        try {
                                            // An exception from applying the host is logged, so
                                            // saving the chest type below still happens.
                                            MainActivityPersenter.setterBsHost();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        BascSettingInfo setting = bascSettingInfoDao.getSettingInfo();
                                        setting.setChestType(getChestType(np_luck_type.getSelectedIndex()));
                                        bascSettingInfoDao.changeSetting(setting);

                                    }
                                }
                            });
                        }

                        @Override
                        public void onFaile(String msg) {
                            super.onFaile(msg);
                            showMessageDialog("获取锁具状态失败,是否选择此锁具");
                        }

                        @Override
                        public void onTimeOut() {
                            super.onTimeOut();
                            showMessageDialog("获取锁具状态超时,是否选择此锁具");
                        }
                    });

                } else {
                    showMessageDialog("未找到相应锁具，是否选择此锁具");
                }
            }

            @Override
            public void onFaile(String errcode) {
                super.onFaile(errcode);
                showMessageDialog("锁具检查失败，是否选择此锁具");
            }

            @Override
            public void onTimeOut() {
                super.onTimeOut();
                showMessageDialog("锁具检查超时，是否选择此锁具");
            }
        });
    }

    /**
     * Asks for the lock host first, then asks whether to initialise the lock with the given id.
     * Cancelling either step reverts to the last chest type.
     */
    private void showInputLockHost(final String lockid) {
        DialogHelper.showDwHostDialog(((AppCompatActivity) getActivity()), new DialogHelper.HostCall() {

            @Override
            public void onHost() {
                MessageDialog.show(((AppCompatActivity) getActivity()), "提示", "锁具未初始化，是否初始化").setCancelButton("取消", new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        selectLastChest();
                        return false;
                    }
                }).setOkButton("确定", new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        initDwLocker(lockid);
                        return false;
                    }
                }).show();
            }

            @Override
            public void onCancel() {
                selectLastChest();
            }
        });
    }

    /**
     * On success, shows the host button but does not itself save the chest type. Failure and
     * timeout both lead to the same choice dialog through showMessageDialog.
     */
    private void initDwLocker(String lockid) {
        waitDialog("初始化锁具，请稍后..");
        DwLuckHelper.getInstance().initalLuck(lockid, new InitalLuckCall() {
            @Override
            public void onSuccess(InitalLockResult initalLockResult) {
                super.onSuccess(initalLockResult);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelWaitdialog();
                        TipDialog.show(((AppCompatActivity) getActivity()), "初始化成功", TipDialog.TYPE.SUCCESS).show();
                        showDwHostButton();
                    }
                });
            }

            @Override
            public void onFaile(String errcode) {
                super.onFaile(errcode);
                Logger.e(errcode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelWaitdialog();
                        showMessageDialog("初始化锁具失败，是否选择此锁具");
                    }
                });
            }

            @Override
            public void onTimeOut(String code) {
                super.onTimeOut(code);
                Logger.e("onTimeOut:" + code);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelWaitdialog();
                        showMessageDialog("初始化锁具超时，是否选择此锁具");
                    }
                });
            }
        });
    }

    /**
     * Fragments have no runOnUiThread of their own, so this hands the runnable to RxUtils.runOnui.
     */
    private void runOnUiThread(Runnable runnable) {
        RxUtils.runOnui(runnable);
    }


    private void showDwHostButton() {
        ll_dw.setVisibility(View.VISIBLE);
    }

    private void hideDwHostButton() {
        ll_dw.setVisibility(View.GONE);
    }

    /**
     * Also reached from menu position 2.
     */
    @OnClick({R.id.exeit_app})
    public void exeit_app() {
        ExitUtils.exitApp(mContext);
    }

    /**
     * Creates the menu on first use, then toggles it. The click listener is set again every time
     * the menu is shown.
     */
    @OnClick(R.id.iv_more)
    public void iv_more() {
        if (Obj.isNULL(settingMorePopMenu)) {
            settingMorePopMenu = new SettingMorePopMenu(getActivity(), iv_more);
        }
        if (settingMorePopMenu.isShowIng()) {
            settingMorePopMenu.hide();
        } else {
            settingMorePopMenu.show();
            settingMorePopMenu.setItemClickListener(this);
        }
    }

    /**
     * Position 0 opens the sys password dialog, 1 the factory password dialog and 2 exits the app.
     * Any other position is ignored.
     */
    @Override
    public void onMenuItemClick(int position) {
        switch (position) {
            case 0:
                showSysSettingPassword();
                break;
            case 1:
                showFactorySettingPassword();

                break;
            case 2:
                exeit_app();
                break;

        }
    }

    private void inputVenderCode() {
        InputVendorCodeDialog dialog = new InputVendorCodeDialog(mContext);
        dialog.show();
    }

    /**
     * A correct password switches to the factory panel and reloads the form. The failure toast is
     * posted to the UI thread because the callback thread is not known here.
     */
    private void showFactorySettingPassword() {
        SettingPassDialog passDialog = new SettingPassDialog(mContext, SettingType.factory)
                .setOnPassMatchCall(new BasePasswordDialog.OnPassMatchCall() {
            @Override
            public void onSuccess() {
                changeSettingType(SettingType.factory);
            }

            @Override
            public void onFailed(String reason) {
                RxUtils.runOnui(new Runnable() {
                    @Override
                    public void run() {
                        ToastTools.showShort(mContext.getApplicationContext(), "密码错误");

                    }
                });
            }
        });
        passDialog.show();
    }

    /**
     * Works like the factory path, but switches to the sys panel on success.
     */
    private void showSysSettingPassword() {
        SettingPassDialog passDialog = new SettingPassDialog(mContext, SettingType.sys).setOnPassMatchCall(new BasePasswordDialog.OnPassMatchCall() {
            @Override
            public void onSuccess() {
                changeSettingType(SettingType.sys);
            }

            @Override
            public void onFailed(String reason) {
                RxUtils.runOnui(new Runnable() {
                    @Override
                    public void run() {
                        ToastTools.showShort(mContext.getApplicationContext(), "密码错误");
                    }
                });
            }
        });

        passDialog.show();
    }
}
