/*
 * Renders each ArticleContent as one line in Android's simple_list_item_1 text view; the list
 * starts empty and is replaced by callers through setNewData.
 */
package com.torrozo.tailbox.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrozo.tailbox.db.bean.ArticleContent;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;

/**
 * @describe 款箱物品记录列表（BoxManagerFragment、FixaBoxManagerFragment），一行一条：
 * 物品代码 数量单位 备注
 */
public class ArticleContentAdapter extends BaseQuickAdapter<ArticleContent, BaseViewHolder> {

    public ArticleContentAdapter() {
        super(android.R.layout.simple_list_item_1, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleContent item) {
        TextView textView = helper.itemView.findViewById(android.R.id.text1);
        // A null unit becomes an empty string, so the line never shows "null". For example, name
        // A01, number 5 and unit 个 give "A01  5个".
        String unit = Obj.notNULL(item.getArticleUnit()) ? item.getArticleUnit() : "";
        String text = item.getArticleName() + "  " + item.getArticleNum() + unit;
        // The detail is appended after two spaces, only when it is present.
        if (Obj.notNULL(item.getDetail())) {
            text += "  " + item.getDetail();
        }
        textView.setText(text);
    }
}
