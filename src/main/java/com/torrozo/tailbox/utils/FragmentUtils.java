/*
 * Helper for listing the fragments a FragmentManager currently holds, leaving out those being
 * removed.
 */
package com.torrozo.tailbox.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe Fragment 工具
 */
public class FragmentUtils {

    /**
     * 管理器中当前已添加且未在移除中的 Fragment，按添加顺序
     */
    public static List<Fragment> getActiveList(FragmentManager fragmentManager) {
        List<Fragment> list = new ArrayList<>();
        // A null manager gives an empty list instead of throwing. The result is always a new list
        // that the caller may change.
        if (fragmentManager == null) return list;
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                list.add(fragment);
            }
        }
        return list;
    }
}
