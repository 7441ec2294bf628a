/*
 * Shows UserInfo rows, one UserInfoHolder each; every holder gets this adapter so it can reach the
 * click listener stored here.
 */
package com.torrozo.tailbox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.ui.adapter.UserInfoHolder;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAdapter extends RecyclerView.Adapter<UserInfoHolder> {

    Context context;
    /**
     * The adapter keeps its own list, so setData copies the items instead of keeping the caller's
     * list.
     */
    List<UserInfo> userInfoList = new ArrayList<>();
    UserInfoItemClickListener userInfoItemClickListener;

    public UserInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public UserInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_userinfo_,
                parent, false);
        // Passing the adapter rather than the listener lets rows use a listener that was set after
        // they were created.
        return new UserInfoHolder(view, this);
    }

    @Override
    public void onBindViewHolder(UserInfoHolder holder, int position) {
        holder.setData(userInfoList.get(position), position);
    }

    @Override
    public int getItemCount() {
            return userInfoList.size();
    }

    /**
     * Always clears first and always rebinds, so a null argument leaves a refreshed, empty list
     * and a non-null one is copied in.
     */
    public void setData(List<UserInfo> userInfoList){
        this.userInfoList.clear();
        if (Obj.notNULL(userInfoList)) this.userInfoList.addAll(userInfoList);
        notifyDataSetChanged();
    }

    public void setUserInfoItemClickListener(UserInfoItemClickListener userInfoItemClickListener) {
        this.userInfoItemClickListener = userInfoItemClickListener;
    }

    public UserInfoItemClickListener getUserInfoItemClickListener() {
        return userInfoItemClickListener;
    }
}
