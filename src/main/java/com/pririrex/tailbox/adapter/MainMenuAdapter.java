/*
 * Feeds a grid of menu entries from a MenuInfo array and redraws them when the theme changes. The
 * constructor registers the adapter on the default EventBus and destory unregisters it. Each
 * adapter therefore needs destory once it is no longer used, or the bus keeps a reference to it. A
 * theme event calls notifyDataSetChanged, the grid calls getView again, and every getView runs
 * Holder.initView to set the text, icon and theme.
 */
package com.pririrex.tailbox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.bean.MenuInfo;
import com.pririrex.tailbox.bean.eventbean.EventThemeChange;
import com.torrozo.tailbox.plugIn.theme.base.themeset.TextSetter;
import com.torrozo.tailbox.ui.theme.ThemeConstant;
import com.draratra.utilslib.ui.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMenuAdapter extends BaseAdapter {
    /**
     * The array starts empty, so getCount is 0 until setMenus is called.
     */
    MenuInfo[] menuInfos = new MenuInfo[]{};
    Context context;
    public MainMenuAdapter(Context context){
        this.context = context;
        EventBus.getDefault().register(this);
    }
    @Override
    public int getCount() {
        return menuInfos.length;
    }

    @Override
    public MenuInfo getItem(int position) {
        return menuInfos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view==null){
            // A new view is inflated and tagged with its Holder; the recycled branch below depends
            // on that tag.
            return new Holder(R.layout.item_main_menu_grid,menuInfos[i]).getView();
        }else{
            Holder holder = (Holder) view.getTag();
            // a recycled view must show the item at the current position
            holder.menuInfo = menuInfos[i];
            holder.initView();
        }
        return view;
    }
    /**
     * Stores the caller's array itself, not a copy, then asks the grid to redraw.
     */
    public void setMenus(MenuInfo[] menus){
        menuInfos = menus;
        notifyDataSetChanged();
    }
    public void destory(){
        EventBus.getDefault().unregister(this);
    }
    /**
     * Posted events run on the main thread, where adapter updates must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(EventThemeChange themeChange){
        notifyDataSetChanged();
    }
    class Holder{
        View view;
        MenuInfo menuInfo;
        private TextSetter themeSet;
        public Holder(int id, MenuInfo menuInfo) {
            this.menuInfo = menuInfo;
            this.view = View.inflate(context, id, null);
            view.setTag(this);
            initView();
        }
        private void initView(){
            ViewUtil viewUtil = new ViewUtil(view);
            TextView menuHint = (TextView)viewUtil.viewFromId(R.id.tv_v_);
            ImageView menuIcon = (ImageView)viewUtil.viewFromId(R.id.iv_item_icon);
            menuHint.setText(menuInfo.getHintText());
            menuIcon.setImageResource(menuInfo.getIconId());
            // A new TextSetter is built on every bind, so the theme is read again on each redraw.
            themeSet = new TextSetter(menuHint, ThemeConstant.tv_menu.getName());
            try {
                themeSet.applyTheme(view.getResources().getConfiguration().orientation);
            } catch (Exception e) {
                // A theme failure is printed and ignored; the text and icon set above stay in
                // place.
                e.printStackTrace();
            }
        }
        public View getView(){
            return view;
        }
    }
}
