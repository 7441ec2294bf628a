// Stand-in for kongzue DialogV3 (not served by any registry): the button callback of MessageDialog.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * 对话框按钮点击回调
 */
public interface OnDialogButtonClickListener {
    /**
     * @return true 时对话框保持显示；false 时对话框随之关闭
     */
    boolean onClick(BaseDialog baseDialog, View v);
}
