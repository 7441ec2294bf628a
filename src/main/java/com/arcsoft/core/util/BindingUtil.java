/*
 * Binds a list of CompareResult to a RecyclerView through one private adapter that shows each
 * result as a single text line of name and similarity.
 */
package com.arcsoft.core.util;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.arcfacedemo1.ui.model.CompareResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @describe 数据绑定用的方法
 */
public class BindingUtil {

    /**
     * 在列表中显示识别结果（名字与相似度）
     */
    public static void setCompareResultList(RecyclerView recyclerView, List<CompareResult> compareResultList) {
        if (recyclerView == null) {
            return;
        }
        CompareResultAdapter adapter;
        // The adapter is reused across calls; a new one is made only when the view has none of
        // this type, and a horizontal linear layout is set only if no layout manager exists.
        if (recyclerView.getAdapter() instanceof CompareResultAdapter) {
            adapter = (CompareResultAdapter) recyclerView.getAdapter();
        } else {
            adapter = new CompareResultAdapter();
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
            }
            recyclerView.setAdapter(adapter);
        }
        // Copied, so later changes to the caller's list do not reach the adapter until the next
        // call; null shows an empty list.
        adapter.items = compareResultList == null ? new ArrayList<>() : new ArrayList<>(compareResultList);
        adapter.notifyDataSetChanged();
    }

    private static class CompareResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CompareResult> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // setPadding takes pixels, not dp.
            textView.setPadding(8, 8, 8, 8);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CompareResult result = items.get(position);
            // A result without a library entry shows its track id instead of a name; Locale.ROOT
            // keeps a dot as the decimal separator, e.g. "Tom 0.87".
            String name = result.getFaceEntity() == null ? String.valueOf(result.getTrackId()) : result.getFaceEntity().getUserName();
            ((TextView) holder.itemView).setText(String.format(Locale.ROOT, "%s %.2f", name, result.getSimilar()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
