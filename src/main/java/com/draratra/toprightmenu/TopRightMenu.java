package com.draratra.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 右上角弹出菜单（PopupWindow），链式设置后 showAsDropDown 显示；点击一项先关闭再回调位置
 */
public class TopRightMenu {
    private final Activity mContext;
    private PopupWindow mPopupWindow;
    private final List<MenuItem> menuItemList = new ArrayList<>();
    private int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int popWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    /** -1 为系统默认动画 */
    private int animationStyle = -1;
    private float alpha = 0.75f;
    private OnMenuItemClickListener onMenuItemClickListener;

    public TopRightMenu(Activity context) {
        this.mContext = context;
    }

    /**
     * @describe 小于等于 0（MATCH_PARENT 除外）按包裹内容
     */
    public TopRightMenu setHeight(int height) {
        this.popHeight = size(height);
        return this;
    }

    public TopRightMenu setWidth(int width) {
        this.popWidth = size(width);
        return this;
    }

    private static int size(int value) {
        return value > 0 || value == ViewGroup.LayoutParams.MATCH_PARENT ? value : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public TopRightMenu showIcon(boolean show) {
        this.showIcon = show;
        return this;
    }

    /**
     * @describe 显示时背景变暗
     */
    public TopRightMenu dimBackground(boolean dim) {
        this.dimBackground = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean need) {
        this.needAnimationStyle = need;
        return this;
    }

    public TopRightMenu setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> list) {
        menuItemList.addAll(list);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        if (mPopupWindow == null) {
            mPopupWindow = createPopup();
        }
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor, xoff, yoff);
            if (dimBackground) {
                setBackgroundAlpha(alpha);
            }
        }
        return this;
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    private PopupWindow createPopup() {
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(4));
        list.setBackground(background);
        for (int i = 0; i < menuItemList.size(); i++) {
            list.addView(itemView(menuItemList.get(i), i));
        }
        ScrollView content = new ScrollView(mContext);
        content.addView(list);

        PopupWindow popup = new PopupWindow(content, popWidth, popHeight, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(needAnimationStyle ? animationStyle : 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimBackground) {
                    setBackgroundAlpha(1f);
                }
            }
        });
        return popup;
    }

    private View itemView(MenuItem item, final int position) {
        TextView textView = new TextView(mContext);
        textView.setText(item.getText());
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(dp(16), dp(10), dp(16), dp(10));
        if (showIcon && item.getIcon() != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            textView.setCompoundDrawablePadding(dp(8));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(position);
                }
            }
        });
        return textView;
    }

    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
