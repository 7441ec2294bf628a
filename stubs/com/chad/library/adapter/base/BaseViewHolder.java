// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseViewHolder (not served by any registry): a RecyclerView.ViewHolder that hands child clicks to its adapter.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项 ViewHolder；由 BaseQuickAdapter 建出
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * 建出本 holder 的 adapter，子 view 点击回调到它的 OnItemChildClickListener
     */
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * 该 id 的子 view 被点击时，回调 adapter 的 OnItemChildClickListener
     */
    public BaseViewHolder setNestView(int viewId) {
        // Takes one id here, while the library's setNestView takes several ids as varargs.
        View view = itemView.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (adapter != null && adapter.getOnItemChildClickListener() != null
                        && position != RecyclerView.NO_POSITION) {
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
                }
            });
        }
        return this;
    }
}
