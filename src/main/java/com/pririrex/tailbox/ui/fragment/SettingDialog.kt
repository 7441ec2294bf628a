/*
 * Shows and edits the device's stored configuration in a full-screen dialog fragment that reuses
 * one view, inflated once in the companion object. getInstance stores the intent, initView reads
 * the SettingType from it, and initData fills every section from its DAO and decides which
 * sections and rows are visible. The overflow menu opens SettingPassDialog for sys or factory
 * mode, and changeSettingType reloads the whole panel for a new type. Each push button checks its
 * fields on the UI thread, then writes a new record on a background thread, shows a toast and
 * posts an EventSettingChange. Choosing the dw chest entry in the lock spinner starts a lock check
 * through DwLuckHelper callbacks, which report back through wait, tip and message dialogs.
 */
package com.pririrex.tailbox.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import butterknife.OnCheckedChanged
import butterknife.OnClick

import com.pririrex.dw_library.DwLuckHelper
import com.pririrex.dw_library.funs.call.GetLockListCall
import com.pririrex.dw_library.funs.call.InitalLuckCall
import com.pririrex.dw_library.funs.bean.LockStatusResult
import com.pririrex.dw_library.funs.bean.SetBackLockTimeResult
import com.pririrex.dw_library.funs.call.InitLockCall
import com.pririrex.dw_library.funs.call.QueryLuckStatusCall
import com.pririrex.dw_library.funs.call.SetBackLuckTimeCall
import com.pririrex.plugIn.screen.AutoCloseScreenHelper
import com.pririrex.protocol.control.GetVersionResult
import com.pririrex.tailbox.R
import com.pririrex.tailbox.app.App
import com.pririrex.tailbox.app.config.AppConfig
import com.pririrex.tailbox.constant.SettingType
import com.pririrex.tailbox.db.bean.FaceSettingInfo
import com.pririrex.tailbox.db.bean.StyleSettingInfo
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao
import com.pririrex.tailbox.db.dao.StyleSettingInfoDao
import com.pririrex.tailbox.db.dao.WarningSettingInfoDao
import com.pririrex.tailbox.device.FactoryType
import com.pririrex.tailbox.helper.DialogHelper
import com.pririrex.tailbox.helper.SerilalDataSendHelper
import com.pririrex.tailbox.ui.active.ActivationActivity
import com.pririrex.tailbox.ui.custom.dialog.BasePasswordDialog
import com.pririrex.tailbox.ui.custom.dialog.InputVendorCodeDialog
import com.pririrex.tailbox.ui.custom.dialog.SettingPassDialog
import com.pririrex.tailbox.ui.custom.wigdet.SettingMorePopMenu
import com.pririrex.tailbox.bean.eventbean.EventSettingChange
import com.pririrex.tailbox.bean.eventbean.EventThemeChange
import com.pririrex.tailbox.mvp.persenter.MainActivityPersenter
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.WaitDialog
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.TipDialog
import com.torrozo.sms.YouRenSmsHelper
import com.torrozo.tailbox.common.IntentKey
import com.torrozo.tailbox.db.bean.BascSettingInfo
import com.torrozo.tailbox.db.bean.WarningSettingInfo
import com.torrozo.tailbox.db.dao.BascSettingInfoDao
import com.torrozo.tailbox.db.dao.FaceSettingInfoDao
import com.torrozo.tailbox.plugIn.tailboxtool.TailBoxTollActivity
import com.torrozo.tailbox.plugIn.theme.ThemeInfo
import com.torrozo.tailbox.plugIn.theme.base.ThemeLoader
import com.torrozo.tailbox.ui.custom.MyNiceSpanner
import com.torrozo.tailbox.utils.EditTextUtils
import com.torrozo.tailbox.utils.ExitUtils
import com.draratra.aland_public_module.devices.finger.FinglerType
import com.draratra.logger.log.Logger
import com.draratra.mvplibrary.mvp.base.BaseDialogFragment
import com.draratra.mvplibrary.mvp.base.BasePresenter
import com.draratra.mvplibrary.utils.RxUtils
import com.draratra.seriallib.SerialManager
import com.draratra.utilslib.data.Obj
import com.draratra.utilslib.os.NetworkInfoUtil
import com.draratra.utilslib.ui.ToastTools
import com.draratra.biofinglerlibrary.BioVenHelper
import com.peltelin.doglib.DogLauncherHelper

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.jvm.JvmStatic

import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 配置dialog
 *
 * Full-screen settings panel whose sections and buttons depend on a SettingType read from the
 * intent, or switched later by a password dialog; each section loads from its DAO and saves
 * through its own push button.
 */
class SettingDialog : BaseDialogFragment<BasePresenter<*, *>>(), SettingMorePopMenu.OnMenuItemClickListener {
    /**
     * Lock types in the same order as the np_luck_type spinner entries, so a spinner position maps
     * to a FactoryType through getChestType; the two lists must be kept in step.
     */
    private var factoryTypes: java.util.ArrayList<FactoryType<*>>? = null
    private var bascSettingInfoDao: BascSettingInfoDao? = null
    private var faceSettingInfoDao: FaceSettingInfoDao? = null
    private var styleSettingInfoDao: StyleSettingInfoDao? = null
    private var warningSettingInfoDao: WarningSettingInfoDao? = null
    /**
     * Ports listed by SerialManager when the basic section is built; both serial spinners show
     * this list, so their selected indices are read back as positions in it when saving.
     */
    private var listSerialPort: List<String>? = null
    /**
     * themes holds the names of themeInfos in the same order, which is also the mns_tehme spinner
     * order; setStyleView looks up the saved theme by name in themes.
     */
    private var themeInfos: List<ThemeInfo>? = null
    private var themes: MutableList<String>? = null
    /**
     * Assigned in initData; every handler that uses activity!! depends on initData having run
     * first.
     */
    private var activity: AppCompatActivity? = null
    private var type: SettingType? = null
    private var settingMorePopMenu: SettingMorePopMenu? = null
    /**
     * Orientation labels "0", "90", "180" and "270"; face settings store the spinner index rather
     * than the degrees.
     */
    private var cmOriList: MutableList<String?>? = null
    /**
     * Set only by getInstance; initView reads the settingType extra from it and throws if it was
     * never set.
     */
    private var intent: Intent? = null
    /**
     * Last lock-spinner position that did not lead to the dw branch; selectLastChest restores it
     * when the user declines to connect the lock.
     */
    var lastChestType: Int = 0
    /**
     * Fingerprint module types in the np_Fingler_type spinner order; saving reads getType from the
     * entry at the selected index.
     */
    private var flTypeList: MutableList<FinglerType>? = null
    /**
     * Returns the view shared by every instance; getInstance must have inflated it first, and
     * onDismiss detaches it so a later instance can attach it again.
     */
    protected override fun bindView(): View {
        return inflate!!
    }

