/*
 * Shows a system-management menu as a four-item grid and sends each tap to a screen. initData logs
 * entry, builds the adapter, fills it from myMenus and installs MyItemClick. The click handler
 * reads the tapped MenuInfo's id, not its grid position, and calls one go* method for it.
 * userInfo, given through newInstance before the fragment is shown, is passed to each child
 * fragment and also decides whether user management may open. onDestroy releases the adapter that
 * initData created.
 */
package com.pririrex.tailbox.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.adapter.MainMenuAdapter;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.bean.MenuInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.ui.active.ConfigDevicesActivity;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.helper.TextSpeak;
import com.torrozo.tailbox.mvp.persenter.SysManageMenuPersenter;
import com.draratra.utilslib.data.Obj;

public class SysManageMenuFragment extends BaseMainFragment<SysManageMenuPersenter> {

    /**
     * Creates the fragment without calling setUserInfo, so userInfo stays null and every child
     * fragment opened from here receives null.
     */
    public static SysManageMenuFragment newInstant(){
        return new SysManageMenuFragment();
    }

    @BindView(R.id.gv_sys_menu)
    GridView mGridView;
    private MenuInfo[] menuInfos;
    private MainMenuAdapter mainMenuAdapter;
    /**
     * Only newInstance(UserInfo) sets this; it is read by the go* methods and by the role check in
     * goUserManage.
     */
    private UserInfo userInfo;

    public static Fragment newInstance(UserInfo userInfo) {
        SysManageMenuFragment sysManageMenuFragment = new SysManageMenuFragment();
        sysManageMenuFragment.setUserInfo(userInfo);
        return sysManageMenuFragment;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public void initData() {

        OperateLogHalper.INSTANCE.log("系统管理菜单");

        mainMenuAdapter = new MainMenuAdapter(getActivity());
        mGridView.setAdapter(mainMenuAdapter);

        // Kept so the built menu array stays with the fragment after it is handed to the adapter.
        menuInfos = myMenus();
        mainMenuAdapter.setMenus(menuInfos);


        mGridView.setOnItemClickListener(new MyItemClick());
    }

    /**
     * The ids 0 to 3 must match the case labels in MyItemClick; the array order only sets where
     * each item sits in the grid.
     */
    private MenuInfo[] myMenus() {
        return new MenuInfo[]{
                new MenuInfo(0,R.mipmap.user_manage,getString(R.string.menu_user_manage)),
                new MenuInfo(1,R.mipmap.box_binding,getString(R.string.menu_box_bind)),
                new MenuInfo(2,R.mipmap.logger_query,getString(R.string.menu_logger_q)),
                new MenuInfo(3,R.mipmap.device_setting,getString(R.string.menu_device_setting))};
    }

    private class MyItemClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Looking up the item by position and then switching on its id means reordering the
            // menu array does not change which screen a tile opens.
            MenuInfo mainMenu = mainMenuAdapter.getItem(i);

            // An id with no case, for example a fifth item with id 4, falls through the switch and
            // the tap does nothing.
            switch (mainMenu.getId()){
                case 0:
                    goUserManage();
                    break;
                case 1:
                    goBoxBinding();
                    break;
                case 2:
                    goLoggerQuery();
                    break;
                case 3:
                    goDeviceSetting();
                    break;
            }
        }

    }

    private void goDeviceSetting() {
        // Device settings opens as a separate activity rather than through nextFragment; the
        // transition override right after startActivity applies the activity_none animations to
        // this switch.
        startActivity(new Intent(App.getContext(), ConfigDevicesActivity.class));
        getActivity().overridePendingTransition(R.anim.activity_none_in, R.anim.activity_none_out);
    }

    private void goLoggerQuery() {
        // The simple class name is passed as both name arguments to nextFragment, and the same
        // pattern is used in goBoxBinding and goUserManage.
        nextFragment(DevicesEventListFragment.newInstance(userInfo),DevicesEventListFragment.class.getSimpleName(), DevicesEventListFragment.class.getSimpleName());
    }

    private void goBoxBinding() {
        nextFragment(FixationBoxBindFragment.newInstance(userInfo),FixationBoxBindFragment.class.getSimpleName(), FixationBoxBindFragment.class.getSimpleName());
    }

    private void goUserManage() {
        // Blocks only when userInfo is present and its role value differs from super_admin: a user
        // with another role hears the spoken prompt and stays on the menu. When userInfo is null
        // the check is skipped and the user-management screen opens.
        if(Obj.notNULL(userInfo) && userInfo.getRoleType()!=RoleType.Type.super_admin.value()){
            TextSpeak.speak("需要超级管理员打开");
            return;
        }

        nextFragment(UserManageFragment.newInstance(userInfo),UserManageFragment.class.getSimpleName(), UserManageFragment.class.getSimpleName());
    }

    @Override
    protected String getHelperMessage() {
        return getString(R.string.str_helper_sys_manager_ui);
    }


    @Override
    protected String getStepHintStr() {
        return getString(R.string.please_select_item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter built in initData, so this relies on initData having run before the
        // fragment is destroyed.
        mainMenuAdapter.destory();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sys_menu;
    }


}
