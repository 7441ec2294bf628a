/*
 * Wraps common fragment transactions for an activity's support FragmentManager and for a parent
 * fragment's child manager; the dialog-fragment helpers also cover the framework android.app
 * manager. Every transaction is committed with commitAllowingStateLoss, so it does not throw after
 * the activity's state is saved, but the change may be lost when that state is restored. The
 * overloads without a tag use the fragment's simple class name as the tag, and findFragmentByClass
 * looks up that tag, so fragments added under another tag cannot be found that way.
 */
package com.draratra.utilslib.ui;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draratra.utilslib.data.Obj;

public class FragmentTools {

    /**
     * 以类名为TAG
     */
    public static void addFragment(FragmentActivity activity, Fragment fragment, @IdRes int viewId) {
        // With a class-name tag, two instances of the same class share one tag, and a tag lookup
        // returns just one of them.
        addFragment(activity, fragment, viewId, fragment.getClass().getSimpleName());
    }

    public static void addFragment(FragmentActivity activity, Fragment fragment, @IdRes int viewId, String tag) {
        // Returns without changing anything when the activity or fragment fails the Obj.isNULL
        // check.
        if (Obj.isNULL(activity, fragment))
            return;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        beginTransaction.add(viewId, fragment, tag);
        // Only add records a back-stack entry, so Back undoes it; the replace methods record none,
        // so Back does not bring back a replaced fragment.
        beginTransaction.addToBackStack(null);
        beginTransaction.commitAllowingStateLoss();

    }


    /**
     * 替换界面
     */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment, @IdRes int viewId, String tag) {
        if (Obj.isNULL(activity, fragment))
            return;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // Removes every fragment currently added to viewId before adding this one.
        beginTransaction.replace(viewId, fragment, tag);
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * 替换界面
     */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment, @IdRes int viewId) {
        replaceFragment(activity, fragment, viewId, fragment.getClass().getSimpleName());

    }

    /**
     * 替换界面 附带动画
     */
    public static void replaceFragmentAttechAnimation(FragmentActivity activity, Fragment fragment,
                                                      @IdRes int viewId, String tag
            , int enter, int exit) {
        // Unlike plain replaceFragment, this guard also checks the tag.
        if (Obj.isNULL(activity, fragment, tag))
            return;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // This must come before replace, because custom animations apply only to operations added
        // after the call; enter and exit are animation resource ids.
        beginTransaction.setCustomAnimations(enter, exit);
        beginTransaction.replace(viewId, fragment, tag);
        beginTransaction.commitAllowingStateLoss();


    }


    /**
     * 隐藏指定的fragment
     */
    public static void hideFragment(FragmentActivity activity, Fragment clas) {
        if (Obj.isNULL(activity, clas))
            return;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        beginTransaction.hide(clas);
        // Besides hiding the fragment, this sets its view's parent container to GONE so the
        // container takes no layout space. If the view has not been created yet, only the hide is
        // queued.
        View parent = clas.getView() == null ? null : (View) clas.getView().getParent();
        if (parent != null) {
            parent.setVisibility(View.GONE);
        }
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * 从栈中移除fragment
     */
    public static void removeFragment(FragmentActivity activity, Fragment clas) {
        if (Obj.isNULL(activity, clas))
            return;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.remove(clas);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * 显示指定的fragment
     */
    public static void showFragment(FragmentActivity activity, Fragment clas) {
        if (Obj.isNULL(activity, clas))
            return;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        beginTransaction.show(clas);
        // Same as hideFragment: the container is only changed when the fragment's view exists.
        View parent = clas.getView() == null ? null : (View) clas.getView().getParent();
        if (parent != null) {
            parent.setVisibility(View.VISIBLE);
        }
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * 根据 Class 从堆栈中查找对应 的fragment
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findFragmentByClass(FragmentActivity activity, Class<T> clas) throws Exception {
        if (Obj.isNULL(activity, clas))
            throw new Exception("activity or class wheel be not  null");
        // The cast is unchecked, so if a fragment of another type holds the tag, the
        // ClassCastException shows up where the caller uses the result; the result is null when no
        // fragment has the tag.
        return (T) findFragmentByClass(activity, clas.getSimpleName());
    }


    /**
     * 根据TAG  Class name 查找对应Fragment
     */
    public static Fragment findFragmentByClass(FragmentActivity activity, String simpleClassName) {
        return activity.getSupportFragmentManager().findFragmentByTag(simpleClassName);
    }

    /**
     * 根据 容器的ID 查找Fragment
     */
    public static Fragment findFragment(FragmentActivity activity, @IdRes int containerId) {
        // Returns the fragment currently in containerId, or null when there is none.
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * 显示DialogFragment 窗口
     */
    public static void showSupportDialogFragment(FragmentActivity activity, DialogFragment fragment, String tag) {
        fragment.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * 显示DialogFragment 窗口
     */
    public static void showDialogFragment(FragmentActivity activity, android.app.DialogFragment fragment, String tag) {
        // Uses the framework android.app manager, which is separate from the support manager, so
        // fragments shown here are found only by the non-support dismiss helpers.
        fragment.show(activity.getFragmentManager(), tag);
    }

    /**
     * 取消DialogFragment 显示
     */
    public static void dimissDialogFragment(android.app.DialogFragment fragment) {
        // Dismiss runs only when the fragment's dialog exists and is visible; otherwise the call
        // does nothing.
        if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
            fragment.dismiss();
        }
    }

    /**
     * 使用Tag取消DialogFragment
     */
    public static void dimissDialogFragmentByTag(FragmentActivity activity, String tag) {
        // The cast throws ClassCastException if the tag belongs to a fragment that is not a
        // framework DialogFragment.
        android.app.DialogFragment dialogFragment = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            dialogFragment.dismiss();
        }
    }

    /**
     * 使用Tag取消DialogFragment
     */
    public static void dimissSupportDialogFragmentByTag(FragmentActivity activity, String tag) {
        DialogFragment dialogFragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialogFragment != null) {
            // Exceptions from the visibility check or from dismiss are caught and printed rather
            // than thrown.
            try {
                if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                    dialogFragment.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消DialogFragment 显示
     */
    public static void dimissSupportDialogFragment(DialogFragment fragment) {
        if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
            fragment.dismiss();
        }
    }


    /**
     * 在fragment 中 添加子 Fragment
     */
    public static void addChaildFragment(Fragment parentFragment, Fragment childFragment, @IdRes int containerId) {
        // There are no null checks here: a null parent or child throws NullPointerException.
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
        beginTransaction.add(containerId, childFragment, childFragment.getClass().getSimpleName());
        beginTransaction.commitAllowingStateLoss();

    }

    /**
     * 在fragment 中 添加子 Fragment
     *
     * @param tag            设置子fragment 的TAG
     */
    public static void addChaildFragment(Fragment parentFragment, Fragment childFragment, @IdRes int containerId, String tag) {
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
        beginTransaction.add(containerId, childFragment, tag);
        beginTransaction.commitAllowingStateLoss();

    }

    /**
     * 在fragment 中 无视图添加子 Fragment
     *
     * @param tag            设置子fragment 的TAG
     */
    public static void addChaildFragment(Fragment parentFragment, Fragment childFragment, String tag) {
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
        // Added without a container, so the child has no view in the layout and is identified only
        // by its tag.
        beginTransaction.add(childFragment, tag);
        beginTransaction.commitAllowingStateLoss();

    }

}
