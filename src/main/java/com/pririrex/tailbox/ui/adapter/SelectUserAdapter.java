/*
 * Single-choice user list. Each row shows a user's name, emp id and a picture decoded from a file
 * named after the emp id, with a checkbox tied to the row's UserInfoBean. Checking a row clears
 * the flag on every other bean and posts a full refresh on the UI thread, so checking a row leaves
 * only that bean selected. getSelectUser returns the first bean whose flag is set.
 */
package com.pririrex.tailbox.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.BitmapUtils;
import com.draratra.utilslib.ui.ViewUtil;

import java.util.List;

public class SelectUserAdapter extends BaseQuickAdapter<SelectUserAdapter.UserInfoBean,SelectUserAdapter.SelectUserHolder> {
    public SelectUserAdapter(int layoutResId,   List<UserInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(SelectUserHolder helper, UserInfoBean item) {
        helper.updataView(this,item);
    }

    /**
     * Wraps a UserInfo with a selection flag that starts false; isSelect and getSelect return the
     * same field.
     */
    public static class UserInfoBean{
        UserInfo userInfo;
        boolean select;
        public UserInfoBean(UserInfo userInfo) {
            this.select = false;
            this.userInfo = userInfo;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public boolean isSelect() {
            return select;
        }

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    public UserInfoBean getSelectUser() {
        // Returns null for a null data list, and also when no bean is selected.
        if(Obj.isNULL(getData())){
            return null;
        }
        for(UserInfoBean bean : getData()){
            if(bean.isSelect()){
                return bean;
            }
        }
        return null;
    }

    /**
     * Clears the flag on every bean except the given one, compared by reference, then posts a full
     * refresh through RxUtils.runOnui. The checked bean keeps its flag.
     */
    private void cancelOther(UserInfoBean item) {
        for(UserInfoBean bean : getData()){
            if (item == bean)
                continue;
            bean.select = false;
        }
        RxUtils.runOnui(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }


    static class SelectUserHolder extends BaseViewHolder{
        private ImageView iv_img;
        private TextView tv_name;
        private TextView tv_number;
        private CheckBox cb_select;
        /**
         * Set on each bind; until the first bind, the holder's cancelOther returns without doing
         * anything.
         */
        SelectUserAdapter selectUserAdapter;

        public SelectUserHolder(View itemView) {
            super(itemView);
            ViewUtil viewUtil = new ViewUtil(itemView);
            iv_img = (ImageView) viewUtil.viewFromId(R.id.iv_img);
            tv_name = (TextView) viewUtil.viewFromId(R.id.tv_name);
            tv_number = (TextView) viewUtil.viewFromId(R.id.tv_number);
            cb_select = (CheckBox) viewUtil.viewFromId(R.id.cb_select);
            cb_select.setOnCheckedChangeListener(null);
            setNestView(iv_img.getId());
        }

        private void cancelOther(UserInfoBean item) {
            if(Obj.isNULL(selectUserAdapter)){
                return;
            }

            selectUserAdapter.cancelOther(item);
        }

        public void updataView(SelectUserAdapter selectUserAdapter, final UserInfoBean item) {
            this.selectUserAdapter = selectUserAdapter;
            tv_name.setText(item.getUserInfo().getRealname());
            tv_number.setText(item.getUserInfo().getEmpId());
            // The listener is detached before setChecked so that restoring a recycled row does not
            // fire the previous bean's listener.
            cb_select.setOnCheckedChangeListener(null);
            cb_select.setChecked(item.isSelect());
            try{
                // Any exception from decoding is caught and printed, so the rest of the row still
                // binds.
                iv_img.setImageBitmap(loadEmpImg(item.getUserInfo().getEmpId()));
            }catch (Exception e){
                e.printStackTrace();
            }

            cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking clears only this bean; other beans change only when a row is
                    // checked.
                    item.select = isChecked;
                    Logger.e(item.hashCode() + " " + GsonUtils.toJson(item));
                    if(isChecked){
                        cancelOther(item);
                    }
                }
            });

        }

        private Bitmap loadEmpImg(String emp_id){
            // The path is AppConfig.getUserPicPath() followed directly by the emp id and ".data";
            // for example, emp id 123 ends in "123.data".
            String imgPath = AppConfig.getUserPicPath()+emp_id+".data";
            return BitmapUtils.decodeBitmapPath(imgPath);
        }
    }
}
