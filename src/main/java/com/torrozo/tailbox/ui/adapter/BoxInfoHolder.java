/*
 * Holds one row's five text views and writes a BoxStatusInfo into them.
 */
package com.torrozo.tailbox.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.draratra.utilslib.data.Obj;

public class BoxInfoHolder extends RecyclerView.ViewHolder {

    private final TextView tv_order;
    private final TextView tv_box_id;
    private final TextView tv_bind_id;
    private final TextView tv_box_status;
    private final TextView tv_box_bind_status;

    public BoxInfoHolder(View itemView) {
        super(itemView);
        tv_order = itemView.findViewById(R.id.tv_order);
        tv_box_id = itemView.findViewById(R.id.tv_box_id);
        tv_bind_id = itemView.findViewById(R.id.tv_bind_id);
        tv_box_status = itemView.findViewById(R.id.tv_box_status);
        tv_box_bind_status = itemView.findViewById(R.id.tv_box_bind_status);
    }

    public void updataView(BoxStatusInfo boxStatusInfo) {
        // Appending an empty string turns the sequence into text; a bare int passed to setText
        // would be read as a string resource id.
        tv_order.setText(boxStatusInfo.getBoxSequence() + "");
        tv_box_id.setText(boxStatusInfo.getBoxLabel());
        tv_bind_id.setText(boxStatusInfo.getBindingBoxLabel());
        // The status comes from the label alone: a null label shows 空箱 and any other shows 在位; the
        // binding text is 已绑定 only when getBoxIsActivate is exactly 1, otherwise 未绑定.
        tv_box_status.setText(Obj.isNULL(boxStatusInfo.getBoxLabel()) ? "空箱" : "在位");
        tv_box_bind_status.setText(boxStatusInfo.getBoxIsActivate()==1?"已绑定":"未绑定");
    }
}
