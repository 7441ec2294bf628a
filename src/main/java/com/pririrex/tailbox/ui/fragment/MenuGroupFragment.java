/*
 * Hosts a stack of child screens inside a full-size frame built in code, and puts the main menu on
 * it when data is initialised. Back navigation runs on the UI thread and goes to whichever child
 * is on top. Six known screen types handle their own back step, any other screen falls back to
 * toBack, and nothing happens at the menu root or when the stack has fewer than two children. On
 * destroy it replaces itself in the activity's main container and then unregisters from EventBus.
 */
package com.pririrex.tailbox.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.pririrex.kot.ui.FixationListAuthFragment;
import com.pririrex.kot.ui.FixationListUnAuthFragment;
import com.pririrex.tailbox.ui.MainActivity;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.torrozo.tailbox.bean.eventbean.EventDoorLuck;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.FragmentTools;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuGroupFragment extends BaseMainFragment {

    public static MenuGroupFragment newInstant() {
        return new MenuGroupFragment();
    }

    @Override
    protected String getStepHintStr() {
        return null;
    }

    @Override
    public int getLayoutId() {
        // No layout resource id is given here; bindView below builds the view in code.
        return 0;
    }

    @Override
    protected View bindView(Context context) {
        FrameLayout fl = new FrameLayout(context);
        fl.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Gives the frame an id from 0 to 9999, since nextInt(10000) never returns 10000, so the
        // frame can be looked up by id.
        fl.setId(new Random().nextInt(10000));
        return fl;
    }


    @Override
    public void initData() {
        // Pushes the main menu as the first child, with its simple class name as both string
        // arguments; goBack treats this menu as the bottom of the stack.
        nextFragment(MainMenuFragment.newInstant(), MainMenuFragment.class.getSimpleName(), MainMenuFragment.class.getSimpleName());
    }

    @Override
    public void goBack() {
        // Posts the work to the UI thread, so goBack may be called from any thread; any exception
        // thrown inside is printed and swallowed, never passed to the caller.
        RxUtils.runOnui(new Runnable() {
            @Override
            public void run() {
                try {
                    Fragment lastFragment = getLastFragment();
                    List<Fragment> fragments = getFragments();
                    if (Obj.isNULL(lastFragment)) return;
                    // Stop at the root: with the main menu on top, or fewer than two fragments
                    // (for example the menu alone), there is nothing to go back to.
                    if (lastFragment instanceof MainMenuFragment) return;
                    if (fragments.size() < 2) return;
                    // These six screen types receive the back request through their own goBack and
                    // are not popped here directly.
                    if (lastFragment instanceof FixationListUnAuthFragment) {
                        FixationListUnAuthFragment fragment = (FixationListUnAuthFragment) lastFragment;
                        fragment.goBack();
                    } else if (lastFragment instanceof FixationListAuthFragment) {
                        FixationListAuthFragment fragment = (FixationListAuthFragment) lastFragment;
                        fragment.goBack();
                    } else if (lastFragment instanceof BoxManagerFragment) {
                        BoxManagerFragment fragment = (BoxManagerFragment) lastFragment;
                        fragment.goBack();
                    } else if (lastFragment instanceof AuthCenterFragment) {
                        AuthCenterFragment fragment = (AuthCenterFragment) lastFragment;
                        fragment.goBack();
                    } else if (lastFragment instanceof BoxListFragment) {
                        BoxListFragment fragment = (BoxListFragment) lastFragment;
                        fragment.goBack();
                    } else if (lastFragment instanceof HaventBoxFragment) {
                        HaventBoxFragment fragment = (HaventBoxFragment) lastFragment;
                        fragment.goBack();
                    } else {
                        // Any other top screen is handled by toBack, which gets the whole fragment
                        // list.
                        toBack(fragments);
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("onHiddenChanged:" + hidden);
    }


    @Override
    protected String getHelperMessage() {
        return null;
    }


    @Override
    public void onDestroy() {
        // Replaces this fragment in the activity's main container before the base teardown runs;
        // unregistering from EventBus comes after super.onDestroy.
        FragmentTools.replaceFragment(getActivity(), this, MainActivity.mainContanrId);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoorLuck(EventDoorLuck doorLuck) {

    }


}
