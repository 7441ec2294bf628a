/*
 * Builds and shows a drop-down popup menu of three text items anchored to a given view, and passes
 * the position of the tapped item on to one registered listener. The caller sets the listener,
 * calls show() to create and display a fresh TopRightMenu, can check isShowIng(), and closes the
 * menu with hide(). The current menu instance is the only state these calls share.
 */
package com.pririrex.tailbox.ui.custom.wigdet;

import android.app.Activity;
import android.view.View;

import com.pririrex.tailbox.R;
import com.draratra.toprightmenu.MenuItem;
import com.draratra.toprightmenu.TopRightMenu;
import com.draratra.utils.DisplayUtil;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;

public class SettingMorePopMenu {
    Activity context;
    View view;
    /**
     * This may stay null, and clicks are then ignored. It is read at click time, so it can be set
     * either before or after show().
     */
    OnMenuItemClickListener itemClickListener;
    private TopRightMenu mTopRightMenu;

    public SettingMorePopMenu(Activity context, View view){
        this.context = context;
        this.view = view;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }


    public interface OnMenuItemClickListener{
        void onMenuItemClick(int position);
    }

    /**
     * Builds a new menu on every call. The position passed on is the item's index in menuItems: 0,
     * 1 or 2, in the order the items are added.
     */
    public void show(){
        mTopRightMenu = new TopRightMenu(context);
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem("    工程配置    "));
        menuItems.add(new MenuItem("    厂家配置    "));
        menuItems.add(new MenuItem("    退出"));
        mTopRightMenu
                .setHeight(DisplayUtil.Dp2Px(context, -2))
                .setWidth(DisplayUtil.Dp2Px(context, -2))
                .showIcon(false)     //不显示菜单图标
                .dimBackground(true)           //背景变暗
                .needAnimationStyle(true)      //显示动画
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)  //设置动画
                .addMenuList(menuItems)
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        if(itemClickListener!=null){
                            itemClickListener.onMenuItemClick(position);
                        }
                    }
                })
                .showAsDropDown(view, DisplayUtil.Dp2Px(context, -51), DisplayUtil.Dp2Px(context, 1));        //带偏移量
    }

    /**
     * Needs a prior show(). Before show(), or after a second hide(), the field is null and
     * dismiss() throws NullPointerException.
     */
    public void hide(){
        mTopRightMenu.dismiss();
        mTopRightMenu = null;
    }

    public boolean isShowIng(){
        // The null check runs first, so this returns false before show() and after hide() instead
        // of throwing.
        return Obj.notNULL(mTopRightMenu) && mTopRightMenu.isShowing();
    }
}
