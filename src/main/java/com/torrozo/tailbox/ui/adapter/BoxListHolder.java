/*
 * Binds one box row and forwards clicks on it. updataView stores the row's data and position, and
 * the click listener set in the constructor reports those stored values to the adapter's current
 * listener.
 */
package com.torrozo.tailbox.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.draratra.utilslib.data.Obj;

public class BoxListHolder extends RecyclerView.ViewHolder {

    private BoxListAdapter listAdapter;

    private final TextView tv_box_status;
    private final TextView tv_name_;
    private final TextView tv_box_in_time;
    private final TextView tv_box_number;

    private int position;
    private BoxStatusInfo boxInfo;

    public BoxListHolder(View itemView, BoxListAdapter listAdapter) {
        super(itemView);
        this.listAdapter = listAdapter;
        // Until updataView runs, position holds whatever getAdapterPosition returns for a holder
        // that is not yet bound.
        this.position = getAdapterPosition();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the adapter has no listener; the stored boxInfo is used
                // first, and the adapter is asked for the data at the stored position only when
                // none was stored.
                if (Obj.notNULL(listAdapter.getItemClickListener()))
                    listAdapter.getItemClickListener().onItemClick(
                            Obj.notNULL(boxInfo) ? boxInfo : listAdapter.getItemData(position),
                            position);
            }
        });

        tv_box_status = itemView.findViewById(R.id.tv_box_status);
        tv_name_ = itemView.findViewById(R.id.tv_name_);
        tv_box_in_time = itemView.findViewById(R.id.tv_box_in_time);
        tv_box_number = itemView.findViewById(R.id.tv_box_number);
    }

    public void updataView(BoxStatusInfo boxInfo, int position) {
        this.position = position;
        this.boxInfo = boxInfo;
        // The text and background follow getBoxStatus_ui: 1 shows 满 on the ff7 drawable, any other
        // value shows 空 on the 3b9 one, and a null info shows / on the 7b7b one.
        tv_box_status.setText(boxInfo==null?"/":boxInfo.getBoxStatus_ui() == 1 ? "满" : "空");
        tv_box_status.setBackgroundResource(boxInfo==null?R.drawable.shap_item_box_list_cycle_color_7b7b:boxInfo.getBoxStatus_ui() == 1
                ? R.drawable.shap_item_box_list_cycle_color_ff7 : R.drawable.shap_item_box_list_cycle_color_3b9);
        tv_name_.setText(boxInfo.getCurrentEmpName());
        // The input time is shown only for status 1 and set to empty otherwise, so a recycled row
        // does not keep its old time.
        tv_box_in_time.setText(boxInfo.getBoxStatus_ui()==1?boxInfo.getInPutTime():"");
        tv_box_number.setText(boxInfo.getBoxSequence() + "");
    }
}
