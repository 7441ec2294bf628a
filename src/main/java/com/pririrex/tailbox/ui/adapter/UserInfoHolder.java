/*
 * Holds one user row showing name, emp id and phone. Taps on the change view and the info-input
 * view go to the UserInfoAdapter's item click listener, together with the stored user and
 * position. setData must run before a tap so that both refer to the current row.
 */
package com.pririrex.tailbox.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.torrozo.tailbox.ui.adapter.UserInfoAdapter;
import com.torrozo.tailbox.ui.adapter.UserInfoItemClickListener;
import com.draratra.utilslib.data.Obj;

public class UserInfoHolder extends RecyclerView.ViewHolder {
    private TextView tv_item_name;
    private TextView tv_item_emp_id;
    private TextView tv_item_phone;
    private TextView tv_item_change_info;
    private TextView tv_item_input_info;
    private UserInfo userInfo;
    private int position;
    UserInfoAdapter userInfoAdapter;
    public UserInfoHolder(View itemView, UserInfoAdapter userInfoAdapter) {
        super(itemView);
        this.userInfoAdapter = userInfoAdapter;
        initView();
    }

    private void initView() {
        position = getAdapterPosition();
        tv_item_name = itemView.findViewById(R.id.tv_item_name);
        tv_item_emp_id = itemView.findViewById(R.id.tv_item_emp_id);
        tv_item_phone = itemView.findViewById(R.id.tv_item_phone);
        tv_item_change_info = itemView.findViewById(R.id.tv_item_change_info);
        tv_item_input_info = itemView.findViewById(R.id.tv_item_input_info);

        // The listener is fetched from the adapter at tap time, so one set after this holder was
        // built is still used.
        tv_item_change_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Obj.notNULL(new UserInfoItemClickListener[]{userInfoAdapter.getUserInfoItemClickListener()})){
                    userInfoAdapter.getUserInfoItemClickListener().onChangClick(userInfo, position);
                }
            }
        });

        tv_item_input_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Obj.notNULL(new UserInfoItemClickListener[]{userInfoAdapter.getUserInfoItemClickListener()})){
                    userInfoAdapter.getUserInfoItemClickListener().onInfoInputClick(userInfo, position);
                }
            }
        });
    }


    /**
     * Called for each bind. It stores the row and position read by both click handlers and fills
     * the three text views.
     */
    public void setData(UserInfo info, int position) {
        this.position = position;
        this.userInfo = info;
        tv_item_name.setText(info.getRealname());
        tv_item_emp_id.setText(info.getEmpId());
        tv_item_phone.setText(info.getPhoneNum());
    }
}
