/*
 * Butter Knife view binding for DevicesEventListFragment: the constructor looks up the tab host
 * and the two text views in the source view and assigns them to the fragment's fields, and unbind
 * sets those fields back to null.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

/** Provides unbinding from the view attached to fragment.  */
public class DevicesEventListFragment_ViewBinding implements Unbinder {
  private DevicesEventListFragment target;

  public DevicesEventListFragment_ViewBinding(DevicesEventListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, so a layout
    // without these ids fails at bind time.
    target.th_ = Utils.findRequiredViewAsType(source, R.id.th_, "field 'th_'", TabHost.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
  }

  @Override
  public void unbind() {
    DevicesEventListFragment target = this.target;
    // Clearing target makes a second unbind throw instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.th_ = null;
    target.tv_name = null;
    target.tv_number = null;
  }
}
