/*
 * Shows one box's sequence number. Clicks are passed to the given OnItemClickLis with the stored
 * position, the bound box and the user fixed at construction.
 */
package com.pririrex.tailbox.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.draratra.utilslib.data.Obj;

public class SelectBoxHolder extends RecyclerView.ViewHolder {
    private  TextView tv_box_number;
    UserInfo user;
    OnItemClickLis onItemClickListener;
    private BoxStatusInfo boxStatusInfo;
    private int position;
    public SelectBoxHolder(View itemView, UserInfo user, OnItemClickLis onItemClickListener) {
        super(itemView);
        this.user = user;
        this.onItemClickListener = onItemClickListener;
        this.position = getAdapterPosition();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Obj.notNULL(onItemClickListener)){
                    onItemClickListener.onItemClick(itemView,position,boxStatusInfo,user);
                }
            }
        });
        tv_box_number = itemView.findViewById(R.id.tv_box_number);

    }

    /**
     * Called on each bind. The click handler reads position and boxStatusInfo from these fields,
     * so a click reports whichever row was bound last.
     */
    public void updataViewData(BoxStatusInfo boxStatusInfo, int position) {
        this.boxStatusInfo = boxStatusInfo;
        this.position = position;
        tv_box_number.setText(boxStatusInfo.getBoxSequence()+"");
    }
}
