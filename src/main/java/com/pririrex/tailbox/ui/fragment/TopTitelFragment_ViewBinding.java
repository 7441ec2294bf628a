/*
 * Butter Knife binder for TopTitelFragment. The constructor finds the seven title-bar views in the
 * source view, casts the text and image views to their types and routes clicks on rl_logo to
 * target.rl_logo(). unbind clears every field, removes the click listener and throws if it is
 * called again.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

public class TopTitelFragment_ViewBinding implements Unbinder {
  private TopTitelFragment target;

  /**
   * Kept apart from target.rl_logo so unbind can still detach the listener after it has cleared
   * the fragment's fields.
   */
  private View rlLogoView;

  public TopTitelFragment_ViewBinding(final TopTitelFragment target, View source) {
    this.target = target;

    View view;
    target.tv_hint_center = Utils.findRequiredViewAsType(source, R.id.tv_hint_center, "field 'tv_hint_center'", TextView.class);
    target.rl_titel_contaner = Utils.findRequiredView(source, R.id.rl_titel_contaner, "field 'rl_titel_contaner'");
    target.rl_tile_back = Utils.findRequiredView(source, R.id.rl_tile_back, "field 'rl_tile_back'");
    target.iv_company_icon = Utils.findRequiredViewAsType(source, R.id.iv_company_icon, "field 'iv_company_icon'", ImageView.class);
    target.iv_top_bg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'iv_top_bg'", ImageView.class);
    target.tv_branch_name = Utils.findRequiredViewAsType(source, R.id.tv_branch_name, "field 'tv_branch_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_logo, "field 'rl_logo' and method 'rl_logo'");
    target.rl_logo = view;
    rlLogoView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before they reach rl_logo(); the
    // fragment's own ClickUtils handling runs after that filter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_logo();
      }
    });
  }

  @Override
  public void unbind() {
    TopTitelFragment target = this.target;
    // The binding is single use: a second unbind finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_hint_center = null;
    target.rl_titel_contaner = null;
    target.rl_tile_back = null;
    target.iv_company_icon = null;
    target.iv_top_bg = null;
    target.tv_branch_name = null;
    target.rl_logo = null;

    // Clears the listener so the view no longer holds the anonymous listener, which captures the
    // fragment.
    rlLogoView.setOnClickListener(null);
    rlLogoView = null;
  }
}
