/*
 * Feeds a list of BoxStatusInfo rows into BaseQuickAdapter and hands each row to a
 * BoxFixaInfoHolder for display. Across full data replacements it keeps each row's binding
 * employee, monitor flag and pop-show flag. Holders read the registered user-select listener back
 * through the getter and report user choices to it.
 */
package com.pririrex.tailbox.ui.adapter;

import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class BoxFixaBindingAdapter extends BaseQuickAdapter<BoxStatusInfo,BoxFixaInfoHolder> {


    public BoxFixaBindingAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BoxFixaInfoHolder helper, BoxStatusInfo item) {
        helper.updataView(this,item);
    }

    OnItemUserSelectListener onItemUserSelectListener;
    public void setOnItemUserSelectListener(OnItemUserSelectListener onItemUserSelectListener) {
        this.onItemUserSelectListener = onItemUserSelectListener;
    }

    public OnItemUserSelectListener getOnItemUserSelectListener() {
        return onItemUserSelectListener;
    }

    public void getUnBindUser(){

    }

    //新数据沿用原数据中的绑定人员、监控和弹窗状态
    @Override
    public void setNewData(List<BoxStatusInfo> data) {
        List<BoxStatusInfo> oriData = getData();
        for(BoxStatusInfo boxStatusInfo:oriData){
            for(BoxStatusInfo boxStatusInfo1:data){
                // Rows are matched by box sequence. For each old row, the first new row with the
                // same sequence receives the three carried values. New rows with no matching old
                // row keep their own values.
                if(boxStatusInfo.getBoxSequence() == boxStatusInfo1.getBoxSequence()){
                    boxStatusInfo1.setBinding_emp_id(boxStatusInfo.getBinding_emp_id());
                    boxStatusInfo1.setMonitor(boxStatusInfo.isMonitor());
                    boxStatusInfo1.sePopShow(boxStatusInfo.isPopShow());
                    break;
                }
            }
        }
        // The copy runs before super.setNewData, while getData() still returns the old list, so
        // rows rebound afterwards see the preserved flags.
        super.setNewData(data);
    }

    public interface OnItemUserSelectListener{
        void onItemUserSelectListener(BoxStatusInfo box,UserInfo user,int position);
    }


}
