/*
 * RecyclerView adapter listing boxes for one user. Each new SelectBoxHolder gets the user and the
 * click listener held at that moment, and each bind passes the row and its position.
 */
package com.pririrex.tailbox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;

public class SelectBoxListAdapter extends RecyclerView.Adapter<SelectBoxHolder>{
    List<BoxStatusInfo> boxList = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder, so only holders created after setOnItemClick report clicks.
     */
    OnItemClickLis onItemClickListener;
    UserInfo user;
    Context context;
    public SelectBoxListAdapter(Context context, List<BoxStatusInfo> boxList, UserInfo user){
        // The given list object itself is kept; setData later clears and refills this same object,
        // which changes the caller's list too.
        this.boxList = boxList;
        this.user = user;
        this.context = context;
    }
    @Override
    public SelectBoxHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_box_order_, parent, false);
        return new SelectBoxHolder(view,user,onItemClickListener);
    }

    @Override
    public void onBindViewHolder(SelectBoxHolder holder, int position) {
        holder.updataViewData(boxList.get(position),position);
    }


    @Override
    public int getItemCount() {
        return boxList.size();
    }

    public void setData(List<BoxStatusInfo> boxStatusInfos) {
        if(Obj.isNULL(boxStatusInfos)){
            return;
        }
        // Copying first keeps the rows when the argument is boxList itself, which clear() would
        // otherwise empty before addAll. A null argument leaves the data untouched.
        List<BoxStatusInfo> rows = new ArrayList<>(boxStatusInfos);
        boxList.clear();
        boxList.addAll(rows);
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClickLis onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
