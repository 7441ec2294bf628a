// Stand-in for nice-spinner (org.angmarch.views, not served by any registry): a TextView showing the picked item, with a ListPopupWindow of the items.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示当前项的文字，点击弹出全部项的列表；弹出与收起时调 onPopShow / onPopDismiss
 */
public class NiceSpinner extends TextView {
    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;
    private ListPopupWindow popup;

    public NiceSpinner(Context context) {
        super(context);
        init();
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setOnClickListener(v -> {
            if (popup != null && popup.isShowing()) {
                dismissDropDown();
            } else {
                showDropDown();
            }
        });
    }

    /**
     * 换成新的列表项，选中第一项
     */
    public <T> void attachDataSource(List<T> list) {
        dismissDropDown();
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        popup = null;
        selectedIndex = 0;
        showSelected();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 选中第 position 项（不回调监听）；超出列表范围时不变
     */
    public void setSelectedIndex(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        showSelected();
    }

    /**
     * 当前项；没有列表项时为 null
     */
    public Object getSelectedItem() {
        return selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener onSpinnerItemSelectedListener) {
        this.onSpinnerItemSelectedListener = onSpinnerItemSelectedListener;
    }

    /**
     * 弹出列表；不在窗口中时不弹出
     */
    public void showDropDown() {
        if (getWindowToken() == null || (popup != null && popup.isShowing())) {
            return;
        }
        if (popup == null) {
            popup = createPopup();
        }
        popup.show();
        onPopShow();
    }

    public void dismissDropDown() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * 列表弹出之后调用，子类可覆盖
     */
    public void onPopShow() {
    }

    /**
     * 列表收起之后调用，子类可覆盖
     */
    public void onPopDismiss() {
    }

    private ListPopupWindow createPopup() {
        ListPopupWindow listPopupWindow = new ListPopupWindow(getContext());
        listPopupWindow.setAnchorView(this);
        listPopupWindow.setModal(true);
        // Every item is listed, the chosen one too, and a click position is the item's own index;
        // nice-spinner leaves the chosen item out of its drop-down and maps positions past it.
        listPopupWindow.setAdapter(new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, items));
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            setSelectedIndex(position);
            dismissDropDown();
            if (onSpinnerItemSelectedListener != null) {
                onSpinnerItemSelectedListener.onItemSelected(this, view, position, id);
            }
        });
        listPopupWindow.setOnDismissListener(this::onPopDismiss);
        return listPopupWindow;
    }

    private void showSelected() {
        Object item = getSelectedItem();
        setText(item == null ? "" : item.toString());
    }
}
