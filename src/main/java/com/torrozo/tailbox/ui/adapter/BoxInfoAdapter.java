/*
 * Shows a list of BoxStatusInfo rows, each inflated from item_box_info_ into a BoxInfoHolder and
 * filled through updataView.
 */
package com.torrozo.tailbox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;

public class BoxInfoAdapter extends RecyclerView.Adapter<BoxInfoHolder> {

    List<BoxStatusInfo> boxInfos = new ArrayList<>();
    Context context;

    public BoxInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BoxInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_box_info_,
                parent,false
        );
        return new BoxInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(BoxInfoHolder holder, int position) {
        holder.updataView(boxInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return boxInfos.size();
    }

    /**
     * The stored list is emptied before the null check, so a null argument leaves the adapter with
     * no rows; otherwise the items are copied in and every row is rebound.
     */
    public void setData(List<BoxStatusInfo> boxInfos) {
        this.boxInfos.clear();
        if (Obj.isNULL(boxInfos)) return;
        this.boxInfos.addAll(boxInfos);
        notifyDataSetChanged();
    }
}
