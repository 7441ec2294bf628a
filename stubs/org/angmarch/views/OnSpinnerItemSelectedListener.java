// Stand-in for nice-spinner (org.angmarch.views, not served by any registry): the item pick callback of NiceSpinner.
package org.angmarch.views;

import android.view.View;

/**
 * 用户在下拉列表中选中一项时回调（代码里 setSelectedIndex 不回调）
 */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