    override fun initView(mContextView: View) {
        super.initView(mContextView)
        // Registration lets onVer receive GetVersionResult events; onDestroy removes it.
        EventBus.getDefault().register(this)
        Logger.e(" initView ")
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        AutoCloseScreenHelper.getInstance().addMonitorView(mContextView)
        val extras: Bundle? = intent!!.getExtras()
        if (Obj.notNULL(extras)) {
            // With no extras, type stays null and showHideViewByType hides everything except the
            // style section.
            type = extras!!.getSerializable(IntentKey.settingType) as SettingType?
        }
        // In test mode the factory panel is shown whatever the intent carried.
        if (AppConfig.test) {
            type = SettingType.factory
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the milliseconds elapsed since the last getInstance call.
        Logger.e(" onResume " + (System.currentTimeMillis() - t))
    }

    override fun initData() {
        Logger.e(" initData  " + (System.currentTimeMillis() - t))
        setStyle(STYLE_NO_TITLE, 0)
        this.activity = getActivity() as AppCompatActivity
        val tv: TextView = requireView().findViewById<TextView>(R.id.chest_time_hint)
        // The unit in the label follows AppConfig.chestTimeUnit: 2 gives minutes, any other value
        // gives seconds.
        tv.setText(
            "柜门开启时间（" + (if (AppConfig.chestTimeUnit == 2) "分" else "秒")
                    + "）"
        )
        bascSettingInfoDao = BascSettingInfoDao.getInstance()
        faceSettingInfoDao = FaceSettingInfoDao.getInstance()
        styleSettingInfoDao = StyleSettingInfoDao.getInstance()
        warningSettingInfoDao = WarningSettingInfoDao.getInstance()
        // The auto reboot row is hidden unless App.autoReboot is on; its spinner is still filled
        // and saved.
        if (!App.autoReboot) {
            val ll: LinearLayout = requireView().findViewById<LinearLayout>(R.id.ll_auto_reboot)
            ll.setVisibility(View.GONE)
        }
        // Deferred through RxUtils.delyRun with 10. Order matters: showHideViewByType sets
        // visibility first, and setBascView must come before setFaceView and setStyleView because
        // it attaches the orientation and theme data sources and fills themes, which those two
        // then select indices from.
        RxUtils.delyRun(Runnable {
            showHideViewByType()
            setBascView()
            setFaceView()
            setStyleView()
            setWarningeView()
            // App version and IP share one try; the server version and the board version request
            // each have their own, so one failure does not skip the others.
            try {
                var tv: TextView = requireView().findViewById<TextView>(R.id.tv_app_version)
                tv.setText(activity!!.getPackageManager().getPackageInfo(activity!!.getPackageName(), 0).versionName)
                tv = requireView().findViewById<TextView>(R.id.tv_ip)
                tv.setText(NetworkInfoUtil.getLocalIpAddress())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                val tv: TextView = requireView().findViewById(R.id.tv_erver_version)
                // Throws into the catch when no sync record exists, leaving the old text.
                tv.setText(DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo().getWgxAfterendVersion())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                val settingInfo: BascSettingInfo? = BascSettingInfoDao.getInstance().getSettingInfo()
                // The board version request gets the saved box count, or 0 when no basic record
                // exists.
                SerilalDataSendHelper.readVer(
                    if (Obj.isNULL(settingInfo)) 0 else settingInfo!!.getBoxCount()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 10)

        // The switch mirrors AppConfig's dog flag; on a freshly inflated view the state is set
        // before the listener is attached, so loading it does not start or stop the dog check.
        requireView().findViewById<Switch>(R.id.sh_dog).setChecked(AppConfig.isDogOpen())
        requireView().findViewById<Switch>(R.id.sh_dog)
            .setOnCheckedChangeListener(DogCheckListener)
    }

    /**
     * Runs on the main thread; fills the board version text from the posted result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVer(result: GetVersionResult) {
        // Results without data or with a null version are ignored and the previous text stays.
        if (!Obj.isNULL(result) && result.getmData() != null) {
            val s: String? = result.version
            if (Obj.notNULL(s)) {
                val textView: TextView =
                    requireView().findViewById<TextView>(R.id.tv_bord_version)
                textView.setText(s)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Visibility changes persist on the shared view across instances, so the sys and factory
     * branches each set both hidden and shown rows instead of relying on layout defaults.
     */
    private fun showHideViewByType() {
        // With no type, the basic, face and warning sections, their headers and the dog button are
        // hidden, leaving only the style section.
        if (Obj.isNULL(type)) {
            requireView().findViewById<View>(R.id.layout_basic).visibility = View.GONE
            requireView().findViewById<View>(R.id.layout_face).visibility = View.GONE
            requireView().findViewById<View>(R.id.layout_wrang).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_basic).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_face).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wrang).visibility = View.GONE
            requireView().findViewById<Button>(R.id.bt_dog).visibility = View.GONE

            val pos: TextView = requireView().findViewById<TextView>(R.id.tv_titel_text)
            pos.setText("配置信息")

            // Checking cb_style triggers the cb_style handler, which makes layout_style visible.
            RxUtils.runOnui(Runnable {
                requireView().findViewById<CheckBox>(R.id.cb_style).setChecked(true)
            })
        } else {
            when (type) {
                // sys hides the dog time, lock type, board serial and SMS serial rows plus the
                // basic checkbox row and face switch row, collapses the face and warning sections
                // by unchecking them, and shows the section headers, dog button and vendor code
                // button.
                SettingType.sys -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_dog_time).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_luck_type).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_ser_bord).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_ser_sms_).visibility = View.GONE
                    requireView().findViewById<CheckBox>(R.id.cb_face).setChecked(false)
                    requireView().findViewById<CheckBox>(R.id.cb_wrang).setChecked(false)
                    requireView().findViewById<LinearLayout>(R.id.ll_basic_cb).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.bt_dog).setVisibility(View.VISIBLE)
                    requireView().findViewById<LinearLayout>(R.id.ll_face_sh).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.fc_sh_text).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_wrang).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_face).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_basic).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.bt_in_code).visibility = View.VISIBLE
                }

                // factory shows every row that sys hides, so switching from sys to factory
                // restores them.
                SettingType.factory -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_dog_time).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_luck_type).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_ser_bord).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_ser_sms_).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_basic).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_face_sh).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.fc_sh_text).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_face).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_wrang).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_basic_cb).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.bt_dog).setVisibility(View.VISIBLE)
                    requireView().findViewById<Button>(R.id.bt_in_code).visibility = View.VISIBLE
                }

                else -> {}
            }

            // Any other non-null type keeps the current visibility and only changes the title.
            val tv: TextView = requireView().findViewById<TextView>(R.id.tv_titel_text)
            tv.setText(type!!.getDetail())
        }
    }

    private fun setWarningeView() {
        // With no warning record the two fields are left as they are.
        val info: WarningSettingInfo? = warningSettingInfoDao!!.getSettingInfo()
        if (Obj.notNULL(info)) {
            val et_hum_warning: EditText = requireView().findViewById<EditText>(R.id.et_hum_warning)
            et_hum_warning.setText("" + info!!.getHunidityThreshold())
            val et_temp_warning: EditText =
                requireView().findViewById<EditText>(R.id.et_temp_warning)
            et_temp_warning.setText("" + info.getTempThreshold())
        }
    }

    private fun setStyleView() {
        // Style settings live in the row with id 1; with no such row the widgets keep their
        // current values.
        val info: StyleSettingInfo? = styleSettingInfoDao!!.queryById(1)
        if (Obj.notNULL(info)) {
            val cb_show_bottom_info: CheckBox =
                requireView().findViewById<CheckBox>(R.id.cb_show_bottom_info)
            cb_show_bottom_info.setChecked(info!!.isBottominfoShow)
            val cb_show_device_name: CheckBox =
                requireView().findViewById<CheckBox>(R.id.cb_show_device_name)
            cb_show_device_name.setChecked(info.isDeviceNameShow)
            val cb_show_device_logo_1: CheckBox =
                requireView().findViewById<CheckBox>(R.id.cb_show_device_logo_1)
            cb_show_device_logo_1.setChecked(info.isBottomLogo1Show)
            val cb_show_device_logo_2: CheckBox =
                requireView().findViewById<CheckBox>(R.id.cb_show_device_logo_2)
            cb_show_device_logo_2.setChecked(info.isBottomLogo2Show)
            val cb_show_titel_hint: CheckBox =
                requireView().findViewById<CheckBox>(R.id.cb_show_titel_hint)
            cb_show_titel_hint.setChecked(info.isToptitelShow)
            val et_product_factory_info: EditText =
                requireView().findViewById<EditText>(R.id.et_product_factory_info)
            et_product_factory_info.setText("" + info.getFactory_info())
            requireView().findViewById<EditText>(R.id.et_help_back_color_R).setText("" + info.getHelp_back_r())
            requireView().findViewById<EditText>(R.id.et_help_back_color_G).setText("" + info.getHelp_back_g())
            requireView().findViewById<EditText>(R.id.et_help_back_color_B).setText("" + info.getHelp_back_b())
            if (Obj.notNULL(themes)) {
                // indexOf gives -1 when the saved theme is not among the listed themes, and the
                // spinner then falls back to the first theme.
                val themeIndex: Int = themes!!.indexOf(info.getThemeName())
                val mns_tehme: MyNiceSpanner =
                    requireView().findViewById<MyNiceSpanner>(R.id.mns_tehme)
                mns_tehme.setSelectedIndex(if (themeIndex >= 0) themeIndex else 0)
            }
        }
    }

    private fun setFaceView() {
        // Face settings also use the row with id 1.
        val info: FaceSettingInfo? = faceSettingInfoDao!!.queryById(1)
        if (Obj.notNULL(info)) {
            val et_ir_threshold: EditText =
                requireView().findViewById<EditText>(R.id.et_ir_threshold)
            et_ir_threshold.setText("" + info!!.getIrThreshold())
            val et_rgb_threshold: EditText =
                requireView().findViewById<EditText>(R.id.et_rgb_threshold)
            et_rgb_threshold.setText("" + info.getRgbThreshold())
            val cb_open_ir: CheckBox = requireView().findViewById<CheckBox>(R.id.cb_open_ir)
            cb_open_ir.setChecked(info.isOpenIr())
            val cb_open_ir_active: CheckBox =
                requireView().findViewById<CheckBox>(R.id.cb_open_ir_active)
            cb_open_ir_active.setChecked(info.isOpenIrActive())
            val sh_camera: Switch = requireView().findViewById<Switch>(R.id.sh_camera_id)
            sh_camera.setChecked(info.isSwitch_camera())
            val sh_camera_ori: NiceSpinner =
                requireView().findViewById<NiceSpinner>(R.id.ns_cm_ori)
            // The stored value is the spinner index: 2 selects "180" in cmOriList.
            sh_camera_ori.setSelectedIndex(info.getCamerOri())
            val v_camera_ori: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.ns_vd_ori)
            v_camera_ori.setSelectedIndex(info.getVallCamerOri())
        } else {
            // Defaults with no record: IR threshold 0.5, RGB threshold 0.8, both IR checkboxes on;
            // the camera switch is untouched and both orientations stay at index 0 from
            // setBascView.
            val et_ir_threshold: EditText =
                requireView().findViewById<EditText>(R.id.et_ir_threshold)
            et_ir_threshold.setText("" + 0.5)
            val et_rgb_threshold: EditText =
                requireView().findViewById<EditText>(R.id.et_rgb_threshold)
            et_rgb_threshold.setText("" + 0.8)
            val cb_open_ir: CheckBox = requireView().findViewById<CheckBox>(R.id.cb_open_ir)
            cb_open_ir.setChecked(true)
            val cb_open_ir_active: CheckBox =
                requireView().findViewById<CheckBox>(R.id.cb_open_ir_active)
            cb_open_ir_active.setChecked(true)
        }
    }

    private fun setBascView() {
        // A null list leaves both serial spinners empty, and saving then writes empty paths.
        listSerialPort = SerialManager.getInstance().listSerialPort()
        cmOriList = ArrayList<String?>()
        cmOriList!!.add("0")
        cmOriList!!.add("90")
        cmOriList!!.add("180")
        cmOriList!!.add("270")
        val serail_list: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.ns_serial_list)
        serail_list.attachDataSource(if (Obj.isNULL(listSerialPort)) ArrayList<String?>() else listSerialPort)
        serail_list.setSelectedIndex(0)
        val serail_list2: NiceSpinner =
            requireView().findViewById<NiceSpinner>(R.id.ns_serial_list2)
        serail_list2.attachDataSource(if (Obj.isNULL(listSerialPort)) ArrayList<String?>() else listSerialPort)
        serail_list2.setSelectedIndex(0)
        val cm_oriList: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.ns_cm_ori)
        cm_oriList.attachDataSource(cmOriList)
        cm_oriList.setSelectedIndex(0)
        val sh_camera_ori: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.ns_vd_ori)
        sh_camera_ori.attachDataSource(cmOriList)
        sh_camera_ori.setSelectedIndex(0)
        // themeInfos and themes are rebuilt on each initData, so the theme spinner follows the
        // themes ThemeLoader lists at that moment.
        themeInfos = ThemeLoader.getInstance().listThemes()
        themes = ArrayList()
        for (info: ThemeInfo? in themeInfos!!) {
            themes!!.add(info!!.getName())
        }
        val mns_tehme: MyNiceSpanner = requireView().findViewById<MyNiceSpanner>(R.id.mns_tehme)
        mns_tehme.attachDataSource(themes)
        val smsType: MutableList<String?> = ArrayList<String?>()
        // The SMS type is saved as this index: 0 for smsG700, 1 for smsG780.
        smsType.add(YouRenSmsHelper.smsG700)
        smsType.add(YouRenSmsHelper.smsG780)
        val sp_sms: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.ns_serial_sms)
        sp_sms.attachDataSource(smsType)
        sp_sms.setSelectedIndex(0)

        val hous: MutableList<Int> = ArrayList<Int>()
        // Hours 0 to 23, so the spinner index equals the hour; index 5 saves reboot hour 5.
        for (i in 0..23) {
            hous.add(i)
        }
        val np_time: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.np_time)
        np_time.attachDataSource(hous)
        np_time.setSelectedIndex(0)

        //柜门类型
        val factoryTypesString: MutableList<String?> = ArrayList<String?>()
        // Labels and factoryTypes are added in the same order, so index 2 is dwChest in both.
        factoryTypesString.add(FactoryType.alandChest.getDetail())
        factoryTypesString.add(FactoryType.alandFaildChest.getDetail())
        factoryTypesString.add(FactoryType.dwChest.getDetail())

        factoryTypes = java.util.ArrayList<FactoryType<*>>()
        factoryTypes!!.add(FactoryType.alandChest)
        factoryTypes!!.add(FactoryType.alandFaildChest)
        factoryTypes!!.add(FactoryType.dwChest)

        val luckType: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.np_luck_type)
        luckType.attachDataSource(factoryTypesString)
        luckType.setSelectedIndex(0)


        //指纹模组类型
        val flTypeString: MutableList<String?> = ArrayList<String?>()
        // Labels are taken from flTypeList itself, so spinner position and list position always
        // match.
        flTypeList = java.util.ArrayList<FinglerType>()
        flTypeList!!.add(FinglerType.fingler)
        flTypeList!!.add(FinglerType.new_fingler)
        flTypeList!!.add(FinglerType.bio_fingler)
        flTypeList!!.add(FinglerType.sy_fingler)
        for (type: FinglerType in flTypeList!!) {
            flTypeString.add(type.getDetail())
        }
        val flType: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.np_Fingler_type)
        flType.attachDataSource(flTypeString)
        flType.setSelectedIndex(0)


        val info: BascSettingInfo? = bascSettingInfoDao!!.getSettingInfo()
        if (Obj.notNULL(info)) {
            val et_dt_lock_back: EditText = requireView().findViewById<EditText>(R.id.et_dt_lock_back)
            // A stored return time of 0 is shown as 20.
            et_dt_lock_back.setText(
                "" + (if (info!!.getDwChestBackTime() == 0) 20 else info.getDwChestBackTime())
            )
            val et_fingel_threshold: EditText =
                requireView().findViewById<EditText>(R.id.et_fingel_threshold)
            et_fingel_threshold.setText("" + info.getFinglerRhreshold())
            val et_pass_error_count: EditText =
                requireView().findViewById<EditText>(R.id.et_pass_error_count)
            et_pass_error_count.setText("" + info.getSetPsErrorCount())
            val et_service_host: EditText =
                requireView().findViewById<EditText>(R.id.et_service_host)
            et_service_host.setText("" + info.getServiceHost())
            val et_serial_dog_second: EditText =
                requireView().findViewById<EditText>(R.id.et_serial_dog_second)
            et_serial_dog_second.setText("" + info.getSerialDogSecond())
            val et_box_count: EditText = requireView().findViewById<EditText>(R.id.et_box_count)
            et_box_count.setText("" + info.getBoxCount())
            val et_chest_open_timeout: EditText =
                requireView().findViewById<EditText>(R.id.et_chest_open_timeout)
            et_chest_open_timeout.setText("" + info.getChestOpenTimeOut())
            val et_box_open_timeout: EditText =
                requireView().findViewById<EditText>(R.id.et_box_open_timeout)
            et_box_open_timeout.setText("" + info.getBoxOpenTimeOut())
            val et_set_luck_second: EditText =
                requireView().findViewById<EditText>(R.id.et_luck_system_second)
            et_set_luck_second.setText("" + info.getSetLuckSecond())
            val et_set_finger_error_count: EditText =
                requireView().findViewById<EditText>(R.id.et_finger_error_count)
            et_set_finger_error_count.setText("" + info.getSetFingerErrorCount())
            val et_finger_count_time: EditText =
                requireView().findViewById<EditText>(R.id.et_finger_count_time)
            et_finger_count_time.setText("" + info.getSetFingerCountSecond())
            val et_close_screen: EditText = requireView().findViewById<EditText>(R.id.et_close_screen)
            et_close_screen.setText("" + info.getCloseScreen())
            val et_pole_time: EditText = requireView().findViewById<EditText>(R.id.et_pole_open_timeout)
            et_pole_time.setText("" + info.getPoleTime())
            val cb_online: CheckBox = requireView().findViewById<CheckBox>(R.id.cb_online)
            cb_online.setChecked(info.isOnline())
            val cb_debug: CheckBox = requireView().findViewById<CheckBox>(R.id.cb_debug)
            cb_debug.setChecked(info.isDebug())
            try {
                val sp_sms: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.ns_serial_sms)
                // Guarded so a failure selecting the stored SMS type does not stop the rest of the
                // load.
                sp_sms.setSelectedIndex(info.getSmsType())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Each saved path is matched against the listed ports; with no match the spinner stays
            // at index 0, so saving writes the first port.
            if (Obj.notNULL(listSerialPort)) {
                var i = 0
                val len: Int = listSerialPort!!.size
                while (i < len) {
                    if (listSerialPort!!.get(i) == info.getSerialPath()) {
                        val serail_list: NiceSpinner =
                            requireView().findViewById<NiceSpinner>(R.id.ns_serial_list)
                        serail_list.setSelectedIndex(i)
                        break
                    }
                    i++
                }
                val path = info.getSmsSerialPath()
                for (i in listSerialPort!!.indices) {
                    if (listSerialPort!!.get(i) == path) {
                        val serail_list: NiceSpinner =
                            requireView().findViewById<NiceSpinner>(R.id.ns_serial_list2)
                        serail_list.setSelectedIndex(i)
                        break
                    }
                }
            }
            val time: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.np_time)
            // The stored reboot hour is used directly as the index.
            time.setSelectedIndex(info.getRebootTime())
            try {
                val luckType: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.np_luck_type)
                // indexOf yields -1 when the stored chest id matches none of the three types; the
                // try keeps a failure from this from stopping the load.
                luckType.setSelectedIndex(
                    factoryTypes!!.indexOf(
                        FactoryType.factoryType(
                            info.getChestType()
                        )
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val luckType: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.np_luck_type)
            // The listener is attached only when a basic record exists, since LockSelect writes
            // straight into that record.
            luckType.setOnSpinnerItemSelectedListener(LockSelect(this))
            // The selected index is compared directly with dwChest's id; a match shows the dw host
            // row, otherwise the index is remembered as lastChestType.
            if (FactoryType.dwChest.getId() == luckType.getSelectedIndex()) {
                showDwHostButton()
            } else {
                lastChestType = luckType.getSelectedIndex()
            }

            val flType: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.np_Fingler_type)
            // Unlike the chest type, this lookup has no try around it.
            flType.setSelectedIndex(flTypeList!!.indexOf(FinglerType.type(info.getFinglerType())))
        } else {
            // With no basic record, online and debug start checked and the remaining fields keep
            // their current text.
            val cb_online: CheckBox = requireView().findViewById<CheckBox>(R.id.cb_online)
            cb_online.setChecked(true)
            val cb_debug: CheckBox = requireView().findViewById<CheckBox>(R.id.cb_debug)
            cb_debug.setChecked(true)
        }
    }

    @OnClick(R.id.bt_cleaner, R.id.iv_cancel_act)
    fun back() {
        if (!Obj.isNULL(bascSettingInfoDao) && !Obj.isNULL(bascSettingInfoDao!!.getSettingInfo())) {
            activity!!.setResult(200)
        } else {
            activity!!.setResult(400)
        }
        dismissAllowingStateLoss()
    }

    @OnClick(R.id.ll_basic)
    fun ll_basic() {
        // Tapping a section header flips its checkbox, whose change handler below then shows or
        // hides the section.
        requireView().findViewById<CheckBox>(R.id.cb_basic).setChecked(!requireView().findViewById<CheckBox>(R.id.cb_basic).isChecked)
    }

    @OnClick(R.id.ll_face)
    fun ll_face() {
        requireView().findViewById<CheckBox>(R.id.cb_face).setChecked(!requireView().findViewById<CheckBox>(R.id.cb_face).isChecked)
    }

    @OnClick(R.id.ll_style)
    fun ll_style() {
        requireView().findViewById<CheckBox>(R.id.cb_style).setChecked(!requireView().findViewById<CheckBox>(R.id.cb_style).isChecked)
    }


    @OnClick(R.id.ll_wrang)
    fun ll_wrang() {
        requireView().findViewById<CheckBox>(R.id.cb_wrang).setChecked(!requireView().findViewById<CheckBox>(R.id.cb_wrang).isChecked)
    }


    @OnClick(R.id.bt_in_code)
    fun bt_in_code() {
        inputVenderCode()
    }

    @OnCheckedChanged(R.id.cb_basic)
    fun cb_basic(isChecked: Boolean) {
        // Shows the section when checked, removes it from layout when unchecked;
        // showHideViewByType drives the same handlers by setting the checkboxes.
        requireView().findViewById<View>(R.id.layout_basic).setVisibility(if (isChecked) View.VISIBLE else View.GONE)
    }

    @OnCheckedChanged(R.id.cb_face)
    fun cb_face(isChecked: Boolean) {
        requireView().findViewById<View>(R.id.layout_face).setVisibility(if (isChecked) View.VISIBLE else View.GONE)
    }

    @OnCheckedChanged(R.id.cb_style)
    fun cb_style(isChecked: Boolean) {
        requireView().findViewById<View>(R.id.layout_style).setVisibility(if (isChecked) View.VISIBLE else View.GONE)
    }

    @OnCheckedChanged(R.id.cb_wrang)
    fun cb_wrang(isChecked: Boolean) {
        requireView().findViewById<View>(R.id.layout_wrang).setVisibility(if (isChecked) View.VISIBLE else View.GONE)
    }

    @OnClick(R.id.bt_basic_push)
    fun bt_basic_push() {
        val info: BascSettingInfo = BascSettingInfo()
        val et_service_host: EditText = requireView().findViewById<EditText>(R.id.et_service_host)
        val s: String? = EditTextUtils.getString(et_service_host)
        if (Obj.isNULL(s)) {
            ToastTools.showShort(activity, "请输入服务器地址")
            return
        }
        info.setServiceHost(s)
        val et_pass_error_count: EditText =
            requireView().findViewById<EditText>(R.id.et_pass_error_count)
        val passErrorCount: Int? = EditTextUtils.getInt(et_pass_error_count)
        if (Obj.isNULL(passErrorCount)) {
            ToastTools.showShort(activity, "请正确输入密码最大错误次数")
            return
        }
        info.setSetPsErrorCount(passErrorCount!!)

        val et_set_finger_error_count: EditText =
            requireView().findViewById<EditText>(R.id.et_finger_error_count)
        val fingerErrorCount: Int? = EditTextUtils.getInt(et_set_finger_error_count)
        if (Obj.isNULL(fingerErrorCount)) {
            ToastTools.showShort(activity, "请正确输入指纹最大错误次数")
            return
        }
        info.setSetFingerErrorCount(fingerErrorCount!!)

        val et_set_finger_count_time: EditText =
            requireView().findViewById<EditText>(R.id.et_finger_count_time)
        val fingerErrorCountTime: Int? = EditTextUtils.getInt(et_set_finger_count_time)
        if (Obj.isNULL(fingerErrorCountTime)) {
            ToastTools.showShort(activity, "请正确输入指纹计次时长")
            return
        }
        info.setSetFingerCountSecond(fingerErrorCountTime!!.toLong())

        val et_set_luck_second: EditText =
            requireView().findViewById<EditText>(R.id.et_luck_system_second)
        val luckSystemSecondTime: Int? = EditTextUtils.getInt(et_set_luck_second)
        if (Obj.isNULL(luckSystemSecondTime)) {
            ToastTools.showShort(activity, "请正确输入锁定系统时长")
            return
        }
        info.setSetLuckSecond(luckSystemSecondTime!!)

        val et_serial_dog_second: EditText =
            requireView().findViewById<EditText>(R.id.et_serial_dog_second)
        val dogSecondTime: Int? = EditTextUtils.getInt(et_serial_dog_second)
        if (Obj.isNULL(dogSecondTime)) {
            ToastTools.showShort(activity, "请正确输入串口看门狗时间")
            return
        }
        info.setSerialDogSecond(dogSecondTime!!)

        val et_box_count: EditText = requireView().findViewById<EditText>(R.id.et_box_count)
        val box_count: Int? = EditTextUtils.getInt(et_box_count)
        if (Obj.isNULL(box_count)) {
            ToastTools.showShort(activity, "请正确输入柜子总数")
            return
        }
        info.setBoxCount(box_count!!)
        val et_finglel_threshold: EditText =
            requireView().findViewById<EditText>(R.id.et_fingel_threshold)
        val fingler_threshold: Int? = EditTextUtils.getInt(et_finglel_threshold)
        if (Obj.isNULL(fingler_threshold)) {
            ToastTools.showShort(activity, "请正确输入指纹识别阈值")
            return
        }
        info.setFinglerRhreshold(fingler_threshold!!)

        val et_chest_open_timeout: EditText =
            requireView().findViewById<EditText>(R.id.et_chest_open_timeout)
        val open_timeout: Int? = EditTextUtils.getInt(et_chest_open_timeout)
        if (Obj.isNULL(open_timeout)) {
            ToastTools.showShort(activity, "请正确输入柜门开门超时")
            return
        }
        // The chest open timeout must be at least 1: 0 is rejected, 1 passes.
        if (open_timeout!! < 1) {
            ToastTools.showShort(activity, "柜门开门时间必须大于1分")
            return
        }
        info.setChestOpenTimeOut(open_timeout)


        val et_box_open_timeout: EditText =
            requireView().findViewById<EditText>(R.id.et_box_open_timeout)
        val box_open_timeout: Int? = EditTextUtils.getInt(et_box_open_timeout)
        if (Obj.isNULL(box_open_timeout)) {
            ToastTools.showShort(activity, "请正确输入箱门开门超时")
            return
        }
        // The box open timeout must be at least 5: 4 is rejected, 5 passes.
        if (box_open_timeout!! < 5) {
            ToastTools.showShort(activity, "箱门开门超时时间必须大于4秒")
            return
        }
        info.setBoxOpenTimeOut(box_open_timeout)


        val et_pole_time: EditText =
            requireView().findViewById<EditText>(R.id.et_pole_open_timeout)
        val pole_time: Int? = EditTextUtils.getInt(et_pole_time)
        // An empty or unparsable pole time field reads as 0 and shows the range toast below, and so
        // does the lock return field; the close-screen field saves 0.
        if (pole_time!! < 1) {
            ToastTools.showShort(activity, "锁杆开启时间必须大于1分")
            return
        }
        info.setPoleTime(pole_time)


        val et_dt_lock_back: EditText =
            requireView().findViewById<EditText>(R.id.et_dt_lock_back)
        val bakc_min: Int? = EditTextUtils.getInt(et_dt_lock_back)
        if (bakc_min!! < 1) {
            ToastTools.showShort(activity, "回锁时间必须大于1秒")
            return
        }
        info.setDwChestBackTime(bakc_min)
        var path: String? = ""
        // The selected index is read as a position in listSerialPort; with no ports the path is an
        // empty string.
        if (listSerialPort != null && listSerialPort!!.size != 0) {
            val serail_list: NiceSpinner =
                requireView().findViewById<NiceSpinner>(R.id.ns_serial_list)
            path = listSerialPort!!.get(serail_list.getSelectedIndex())
        }
        info.setSerialPath(path)
        var sms_path: String? = ""
        if (listSerialPort != null && listSerialPort!!.size != 0) {
            val serail_list: NiceSpinner =
                requireView().findViewById<NiceSpinner>(R.id.ns_serial_list2)
            sms_path = listSerialPort!!.get(serail_list.getSelectedIndex())
        }
        info.setSmsSerialPath(sms_path)
        val cb_online: CheckBox = requireView().findViewById<CheckBox>(R.id.cb_online)
        info.setOnline(cb_online.isChecked())
        val cb_debug: CheckBox = requireView().findViewById<CheckBox>(R.id.cb_debug)
        info.setDebug(cb_debug.isChecked())
        val sp_sms: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.ns_serial_sms)
        // Saved as the spinner index, matching the order built in setBascView.
        info.setSmsType(sp_sms.getSelectedIndex())
        val close_screen_time: Int? =
            EditTextUtils.getInt(requireView().findViewById<EditText>(R.id.et_close_screen))
        // Unlike the validated fields, the close-screen value is saved without a range check.
        info.setCloseScreen(close_screen_time!!)
        val reboot_time: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.np_time)
        info.setRebootTime(reboot_time.getSelectedIndex())

        val chest_type: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.np_luck_type)
        // The spinner position is turned into a FactoryType id rather than saved as is.
        info.setChestType(getChestType(chest_type.getSelectedIndex()))

        val fngl_type: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.np_Fingler_type)
        info.setFinglerType(flTypeList!!.get(fngl_type.getSelectedIndex()).getType())
        // The record is written off the UI thread by BasicPushTask.
        RxUtils.runNewTherad(BasicPushTask(info))
    }

    /**
     * Maps a lock spinner position to a stored chest id through factoryTypes; position 2 gives
     * dwChest's id. Throws for a position outside the three entries.
     */
    private fun getChestType(selectedIndex: Int): Int {
        return factoryTypes!!.get(selectedIndex).getId()
    }

    @OnClick(R.id.bt_face_push)
    fun bt_face_push() {
        val info: FaceSettingInfo = FaceSettingInfo()
        val et_ir_threshold: EditText = requireView().findViewById<EditText>(R.id.et_ir_threshold)
        // Both thresholds must parse as floats; the checkboxes, switch and orientation indices are
        // saved as shown.
        val ir_threshold: Float? = EditTextUtils.getFloat(et_ir_threshold)
        if (Obj.isNULL(ir_threshold)) {
            ToastTools.showShort(activity, "请设置红外识别阈值")
            return
        }
        info.setIrThreshold(ir_threshold!!)

        val et_rgb_threshold: EditText = requireView().findViewById<EditText>(R.id.et_rgb_threshold)
        val rgb_threshold: Float? = EditTextUtils.getFloat(et_rgb_threshold)
        if (Obj.isNULL(rgb_threshold)) {
            ToastTools.showShort(activity, "请设置Rgb识别阈值")
            return
        }
        info.setRgbThreshold(rgb_threshold!!)

        val cb_open_ir: CheckBox = requireView().findViewById<CheckBox>(R.id.cb_open_ir)
        info.setOpenIr(cb_open_ir.isChecked())
        val cb_open_ir_active: CheckBox = requireView().findViewById<CheckBox>(R.id.cb_open_ir_active)
        info.setOpenIrActive(cb_open_ir_active.isChecked())
        val sh_camera: Switch = requireView().findViewById<Switch>(R.id.sh_camera_id)
        info.setSwitch_camera(sh_camera.isChecked())
        val sh_camera_ori: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.ns_cm_ori)
        // Orientations are stored as spinner indices, read back by setFaceView.
        info.setCamerOri(sh_camera_ori.getSelectedIndex())
        val v_camera_ori: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.ns_vd_ori)
        info.setVallCamerOri(v_camera_ori.getSelectedIndex())
        // Written off the UI thread by FacePushTask.
        RxUtils.runNewTherad(FacePushTask(info))
    }

    @OnClick(R.id.bt_re_active)
    fun bt_re_active() {
        startActivity(Intent(activity, ActivationActivity::class.java))
    }

    @OnClick(R.id.bt_warning_push)
    fun bt_warning_push() {
        val info: WarningSettingInfo = WarningSettingInfo()
        val et_hum_warning: EditText = requireView().findViewById<EditText>(R.id.et_hum_warning)
        val hum_warning: Float? = EditTextUtils.getFloat(et_hum_warning)
        val et_temp_warning: EditText = requireView().findViewById<EditText>(R.id.et_temp_warning)
        val temp_warning: Float? = EditTextUtils.getFloat(et_temp_warning)
        // Either field empty or unparsable saves 0, since nothing is checked first.
        info.setHunidityThreshold(hum_warning!!)
        info.setTempThreshold(temp_warning!!)
        RxUtils.runNewTherad(WarningPushTask(info))
    }

    @OnClick(R.id.bt_stytle_push)
    fun bt_stytle_push() {
        val info: StyleSettingInfo = StyleSettingInfo()
        val et_product_factory_info: EditText =
            requireView().findViewById<EditText>(R.id.et_product_factory_info)
        // Style fields carry no checks; empty colour fields save 0.
        val product_factory_info: String? = EditTextUtils.getString(et_product_factory_info)
        info.setFactory_info(product_factory_info)
        val et_r: EditText = requireView().findViewById<EditText>(R.id.et_help_back_color_R)
        val r: Int? = EditTextUtils.getInt(et_r)
        info.setHelp_back_r(r)
        val et_g: EditText = requireView().findViewById<EditText>(R.id.et_help_back_color_G)
        val g: Int? = EditTextUtils.getInt(et_g)
        info.setHelp_back_g(g)
        val et_b: EditText = requireView().findViewById<EditText>(R.id.et_help_back_color_B)
        val b: Int? = EditTextUtils.getInt(et_b)
        info.setHelp_back_b(b)
        val cb_show_bottom_info: CheckBox =
            requireView().findViewById<CheckBox>(R.id.cb_show_bottom_info)
        info.setBottominfoShow(cb_show_bottom_info.isChecked())
        val cb_show_device_name: CheckBox =
            requireView().findViewById<CheckBox>(R.id.cb_show_device_name)
        info.setDeviceNameShow(cb_show_device_name.isChecked())
        val cb_show_device_logo_1: CheckBox =
            requireView().findViewById<CheckBox>(R.id.cb_show_device_logo_1)
        info.setBottomLogo1Show(cb_show_device_logo_1.isChecked())
        val cb_show_device_logo_2: CheckBox =
            requireView().findViewById<CheckBox>(R.id.cb_show_device_logo_2)
        info.setBottomLogo2Show(cb_show_device_logo_2.isChecked())
        val cb_show_titel_hint: CheckBox =
            requireView().findViewById<CheckBox>(R.id.cb_show_titel_hint)
        info.setToptitelShow(cb_show_titel_hint.isChecked())
        try {
            val mns_tehme: MyNiceSpanner =
                requireView().findViewById<MyNiceSpanner>(R.id.mns_tehme)
            // On a failure here the theme name is left as the new record's default.
            info.setThemeName(mns_tehme.getSelectedItem() as String)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // Style saves go through the single-thread executor, so repeated saves run one at a time
        // in the order submitted.
        threadExecutor.execute(StylePushTask(info))
    }

    @OnClick(R.id.bt_dog)
    fun dog_op(v: View?) {
        startActivity(Intent(activity, TailBoxTollActivity::class.java))
    }


    @OnClick(R.id.bt_dw_host)
    fun bt_dw_host() {
        // DwHostCall reconnects the lock once a host is entered.
        DialogHelper.showDwHostDialog(activity, DwHostCall(this))
    }


    @OnClick(R.id.ll_exit)
    fun exeit_app() {
        ExitUtils.exitApp(activity)
    }


    @OnClick(R.id.iv_more)
    fun iv_more() {
        // The popup is built once per instance, anchored to iv_more; each tap toggles it.
        if (Obj.isNULL(settingMorePopMenu)) {
            settingMorePopMenu = SettingMorePopMenu(activity, requireView().findViewById<ImageView>(R.id.iv_more))
        }
        if (settingMorePopMenu!!.isShowIng) {
            settingMorePopMenu!!.hide()
        } else {
            settingMorePopMenu!!.show()
            // The click listener is reset on every show.
            settingMorePopMenu!!.setItemClickListener(this)
        }
    }

    override fun onMenuItemClick(i: Int) {
        // Menu positions: 0 opens the sys password dialog, 1 the factory password dialog, 2 exits
        // the app.
        when (i) {
            0 -> showSysSettingPassword()
            1 -> showFactorySettingPassword()
            2 -> //退出app
                exeit_app()
        }
    }

    private fun inputVenderCode() {
        val dialog: InputVendorCodeDialog = InputVendorCodeDialog(activity)
        dialog.show()
    }

    private fun showFactorySettingPassword() {
        val dialog: SettingPassDialog = SettingPassDialog(activity, SettingType.factory)
        dialog.setOnPassMatchCall<SettingPassDialog>(FactorySettingPasswordCall(this)).show()
    }

    private fun showSysSettingPassword() {
        val dialog: SettingPassDialog = SettingPassDialog(activity, SettingType.sys)
        dialog.setOnPassMatchCall<SettingPassDialog>(SysSettingPasswordCall(this)).show()
    }

    /**
     * Re-running initData rebuilds every spinner, resets visibility for the new type and reloads
     * all sections from their DAOs, so unsaved edits on screen are replaced.
     */
    fun changeSettingType(type: SettingType?) {
        this.type = type
        ToastTools.showShort(activity!!.getApplicationContext(), "配置面板切换成功")
        initData()
    }


    /**
     * Any existing wait dialog is dismissed before a new one is shown.
     */
    fun waitDialog(msg: String) {
        cancelWaitdialog()
        WaitDialog.show(activity, msg)
    }

    fun cancelWaitdialog() {
        // Dismisses the lazily built BootstrapWaitingSettingDialog; the first call constructs it.
        waitdialog?.doDismiss()
    }

    /**
     * Initialises DwLuckHelper with the saved lock return time on a new thread, then lists locks;
     * a missing basic record throws on that thread when assigned to the non-null type.
     */
    internal fun connectDwlock() {
        waitDialog("连接锁具中，请稍后")
        RxUtils.runOnNewThread(Runnable {
            val settingInfo: BascSettingInfo = BascSettingInfoDao.getInstance().getSettingInfo()
            DwLuckHelper.getInstance().init(activity, settingInfo.getDwChestBackTime())
            dwlockConnect()
        })
    }

    /**
     * Applies the new lock host (the host dialog keeps it in dw.config/host), cancels the helper's
     * pending init commands, then restarts the lock helper with the saved return time on a new
     * thread and lists the locks; saved basic settings must exist or this throws.
     */
    class DwHostCall(private val fragment: SettingDialog?) : DialogHelper.HostCall<SettingDialog>(fragment) {
        override fun onHost() {
            MainActivityPersenter.setterBsHost()
            DwLuckHelper.getInstance().cancelInitOpen()
            fragment!!.waitDialog("连接锁具中，请稍后")
            RxUtils.runOnNewThread(Runnable {
                val bascSettingInfoDao = BascSettingInfoDao.getInstance()
                val settingInfo: BascSettingInfo? = bascSettingInfoDao.getSettingInfo()
                DwLuckHelper.getInstance()
                    .init(fragment.activity, settingInfo!!.getDwChestBackTime())
                fragment.dwlockConnect()
            })
        }

        /**
         * Cancelling the host dialog leaves the lock state and spinner unchanged.
         */
        override fun onCancel() {

        }
    }


    /**
     * Posts to the UI thread, so the lock callbacks can call it from their own threads.
     */
    internal fun showMessageDialog(s: String) {
        activity!!.runOnUiThread(MessageDialogRunnable(this, s))
    }

    /**
     * Holds the dialog explicitly so the nested click classes, which are not inner, can reach it.
     */
    inner class LockSelect constructor(
        val settingDialog: SettingDialog
    ) : OnSpinnerItemSelectedListener {
        override fun onItemSelected(parent: NiceSpinner, view: View, position: Int, id: Long) {
            // The spinner position is compared with dwChest's id, as in setBascView.
            if (FactoryType.dwChest.getId() == position) {
                if (!DwLuckHelper.getInstance().isConnect) {
                    // With the lock not connected, cancel reverts the spinner to lastChestType and
                    // confirm starts connectDwlock.
                    MessageDialog.show(
                        activity!!,
                        "提示",
                        "锁具未连接，是否选择，并连接锁具"
                    ).setCancelButton(
                        "取消",
                        SelectLastChestClick(this)
                    ).setOkButton(
                        "确定",
                        ConnectDwlockClick(this)
                    ).show()
                } else {
                    // Already connected: the lock list is checked again right away.
                    dwlockConnect()
                }
            } else {
                // For the other types the new chest type is saved at once into the existing basic
                // record, without pressing the basic save button.
                lastChestType = position
                hideDwHostButton()

                val info: BascSettingInfo? = bascSettingInfoDao!!.getSettingInfo()
                info!!.setChestType(
                    getChestType(
                        requireView().findViewById<NiceSpinner>(R.id.np_luck_type).getSelectedIndex()
                    )
                )
                bascSettingInfoDao!!.changeSetting(info)
            }
        }
    }

    /**
     * May be called off the UI thread, so the wait dialog is posted to it before the lock list
     * request.
     */
    private fun dwlockConnect() {
        activity!!.runOnUiThread(Runnable { waitDialog("检查锁具中，请稍后") })
        DwLuckHelper.getInstance().getDevicelist(DwLockListCall())
    }

    /**
     * Opens the host dialog for the given lock id through InputLockHostCall.
     */
    internal fun showInputLockHost(lockid: String?) {
        DialogHelper.showDwHostDialog(activity, InputLockHostCall(this, lockid))
    }

    /**
     * Starts lock initialisation; results come back through DwLockerInitCall.
     */
    internal fun initDwLocker(lockid: String?) {
        waitDialog("初始化锁具，请稍后..")
        DwLuckHelper.getInstance().initalLuck(lockid, DwLockerInitCall(this))
    }


    /**
     * Reverts the lock spinner to the last non-dw position and hides the dw host row.
     */
    internal fun selectLastChest() {
        val np_luck_type: NiceSpinner = requireView().findViewById<NiceSpinner>(R.id.np_luck_type)
        np_luck_type.setSelectedIndex(lastChestType)
        hideDwHostButton()
    }

    internal fun showDwHostButton() {
        val ll_dw = requireView().findViewById<LinearLayout>(R.id.ll_dw)
        ll_dw.setVisibility(View.VISIBLE)
    }


    private fun hideDwHostButton() {
        val ll_dw = requireView().findViewById<LinearLayout>(R.id.ll_dw)
        ll_dw.setVisibility(View.GONE)
    }


    /**
     * The shared view is removed from its parent before dismissal, because an Android view with a
     * parent cannot be added to another one when the next instance binds it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        val vg = mContextView.parent
        if (vg is ViewGroup) { // 判断是否有父布局，有就移除该View
            vg.removeView(mContextView)
        }
        super.onDismiss(dialog)
    }

    /**
     * Both overrides tell the base dialog to fill the screen with a transparent background.
     */
    protected override fun fullScreen(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_config_devices
    }

    protected override fun transprentBackground(): Boolean {
        return true
    }

    private inner class DwLockListCall : GetLockListCall() {
        /**
         * Handles the lock list; on any failure or timeout it asks through showMessageDialog
         * instead of changing the chest type.
         */
        override fun onSuccess(strings: Array<String>) {
            super.onSuccess(strings)
            if (strings.isNotEmpty()) {
                // Only the first lock found is queried.
                DwLuckHelper.getInstance().queryLuckStatus(strings[0], object : QueryLuckStatusCall() {
                    override fun onSuccess(luckStatusResult: LockStatusResult) {
                        super.onSuccess(luckStatusResult)
                        activity!!.runOnUiThread {
                            cancelWaitdialog()
                            // When initState is "0" the user is asked for a host for that lock;
                            // any other state counts as a finished check.
                            if ("0" == luckStatusResult.initState) {
                                showInputLockHost(luckStatusResult.lockid)
                            } else {
                                // 成功进入使用界面
                                TipDialog.show(activity, "锁具检查完毕", TipDialog.TYPE.SUCCESS)
                                    .show()
                                showDwHostButton()
                                try {
                                    // Guarded so a failure setting the host does not stop the
                                    // chest type from being saved below.
                                    MainActivityPersenter.setterBsHost()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // 更新锁具类型
                                val settingInfo = bascSettingInfoDao!!.settingInfo
                                settingInfo.chestType = getChestType(
                                    requireView().findViewById<NiceSpinner>(R.id.np_luck_type)
                                        .selectedIndex
                                )
                                bascSettingInfoDao!!.changeSetting(settingInfo)
                            }
                        }
                    }

                    override fun onFaile(s: String) {
                        super.onFaile(s)
                        showMessageDialog("获取锁具状态失败,是否选择此锁具")
                    }

                    override fun onTimeOut() {
                        super.onTimeOut()
                        showMessageDialog("获取锁具状态超时,是否选择此锁具")
                    }
                })
            } else {
                // An empty list is treated like a failed check.
                showMessageDialog("未找到相应锁具，是否选择此锁具")
            }
        }

        override fun onFaile(s: String) {
            super.onFaile(s)
            showMessageDialog("锁具检查失败，是否选择此锁具")
        }

        override fun onTimeOut() {
            super.onTimeOut()
            showMessageDialog("锁具检查超时，是否选择此锁具")
        }

    }

    /**
     * Confirm button of the connect prompt; it starts connectDwlock through the LockSelect's
     * dialog reference.
     */
    private class ConnectDwlockClick constructor(private val select: LockSelect) :
        OnDialogButtonClickListener {
        override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
            select.settingDialog.connectDwlock()
            return false
        }

    }

    /**
     * Cancel button of the connect prompt; it reverts the lock spinner.
     */
    private class SelectLastChestClick constructor(private val select: LockSelect) :
        OnDialogButtonClickListener {
        override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
            select.settingDialog.selectLastChest()
            return false
        }

    }

    /**
     * Built on first access; its dismiss listener calls MainActivityPersenter.setterBsHost each
     * time it closes.
     */
    private val waitdialog by lazy {
        BootstrapWaitingSettingDialog(activity).apply {
            setOnDismissListener {
                MainActivityPersenter.setterBsHost()
            }
        }
    }

    /**
     * Closes the wait dialog, confirms success and shows the dw host row.
     */
    internal inner class InitSuccessTask : Runnable {
        override fun run() {
            cancelWaitdialog()
            TipDialog.show(activity, "初始化成功", TipDialog.TYPE.SUCCESS)
                .show()
            showDwHostButton()
        }
    }

    /**
     * Timeout and failure close the wait dialog and ask through showMessageDialog.
     */
    internal inner class InitTimeoutTask : Runnable {
        override fun run() {
            cancelWaitdialog()
            showMessageDialog("初始化锁具超时，是否选择此锁具")
        }
    }

    internal inner class InitFailTask : Runnable {
        override fun run() {
            cancelWaitdialog()
            showMessageDialog("初始化锁具失败，是否选择此锁具")
        }
    }

    /**
     * Saves style, reapplies the selected theme, then posts EventThemeChange and
     * EventSettingChange(3); events codes used here are 0 basic, 1 face, 2 warning and 3 style.
     */
    private inner class StylePushTask(private val info: StyleSettingInfo) : Runnable {
        override fun run() {
            StyleSettingInfoDao.getInstance().changeSetting(info)
            ThemeLoader.getInstance().selectTheme(App.getSelectTheme())
            EventBus.getDefault().post(EventThemeChange())
            Logger.e(styleSettingInfoDao!!.queryAll().toString())
            EventBus.getDefault()
                .post(EventSettingChange(3))
            activity!!.runOnUiThread {
                ToastTools.showShort(
                    activity!!.applicationContext,
                    "保存成功"
                )
            }
        }
    }

    private inner class BasicPushTask(private val info: BascSettingInfo) : Runnable {
        override fun run() {
            // The old record is read before it is overwritten so listeners of
            // EventSettingChange(0) receive it alongside the change.
            val oldInfo = bascSettingInfoDao!!.settingInfo
            bascSettingInfoDao!!.changeSetting(info)

            // 设置回锁时间
            if (info.chestType == FactoryType.dwChest.id) {
                // 设置回锁时间
                DwLuckHelper.getInstance()
                    .setBackLuckTime(info.dwChestBackTime, object : SetBackLuckTimeCall() {
                        override fun onSuccess(setBackLockTimeResult: SetBackLockTimeResult) {
                            super.onSuccess(setBackLockTimeResult)
                            Logger.e("设置回锁时间成功:$setBackLockTimeResult")
                        }

                        override fun onFaile(s: String) {
                            super.onFaile(s)
                            Logger.e("设置回锁时间失败:$s")
                        }

                        override fun onTimeOut() {
                            super.onTimeOut()
                            // A timeout is reported through the same failure log, as "timeOut".
                            onFaile("timeOut")
                        }
                    })
            }
            // Choosing the bio fingerprint type opens BioVenHelper right after saving.
            if (info.finglerType == FinglerType.bio_fingler.type) {
                BioVenHelper.getInstance().open(null)
            }
            activity!!.runOnUiThread {
                ToastTools.showShort(
                    activity!!.applicationContext,
                    "保存成功"
                )
            }
            Logger.e(bascSettingInfoDao!!.queryAll().toString())
            EventBus.getDefault()
                .post(EventSettingChange(0, oldInfo))
        }
    }

    /**
     * Stores the dog flag in AppConfig; outside test mode it also starts or removes the dog check,
     * while in test mode only the flag changes.
     */
    private object DogCheckListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            AppConfig.setDogOpen(isChecked)
            if (!AppConfig.test) {
                if (isChecked)
                    DogLauncherHelper.getInstance().startCheck()
                else
                    DogLauncherHelper.getInstance().removeCheck()
            }
        }

    }
    /**
     * Saves face settings, shows a toast on the UI thread and posts EventSettingChange(1).
     */
    private inner class FacePushTask(private val info: FaceSettingInfo) : Runnable {
        override fun run() {
            faceSettingInfoDao!!.changeSetting(info)
            activity!!.runOnUiThread {
                ToastTools.showShort(
                    activity!!.applicationContext,
                    "保存成功"
                )
            }
            Logger.e(faceSettingInfoDao!!.queryAll().toString())
            EventBus.getDefault()
                .post(EventSettingChange(1))
        }

    }


    /**
     * Saves warning thresholds, shows a toast on the UI thread and posts EventSettingChange(2).
     */
    private inner class WarningPushTask(private val info: WarningSettingInfo) : Runnable {
        override fun run() {
            warningSettingInfoDao!!.changeSetting(info)
            activity!!.runOnUiThread {
                ToastTools.showShort(
                    activity!!.applicationContext,
                    "保存成功"
                )
            }
            EventBus.getDefault().post(EventSettingChange(2))
        }

    }

    companion object {
        /**
         * Inflated once with the application context and shared by all instances until the process
         * ends.
         */
        var inflate: View? = null
        /**
         * One worker thread for style saves, shared by all instances.
         */
        private val threadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        /**
         * Time of the latest getInstance call, used only in log messages.
         */
        var t: Long = System.currentTimeMillis()

        @JvmStatic
        fun getInstance(intent: Intent?): SettingDialog {
            val instance: SettingDialog = SettingDialog()
            instance.intent = intent
            Logger.e(" 创建 ")
            t = System.currentTimeMillis()
            // The layout is inflated only on the first call; later calls reuse it.
            if (inflate == null) {
                Logger.e("开始创建View")
                val t = System.currentTimeMillis()
                inflate = View.inflate(App.getContext(), R.layout.activity_config_devices, null)
                Logger.e("创建view耗时：" + (System.currentTimeMillis() - t))
            }
            return instance
        }
    }
}
