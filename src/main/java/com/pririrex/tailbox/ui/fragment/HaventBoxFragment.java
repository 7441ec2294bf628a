/*
 * Page for a cabinet that has no box positions. It shows and speaks the helper text, starts door
 * monitoring and enables the open-lock button. When the door locks, onDoorLuck is called and
 * returns to the main menu once. The go flag blocks repeated lock events and is reset whenever the
 * page is shown again. Back and home both check the door first, and the page stays open while the
 * door or the lock is open.
 */
package com.pririrex.tailbox.ui.fragment;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.mvp.persenter.HaventBoxPersent;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.helper.TextSpeak;
import com.draratra.utilslib.ui.ToastTools;

/**
 * @describe 柜内没有款箱仓位（款箱数为 0）时开柜后的页面：直接存取物品，柜门锁好后回到主菜单；
 * 柜门或门锁未关时不离开本页面
 */
public class HaventBoxFragment extends BaseMainFragment<HaventBoxPersent> {

    @BindView(R.id.tv_box_hint)
    TextView tv_box_hint;

    /**
     * 防止多次柜门上锁事件重复返回主界面
     */
    private boolean go = false;

    public static HaventBoxFragment newInstance() {
        return new HaventBoxFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_havent_box;
    }

    @Override
    protected String getHelperMessage() {
        return getString(R.string.str_helper_havent_box);
    }

    @Override
    protected String getStepHintStr() {
        return getString(R.string.welcome_use);
    }

    @Override
    public void initData() {
        String hintStr = getString(R.string.str_helper_havent_box);
        tv_box_hint.setText(hintStr);
        TextSpeak.speak(hintStr);
        try {
            // If monitoring fails to start, the error is only printed; the lock button is still
            // enabled below.
            getP().startMontiorChest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switchOpenLuckButton(true);
    }

    @OnClick(R.id.bt_back)
    public void bt_back() {
        goBack();
    }

    /**
     * 柜门已上锁（HaventBoxPersent.startMontiorChest 回调）
     */
    public void onDoorLuck() {
        if (go) return;
        go = true;
        toMian();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            go = false;
        }
    }

    @Override
    public void goHome() {
        try {
            // An exception in this check is printed and treated like a closed door, so toMian
            // still runs.
            if (getP().isDoorOrLuckOpen()) {
                MyLocalTTSUtils.speakF("请先关闭柜门");
                ToastTools.showShort(getContext(), "请先关闭柜门");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toMian();
    }

    /**
     * MenuGroupFragment 把返回交给本页面；返回即回主菜单（先检查柜门）
     */
    @Override
    public void goBack() {
        goHome();
    }
}
