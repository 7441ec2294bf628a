/*
 * Connects UserManageFragment's view fields and add-user click to its inflated layout, and later
 * undoes it. The constructor looks up each required view by ID and writes it into the fragment.
 * Clicks on bt_add_user go through a DebouncingOnClickListener to bt_add_user(); unbind clears the
 * fields and that listener.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

public class UserManageFragment_ViewBinding implements Unbinder {
  private UserManageFragment target;

  private View btAddUserView;

  public UserManageFragment_ViewBinding(final UserManageFragment target, View source) {
    this.target = target;

    View view;
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.rlv_user_info = Utils.findRequiredViewAsType(source, R.id.rlv_user_info, "field 'rlv_user_info'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_add_user, "method 'bt_add_user'");
    btAddUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_add_user();
      }
    });
  }

  @Override
  public void unbind() {
    UserManageFragment target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_number = null;
    target.rlv_user_info = null;

    // btAddUserView is kept so its click listener can be removed here.
    btAddUserView.setOnClickListener(null);
    btAddUserView = null;
  }
}
