/*
 * Base for fragments stacked in the main container. Each one themes its root view, pushes further
 * fragments onto the activity's back stack, and refreshes the bottom-nav helper message and
 * top-title step hint when it is shown. Subclasses supply those two strings through the abstract
 * getters. Going home is passed to the topmost fragment of this type, which pops back to the main
 * menu entry, and going back is handed to MenuGroupFragment. Sibling fragments are looked up
 * through FragmentTools, and failures there are caught, so a missing sibling leaves the call
 * without effect.
 */
package com.pririrex.tailbox.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pririrex.tailbox.bean.eventbean.EventThemeChange;
import com.pririrex.tailbox.ui.MainActivity;
import com.pririrex.tailbox.ui.fragment.AuthCenterFragment;
import com.pririrex.tailbox.ui.fragment.BottomNavFragment;
import com.pririrex.tailbox.ui.fragment.MainMenuFragment;
import com.pririrex.tailbox.ui.fragment.MenuGroupFragment;
import com.pririrex.tailbox.ui.fragment.TopTitelFragment;
import com.torrozo.tailbox.plugIn.theme.base.themeset.DefaultSetter;
import com.torrozo.tailbox.plugIn.theme.config.BaseThemeConfig;
import com.torrozo.tailbox.ui.theme.ThemeConstant;
import com.draratra.aland_public_module.plugs.AppUseingRecode;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.mvp.base.BaseFragment;
import com.draratra.mvplibrary.mvp.base.BasePresenter;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.data.ObjectUtils;
import com.draratra.utilslib.ui.FragmentTools;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMainFragment<P extends BasePresenter> extends BaseFragment<P> {


    /**
     * Built in initView and holds the root view's background setter; onThemeChange needs it to be
     * set first.
     */
    private BaseThemeConfig baseThemeConfig;
    public String fromTag;
    public String whereTag;

    /**
     * 获取首页提示语
     */
    protected abstract String getHelperMessage();

    /**
     * Pushes this fragment's helper text to BottomNavFragment; any exception, including a missing
     * bottom nav, is swallowed, so the call then does nothing.
     */
    public void setHelperMessage() {
        try {

            FragmentTools.findFragmentByClass(getActivity(), BottomNavFragment.class)
                    .updataHelperMessage(getHelperMessage());
        } catch (Exception e) {
        }
    }

    protected abstract String getStepHintStr();

    /**
     * Same pattern for the step hint shown by TopTitelFragment; called again whenever this
     * fragment becomes visible.
     */
    public void changeTopBranch() {

        try {
            FragmentTools.findFragmentByClass(getActivity(), TopTitelFragment.class)
                    .changeStepHint(getStepHintStr());
        } catch (Exception e) {
        }
    }

    /**
     * Registers the root view's main background with a DefaultSetter and applies it at once by
     * calling onThemeChange with null, which works because the handler ignores its event argument.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        baseThemeConfig = new BaseThemeConfig();
        baseThemeConfig.addViewThemeSet(view,
                new DefaultSetter(view, ThemeConstant.mainBg.getFileName()));
        onThemeChange(null);
    }

    public BaseMainFragment() {
    }

    /**
     * The helper message is set here for the first display; later redisplays go through
     * onHiddenChanged.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHelperMessage();
    }

    /**
     * Adds rather than replaces, so fragments below stay in the manager, and names the back stack
     * entry regStr so toBack and toMian can pop to it by name. commitAllowingStateLoss lets this
     * run even after state was saved. Also marks the app as in use.
     */
    public void nextFragment(Fragment fragment, String regStr, String tag) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(MainActivity.mainContanrId, fragment, tag);
        ft.addToBackStack(regStr);
        ft.commitAllowingStateLoss();
        AppUseingRecode.updateUseIng(true);
    }

    /**
     * Uses the fragment's simple class name as both tag and back stack name, e.g. a
     * MainMenuFragment is pushed as "MainMenuFragment", the name toMian pops back to.
     */
    public void nextFragment(Fragment fragment) {

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(MainActivity.mainContanrId, fragment, fragment.getClass().getSimpleName());
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        AppUseingRecode.updateUseIng(true);
    }


    /**
     * Fragments added beneath were never hidden by a transaction, so the framework does not call
     * onHiddenChanged on them; calling it by hand on the fragment now last makes it refresh its
     * hint and helper message.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Fragment lastFragment = getLastFragment();

        if (ObjectUtils.objIsNULL(lastFragment))
            return;
        lastFragment.onHiddenChanged(false);
    }

    /**
     * Returns the last fragment in the manager's list, or null when the list is empty, because
     * getLast then throws and the exception is caught and printed.
     */
    public Fragment getLastFragment() {
        Fragment lastFragment = null;
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        LinkedList<Fragment> list = new LinkedList<>();
        list.addAll(fragments);
        try {
            lastFragment = list.getLast();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastFragment;
    }

    /**
     * Refreshes the step hint and helper message only when becoming visible; hiding does nothing
     * extra.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            changeTopBranch();
            setHelperMessage();
        }
    }

    /**
     * If MenuGroupFragment cannot be found, the exception is printed and nothing happens; the
     * timestamped log marks each call.
     */
    public void goBack() {
        Logger.e("goBack " + System.currentTimeMillis());
        try {
            FragmentTools.findFragmentByClass(getActivity(), MenuGroupFragment.class).goBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the topmost fragment is another BaseMainFragment, it handles the request, and there its
     * own lookup finds itself last and goes to toMian; otherwise this fragment goes to toMian
     * directly.
     */
    public void goHome() {
        Fragment lastFragment = getLastFragment();
        if (lastFragment instanceof BaseMainFragment && lastFragment != this)
            ((BaseMainFragment) lastFragment).goHome();
        else toMian();
    }

    /**
     * Pops to the entry named after MainMenuFragment with flags 0, so that entry stays and
     * everything above it is removed; does nothing when no MainMenuFragment is found.
     */
    public void toMian() {
        try {
            MainMenuFragment mainMenuFragment = FragmentTools.findFragmentByClass(getActivity(),
                    MainMenuFragment.class);
            if (Obj.notNULL(mainMenuFragment))
                getActivity().getSupportFragmentManager().popBackStack(MainMenuFragment.class.getSimpleName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Fragment> getFragments() {
        return getActivity().getSupportFragmentManager().getFragments();
    }


    /**
     * Looks at the fragment just below the top. If it is an AuthCenterFragment with tag "a", it
     * pops inclusively to the entry "AuthCenterFragmenta", removing that screen too; otherwise it
     * pops only the top entry. Needs at least two fragments, or get throws.
     */
    public void toBack(List<Fragment> getFragments) {
        Fragment fragment = getFragments.get(getFragments.size() - 2);
        if (fragment instanceof AuthCenterFragment) {
            getActivity().getSupportFragmentManager().popBackStack(
                    fragment.getClass().getSimpleName() + fragment.getTag(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else
            getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * EventBus handler run on the main thread; reapplies every setter registered in
     * baseThemeConfig.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(EventThemeChange changeTheme) {
        baseThemeConfig.applayTheme();
    }

    /**
     * Forwards isHide to BottomNavFragment.showOpenLuck and returns quietly if that fragment is
     * absent.
     */
    public void switchOpenLuckButton(boolean isHide) {
        try {
            BottomNavFragment bottomNavFragment = FragmentTools.findFragmentByClass(getActivity(), BottomNavFragment.class);
            if (ObjectUtils.objIsNULL(bottomNavFragment))
                return;
            bottomNavFragment.showOpenLuck(isHide);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
