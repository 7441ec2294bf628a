/*
 * Drives the title bar. initData registers a theme setter for five views, posts a sticky
 * EventTiTelPrapare, applies the saved visibility settings and then the current theme. EventBus
 * handlers run applySetting again after a settings change or a successful data sync, apply the
 * theme again on a theme change and refresh the branch name after any sync. Host screens can also
 * set the icon, branch name and hint text directly. The sticky event stays posted until onDestroy
 * removes it.
 */
package com.pririrex.tailbox.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.bean.eventbean.EventDataSync;
import com.pririrex.tailbox.bean.eventbean.EventSettingChange;
import com.pririrex.tailbox.bean.eventbean.EventThemeChange;
import com.pririrex.tailbox.db.bean.DevicesSyncInfo;
import com.pririrex.tailbox.db.bean.StyleSettingInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.db.dao.StyleSettingInfoDao;
import com.pririrex.tailbox.helper.DialogHelper;
import com.torrozo.tailbox.bean.eventbean.EventTiTelPrapare;
import com.torrozo.tailbox.plugIn.theme.base.themeset.DefaultSetter;
import com.torrozo.tailbox.plugIn.theme.base.themeset.ImageSetter;
import com.torrozo.tailbox.plugIn.theme.base.themeset.TextSetter;
import com.torrozo.tailbox.plugIn.theme.config.BaseThemeConfig;
import com.torrozo.tailbox.ui.theme.BaseImgSet;
import com.torrozo.tailbox.ui.theme.ThemeConstant;
import com.draratra.aland_public_module.plugs.back.ClickUtils;
import com.draratra.mvplibrary.mvp.base.BaseFragment;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopTitelFragment extends BaseFragment {
    public static TopTitelFragment newInstant() {
        return new TopTitelFragment();
    }


    /**
     * Built in initData; onThemeChange calls applayTheme on it, so a theme event reaching the
     * fragment before initData would find it null.
     */
    private BaseThemeConfig baseThemeConfig;
    @BindView(R.id.tv_branch_name)
    TextView tv_branch_name;
    @BindView(R.id.tv_hint_center)
    TextView tv_hint_center;
    @BindView(R.id.rl_logo)
    View rl_logo;

    @BindView(R.id.rl_titel_contaner)
    View rl_titel_contaner;

    @BindView(R.id.rl_tile_back)
    View rl_tile_back;

    @BindView(R.id.iv_company_icon)
    ImageView iv_company_icon;

    @BindView(R.id.iv_top_bg)
    ImageView iv_top_bg;


    private AlertDialog dialog;
    private BaseImgSet baseImgSet;
    /**
     * Created once per fragment so that onDestroy removes the same instance that initData posted.
     */
    private EventTiTelPrapare tiTelPrapare = new EventTiTelPrapare();

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void initData() {
        baseThemeConfig = new BaseThemeConfig();
        baseThemeConfig.addViewThemeSet(rl_titel_contaner, new DefaultSetter(rl_titel_contaner, ThemeConstant.rl_titel_contaner.getFileName()));
        baseThemeConfig.addViewThemeSet(iv_company_icon, new ImageSetter(iv_company_icon, ThemeConstant.companyLogo.getFileName()));
        baseThemeConfig.addViewThemeSet(tv_branch_name, new TextSetter(tv_branch_name, ThemeConstant.tv_branch_name.getName()));
        baseThemeConfig.addViewThemeSet(tv_hint_center, new TextSetter(tv_hint_center, ThemeConstant.tv_hint_center.getName()));

        baseThemeConfig.addViewThemeSet(iv_top_bg, new ImageSetter(iv_top_bg, ThemeConstant.iv_top_bg.getFileName()));
        // Posted as sticky so subscribers that register later still receive it while this fragment
        // lives.
        EventBus.getDefault().postSticky(tiTelPrapare);
        applySetting();
        // Applies the theme and the default texts straight away; passing null is fine because
        // onThemeChange never reads its argument.
        onThemeChange(null);

    }

    @OnClick(R.id.rl_logo)
    public void rl_logo() {

        // Tap handling is handed to ClickUtils with the view and two numeric arguments; the exit
        // dialog opens only when ClickUtils calls onClickd.
        ClickUtils.click(rl_logo, 10, 300, new ClickUtils.OnClickCall() {
            @Override
            public void onClickd() {
                showInputDialogExite();
            }
        });
    }

    private void showInputDialogExite() {
        DialogHelper.showExitDialog(getContext());
    }


    private void applySetting() {
        // When the device is not in use, both text views keep the visibility set by the layout.
        if (!App.isDevicesUsed()) return;

        StyleSettingInfo styleSettingInfo = StyleSettingInfoDao.getInstance().getSettingInfo();
        // If no style settings are stored, visibility stays as it was.
        if (Obj.notNULL(styleSettingInfo)) {
            if (styleSettingInfo.isDeviceNameShow()) {
                //显示
                tv_branch_name.setVisibility(View.VISIBLE);
            } else {
                tv_branch_name.setVisibility(View.GONE);
            }
            if (styleSettingInfo.isToptitelShow()) {
                //显示
                tv_hint_center.setVisibility(View.VISIBLE);
            } else {
                // The hint is hidden with INVISIBLE, so it keeps its space in the layout, while
                // the branch name uses GONE and frees its space.
                tv_hint_center.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_titel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal the sticky event would stay in EventBus after the title bar is
        // gone.
        EventBus.getDefault().removeStickyEvent(tiTelPrapare);
        cancelDialog();
    }

    private void cancelDialog() {
        DialogUtils.cancelDialog(dialog);
    }


    public void changeCompanyIcon(int resurce) {
        iv_company_icon.setImageResource(resurce);
    }

    public void changeCompanyIcon(Bitmap resurce) {
        iv_company_icon.setImageBitmap(resurce);
    }

    public void changeBranch(String branch) {
        tv_branch_name.setText(branch);
    }


    public void changeStepHint(String hint) {
        tv_hint_center.setText(hint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStyleChange(EventSettingChange eventSettingChange) {
        applySetting();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onData(EventDataSync eventDataSync) {
        // A failed sync or a null event leaves the visibility unchanged.
        if (Obj.notNULL(eventDataSync) && eventDataSync.isSuccess()) {
            applySetting();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(EventThemeChange themeChange) {
        baseThemeConfig.applayTheme();
        // Falls back to the welcome text only when Obj.isNULL reports the hint as missing, so a
        // hint already set through changeStepHint survives a theme change.
        if (Obj.isNULL(tv_hint_center.getText().toString())) {
            tv_hint_center.setText(getString(R.string.welcome_use));
        }
        // The branch name is read from the stored sync info only when the field has no text;
        // otherwise the current name is kept.
        if (Obj.isNULL(tv_branch_name.getText().toString())) {
            DevicesSyncInfo devicesSyncInfo = DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo();
            if (Obj.notNULL(devicesSyncInfo)) {
                tv_branch_name.setText(devicesSyncInfo.getDevName());
            }
        }
    }


    /**
     * This handler receives EventDataSync as well, so every sync event reaches both onData and
     * this method. The branch name is refreshed even when the sync did not succeed, as long as
     * sync info is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventServerDataChange(EventDataSync eventDataSync) {
        DevicesSyncInfo devicesSyncInfo = DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo();
        if (Obj.notNULL(devicesSyncInfo)) {
            tv_branch_name.setText(devicesSyncInfo.getDevName());
        }
    }
}
