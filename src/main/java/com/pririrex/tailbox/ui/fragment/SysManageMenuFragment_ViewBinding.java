/*
 * Butter Knife binder: the constructor finds gv_sys_menu in the source view and stores it in
 * mGridView as a GridView. unbind clears the field and throws if it is called a second time.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

public class SysManageMenuFragment_ViewBinding implements Unbinder {
  private SysManageMenuFragment target;

  public SysManageMenuFragment_ViewBinding(SysManageMenuFragment target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_sys_menu, "field 'mGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    SysManageMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
  }
}
