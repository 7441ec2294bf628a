/*
 * Runs the kiosk's bottom bar: a scrolling warning banner, temperature and humidity, clock,
 * network icon, timer text, a fold-out helper panel and the home, back, warning, outer-door and
 * open buttons. initView registers each themed view with a BaseThemeConfig, and initData applies
 * the theme, starts the presenter and posts a sticky EventBottomPrapare that onDestroy removes
 * again. The presenter pushes its updates through the MyView adapter returned by getAttachView,
 * which forwards them to this fragment's view methods. Navigation goes either to MenuGroupFragment
 * (home/back) or to an AuthCenterFragment added on top of MainActivity's container by
 * nextFragment.
 */
package com.pririrex.tailbox.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.pririrex.isogateServer.socket.WebSocketMessageHelper;
import com.pririrex.protocol.readinfo.controlbord.ControlBordTempratureAndHumidityResult;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.bean.eventbean.EventThemeChange;
import com.pririrex.tailbox.db.bean.StyleSettingInfo;
import com.pririrex.tailbox.db.dao.StyleSettingInfoDao;
import com.pririrex.tailbox.helper.DialogHelper;
import com.pririrex.tailbox.helper.SerilalDataSendHelper;
import com.pririrex.tailbox.helper.WarningStrHelper;
import com.pririrex.tailbox.mvp.contract.BottomNavContract;
import com.pririrex.tailbox.mvp.persenter.BottomNavPersenter;
import com.pririrex.tailbox.ui.MainActivity;
import com.pririrex.tailbox.ui.custom.SlideTextView;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.bean.eventbean.EventBottomPrapare;
import com.torrozo.tailbox.helper.AutoDismissDialogHelper;
import com.torrozo.tailbox.helper.TextSpeak;
import com.torrozo.tailbox.plugIn.theme.base.themeset.DefaultSetter;
import com.torrozo.tailbox.plugIn.theme.base.themeset.ImageSetter;
import com.torrozo.tailbox.plugIn.theme.base.themeset.TextSetter;
import com.torrozo.tailbox.plugIn.theme.config.BaseThemeConfig;
import com.torrozo.tailbox.ui.theme.ThemeConstant;
import com.draratra.mvplibrary.mvp.IView;
import com.draratra.mvplibrary.mvp.base.BaseFragment;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.FragmentTools;
import com.draratra.utilslib.ui.ToastTools;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomNavFragment extends BaseFragment<BottomNavPersenter> {

    @BindView(R.id.ll_helper_bt)
    View ll_helper_bt;
    @BindView(R.id.ll_wring_contaner)
    View ll_wring_contaner;
    @BindView(R.id.tv_wring_bt_)
    TextView tv_wring_bt_;
    @BindView(R.id.tv_wring_text)
    SlideTextView tv_wring_text;
    @BindView(R.id.sv_helper)
    View sv_helper;
    @BindView(R.id.tv_bottom_helper)
    TextView tv_bottom_helper;
    @BindView(R.id.tv_hint_timer_type)
    TextView tv_hint_timer_type;
    @BindView(R.id.tv_helper_bt)
    TextView tv_helper_bt;
    @BindView(R.id.tv_hint_date_time)
    TextView tv_hint_date_time;
    @BindView(R.id.tv_temp_hum)
    TextView tv_temp_hum;
    @BindView(R.id.tv_technical)
    TextView tv_technical;
    @BindView(R.id.iv_temp)
    ImageView iv_temp;
    @BindView(R.id.iv_cloud)
    ImageView iv_cloud;
    @BindView(R.id.iv_land)
    ImageView iv_land;
    /**
     * The load dialog created by MyView.showLoadDialog; it stays non-null until hideLoadDialog
     * dismisses it, and that non-null, showing state is what isLoadShow checks.
     */
    private AlertDialog alertDialog;

    private String helperMessage = "我是默认的helper内容";
    /**
     * The same instance is posted sticky in initData and removed in onDestroy; removeStickyEvent
     * matches by instance, so the field must not be replaced in between.
     */
    private EventBottomPrapare bottomPrapare = new EventBottomPrapare();
    /**
     * Collects one setter per themed view; nothing is drawn until applayTheme runs from
     * onThemeChange.
     */
    private BaseThemeConfig baseThemeConfig = new BaseThemeConfig();
    @BindView(R.id.ll_info_contaner)
    View ll_info_contaner;
    @BindView(R.id.iv_bottom_bg)
    ImageView iv_bottom_bg;
    @BindView(R.id.rl_menu_contaner)
    View rl_menu_contaner;
    @BindView(R.id.iv_outer_door)
    ImageView iv_outer_door;
    @BindView(R.id.rl_wring_click)
    View rl_wring_click;
    @BindView(R.id.iv_net_statue)
    ImageView iv_net_statue;
    @BindView(R.id.rl_bt_open)
    View rl_bt_open;
    @BindView(R.id.rl_bottom_group)
    View rl_bottom_group;

    public static BottomNavFragment newInstant() {

        return new BottomNavFragment();
    }

    @Override
    public void initView(View mContextView) {
        super.initView(mContextView);


        //设置主题
        baseThemeConfig.addViewThemeSet(ll_wring_contaner, new DefaultSetter(ll_wring_contaner, ThemeConstant.ll_wring_contaner.getFileName()));
        // Container and image setters are keyed by ThemeConstant.getFileName(), while the
        // TextSetter entries further down are keyed by getName().
        baseThemeConfig.addViewThemeSet(ll_info_contaner, new DefaultSetter(ll_info_contaner, ThemeConstant.ll_Info_contaner.getFileName()));
        baseThemeConfig.addViewThemeSet(rl_menu_contaner, new DefaultSetter(rl_menu_contaner, ThemeConstant.rl_menu_contaner.getFileName()));
        baseThemeConfig.addViewThemeSet(iv_bottom_bg, new ImageSetter(iv_bottom_bg, ThemeConstant.bottomBg.getFileName()));
        baseThemeConfig.addViewThemeSet(sv_helper, new DefaultSetter(sv_helper, ThemeConstant.sv_helper.getFileName()));
        baseThemeConfig.addViewThemeSet(tv_wring_text, new TextSetter(tv_wring_text, ThemeConstant.tv_wring_text.getName()));
        baseThemeConfig.addViewThemeSet(tv_wring_bt_, new TextSetter(tv_wring_bt_, ThemeConstant.tv_wring_bt_.getName()));
        baseThemeConfig.addViewThemeSet(tv_hint_date_time, new TextSetter(tv_hint_date_time, ThemeConstant.tv_hint_date_time.getName()));
        baseThemeConfig.addViewThemeSet(tv_hint_timer_type, new TextSetter(tv_hint_timer_type, ThemeConstant.tv_hint_timer_type.getName()));
        baseThemeConfig.addViewThemeSet(tv_bottom_helper, new TextSetter(tv_bottom_helper, ThemeConstant.tv_bottom_helper.getName()));
        baseThemeConfig.addViewThemeSet(tv_helper_bt, new TextSetter(tv_helper_bt, ThemeConstant.tv_helper_bt.getName()));
        baseThemeConfig.addViewThemeSet(tv_temp_hum, new TextSetter(tv_temp_hum, ThemeConstant.tv_temp_hum.getName()));
        baseThemeConfig.addViewThemeSet(tv_technical, new TextSetter(tv_technical, ThemeConstant.tv_technical.getName()));
        baseThemeConfig.addViewThemeSet(iv_land, new ImageSetter(iv_land, ThemeConstant.iv_land.getFileName()));
        baseThemeConfig.addViewThemeSet(iv_cloud, new ImageSetter(iv_cloud, ThemeConstant.iv_cloud.getFileName()));
        // The outer-door button is only shown on builds where AppConfig.isSjVersion() is true.
        if (!AppConfig.isSjVersion()) {
            iv_outer_door.setVisibility(View.GONE);
        }
        // The listener unregisters itself on the first layout pass, so its body runs once and does
        // nothing else.
        mContextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void initData() {
        // Applies the registered theme straight away; the event argument is not read, so null is
        // accepted.
        onThemeChange(null);
        // The warning banner starts hidden and only appears once showWarinng is called.
        ll_wring_contaner.setVisibility(View.GONE);
        tv_wring_text.startFor0();//开启滚动的文字
        // Presenter failures are only printed, so the sticky event and settings below are still
        // applied when init throws.
        try {
            getP().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sticky so that subscribers registering after this point still receive the
        // bottom-bar-ready event.
        EventBus.getDefault().postSticky(bottomPrapare);
        applySetting();

        // Reopening goes through the presenter; showOpenLuck controls whether this button is
        // visible at all.
        rl_bt_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getP().reOpenChest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(EventThemeChange event) {
        baseThemeConfig.applayTheme();
    }

    /**
     * Shows or hides the technical info text and the two bottom logos from the stored
     * StyleSettingInfo. If the device is not in use yet, or no settings row exists, it reschedules
     * itself through delyApply, which repeats every 300 ms with no retry limit until both
     * conditions hold. Hidden views use INVISIBLE, so they keep their space in the layout.
     */
    private void applySetting() {
        if (!App.isDevicesUsed()) {
            delyApply();
            return;
        }
        try {
            StyleSettingInfo settingInfo = StyleSettingInfoDao.getInstance().getSettingInfo();
            if (Obj.notNULL(settingInfo)) {
                tv_technical.setVisibility(Obj.isNULL(settingInfo) || settingInfo.isBottominfoShow() ? View.VISIBLE : View.INVISIBLE);
                iv_cloud.setVisibility(Obj.isNULL(settingInfo) || settingInfo.isBottomLogo1Show() ? View.VISIBLE : View.INVISIBLE);
                iv_land.setVisibility(Obj.isNULL(settingInfo) || settingInfo.isBottomLogo2Show() ? View.VISIBLE : View.INVISIBLE);
            } else {
                delyApply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enters applySetting after 300 ms; together they form the polling loop described above.
     */
    private void delyApply() {
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                applySetting();
            }
        }, 300L);
    }

    /**
     * Removes the sticky event so a later subscriber does not see a bottom bar that no longer
     * exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeStickyEvent(bottomPrapare);
    }

    @OnClick(R.id.iv_outer_door)
    public void iv_outer_door() {
        rl_bt_home();
        RxUtils.runOnui(new Runnable() {
            @Override
            public void run() {
                nextFragment(AuthCenterFragment.newInstance(AuthCenterFragment.goto_auth_user_outer_tag), AuthCenterFragment.class.getSimpleName() + AuthCenterFragment.goto_auth_user_outer_tag, AuthCenterFragment.goto_auth_user_outer_tag + "");
            }
        });

    }

    /******************菜单按钮********************************/
    @OnClick(R.id.rl_bt_home)
    public void rl_bt_home() {
        try {
            MenuGroupFragment menuGroupFragment = FragmentTools.findFragmentByClass(getActivity(), MenuGroupFragment.class);
            menuGroupFragment.goHome();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rl_wring_click)
    public void rl_wring_click() {
        // If an auth or call page is already on top, a spoken prompt is played instead, so a
        // second auth page is not stacked over it.
        if (checkAuthPage()) {
            MyLocalTTSUtils.speakF("请退出当前界面解除警报");
        } else {
            goToRelieve();
        }
    }

    /**
     * Reports whether the newest fragment in the activity's manager is an AuthCenterFragment or
     * CallCenterFragment. The list is copied into a LinkedList only to use getLast; with no
     * fragments, getLast throws NoSuchElementException, which is caught and gives false.
     */
    private boolean checkAuthPage() {
        try {
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            LinkedList<Fragment> fragmentList = new LinkedList<>();
            fragmentList.addAll(fragments);
            Fragment last = fragmentList.getLast();
            if (Obj.notNULL(last)) {
                return (last instanceof AuthCenterFragment) || (last instanceof CallCenterFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    @OnClick(R.id.rl_bt_back)
    public void rl_bt_back() {
        try {
            MenuGroupFragment menuGroupFragment = FragmentTools.findFragmentByClass(getActivity(), MenuGroupFragment.class);
            menuGroupFragment.goBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ll_helper_bt)
    public void ll_helper_bt() {
        // Any non-visible state, GONE or INVISIBLE, toggles to VISIBLE.
        if (sv_helper.getVisibility() == View.VISIBLE) {
            sv_helper.setVisibility(View.GONE);
        } else {
            sv_helper.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opens the auth page in cancel-warning mode; clearing the warning itself is done by
     * clearWaring.
     */
    private void goToRelieve() {
        nextFragment(AuthCenterFragment.newInstance(AuthCenterFragment.goto_cancel_warning_tag), AuthCenterFragment.class.getSimpleName() + AuthCenterFragment.goto_cancel_warning_tag, AuthCenterFragment.goto_cancel_warning_tag + "");
    }

    /**
     * Clears an active warning everywhere in order: sends 0 to the device through the serial
     * helper, clears stored warning text, hides the banner, speaks the warning_white string and
     * passes a success result from getResultUiData to repetAll. getContext() is used directly
     * here, so this expects the fragment to be attached.
     */
    public void clearWaring() {
        SerilalDataSendHelper.devicesWarning(0);
        WarningStrHelper.getInstance().clearWarning();
        hideWaring();
        MyLocalTTSUtils.speakF(getContext().getString(R.string.warning_white));
        WebSocketMessageHelper.getInstance().repetAll(WebSocketMessageHelper.getInstance().getResultUiData(true, "成功！"));
    }

    /**
     * Adds rather than replaces, so this fragment and the pages below stay in place and back-stack
     * pops reveal them. commitAllowingStateLoss lets the commit go through after the activity has
     * saved state, at the cost of possibly losing the transaction on restore.
     */
    public void nextFragment(Fragment itemFragment, String backStackName, String fragmentTag) {
        try {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.add(MainActivity.mainContanrId, itemFragment, fragmentTag);
            fragmentTransaction.addToBackStack(backStackName);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the banner with the given text; exceptions, for example from unbound views, are
     * printed and swallowed.
     */
    public void showWarinng(String string) {
        try {
            ll_wring_contaner.setVisibility(View.VISIBLE);
            tv_wring_text.setText(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the text as well leaves the scrolling view empty for the next showWarinng call.
     */
    public void hideWaring() {
        ll_wring_contaner.setVisibility(View.GONE);
        tv_wring_text.setText("");
    }

    /**
     * Builds the label by plain concatenation, e.g. "22" and "40" give "22℃/40%"; a null argument
     * becomes the text null, whereas onTempHunmidity shows "--".
     */
    public void setTempAndHumidity(String temp, String humidity) {
        tv_temp_hum.setText(temp + "℃/" + humidity + "%");
    }

    public void setTime(String time) {
        tv_hint_date_time.setText(time);
    }

    /**
     * Picks one of two mipmaps by the flag: true shows net_unused and false shows net_used.
     */
    public void changeNetStatue(boolean statue) {
        iv_net_statue.setImageResource(statue ? R.mipmap.net_unused : R.mipmap.net_used);
    }

    /**
     * A fresh MyView is built on every call; it holds no state of its own and only delegates to
     * this fragment.
     */
    @Override
    public IView getAttachView() {
        return new MyView();
    }

    /**
     * The message is always stored, but the text view is updated only when it is already bound.
     */
    public void updataHelperMessage(String message) {
        this.helperMessage = message;
        if (tv_bottom_helper != null) {
            tv_bottom_helper.setText(message);
        }
    }

    /**
     * Presenter-facing adapter implementing the view contract; every callback is routed back to
     * the enclosing fragment, and getContext returns the hosting activity, which is null when
     * detached.
     */
    public class MyView implements BottomNavContract.IBottomNavView {


        @Override
        public BottomNavPersenter getP() throws Exception {
            return BottomNavFragment.this.getP();
        }

        @Override
        public BottomNavPersenter getP(IView iView) throws Exception {
            return BottomNavFragment.this.getP(iView);
        }

        @Override
        public Lifecycle getLifecycle() {
            return BottomNavFragment.this.getLifecycle();
        }

        @Override
        public Context getContext() {
            return BottomNavFragment.this.getActivity();
        }

        @Override
        public void onNetUsed(boolean statue) {
            BottomNavFragment.this.changeNetStatue(statue);
            // Only when the flag is true, the presenter is asked to run repeatRecode; failures are
            // printed.
            if (statue) {
                try {
                    this.getP().repeatRecode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTime(String time) {
            BottomNavFragment.this.setTime(time);
        }

        @Override
        public void onTempHunmidity(ControlBordTempratureAndHumidityResult data) {
            String hunmidityValue = data.getHumidityValue();
            String tempratureValue = data.getTempratureValue();
            StringBuilder sb = new StringBuilder();
            sb.append((Obj.isNULL(tempratureValue) ? "--" : tempratureValue) + "℃/");
            sb.append((Obj.isNULL(hunmidityValue) ? "--" : hunmidityValue) + "%");
            if (Obj.notNULL(BottomNavFragment.this.tv_temp_hum)) {
                BottomNavFragment.this.tv_temp_hum.setText(sb.toString());
            }
        }

        @Override
        public void onStyle(StyleSettingInfo info) {
            BottomNavFragment.this.applySetting();
        }

        @Override
        public void setTimeUse(String timeUse) {
            tv_hint_timer_type.setText(timeUse);
        }

        @Override
        public void onSystemLuck(long luckTime) {
            TextSpeak.speakSystemLuck();
            rl_bt_home();
            AlertDialog alertDialog = DialogHelper.showFinglerMoreError(getActivity(), luckTime);
            //启动自动关闭
            AutoDismissDialogHelper.getInstance().autoDismissDialog(alertDialog).start(luckTime).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }

        @Override
        public void showWarning(String message) {
            showWarinng(message);
        }

        @Override
        public void hideWarning() {
            hideWaring();
        }

        @Override
        public void hideLoadDialog(boolean isSuccess) {
            if (this.isLoadShow()) {
                MyLocalTTSUtils.getInstance().speakFLUSH(isSuccess ? "数据同步完成" : "数据同步失败", null);
                ToastTools.showShort(getContext(), isSuccess ? "数据同步完成" : "数据同步失败");
                alertDialog.dismiss();
                alertDialog = null;
            }
        }

        private boolean isLoadShow() {
            return alertDialog != null && alertDialog.isShowing();
        }

        @Override
        public void showLoadDialog(String message) {
            if (this.isLoadShow()) {
                return;
            }
            try {
                FragmentActivity activity = BottomNavFragment.this.getActivity();
                if (Obj.notNULL(activity)) {
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        alertDialog = DialogHelper.showLoadDialog(activity, message);
                    }
                }

                MenuGroupFragment menuGroupFragment = FragmentTools.findFragmentByClass(BottomNavFragment.this.getActivity(), MenuGroupFragment.class);
                if (Obj.notNULL(menuGroupFragment)) {
                    menuGroupFragment.goHome();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * True only when MenuGroupFragment's last fragment is a MainMenuFragment; any exception,
         * such as the menu fragment not being found, yields false.
         */
        public boolean isMain() {
            boolean isMain = false;
            try {
                MenuGroupFragment menuGroupFragment = FragmentTools.findFragmentByClass(getActivity(), MenuGroupFragment.class);
                Fragment lastFragment = menuGroupFragment.getLastFragment();
                return lastFragment instanceof MainMenuFragment;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isMain;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bottom;
    }

    /**
     * Returns silently when the button isn't bound; otherwise it toggles between VISIBLE and GONE,
     * so a hidden button takes no space.
     */
    public void showOpenLuck(boolean isShow) {
        if (Obj.isNULL(rl_bt_open)) {
            return;
        }
        rl_bt_open.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
