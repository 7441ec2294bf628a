/*
 * Backs a clickable list of BoxStatusInfo rows. Each BoxListHolder keeps a reference to this
 * adapter and, on a click, reads the listener from it and, when needed, that row's data.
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

public class BoxListAdapter extends RecyclerView.Adapter<BoxListHolder> {

    private OnBoxListItemClickListener itemClickListener;

    private List<BoxStatusInfo> boxInfos = new ArrayList<>();
    private Context context;

    public BoxListAdapter(Context context) {
        this.context = context;
    }

    public OnBoxListItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnBoxListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BoxListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_box_list_,
                parent
                , false
        );
        // The holder gets the adapter itself rather than the listener, so click handling always
        // looks up the current listener, even one set after the rows were created.
        return new BoxListHolder(view, this);
    }

    @Override
    public void onBindViewHolder(BoxListHolder holder, int position) {
        holder.updataView(boxInfos.get(position), position);
    }

    @Override
    public int getItemCount() {
        return boxInfos.size();
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the items are copied, so later
     * changes to the caller's list show only after setData is called again.
     */
    public void setData(List<BoxStatusInfo> boxInfos) {
        if (Obj.isNULL(boxInfos)) return;
        this.boxInfos.clear();
        this.boxInfos.addAll(boxInfos);
        notifyDataSetChanged();
    }

    public BoxStatusInfo getItemData(int position) {
        // Positions past the end return null; with 3 items, for example, position 3 gives null.
        if (position > (boxInfos.size() - 1)) return null;
        return boxInfos.get(position);
    }

}
