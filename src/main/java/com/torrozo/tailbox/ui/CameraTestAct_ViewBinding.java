/*
 * Fills CameraTestAct's two TextureView fields from its layout and clears them again on unbind.
 */
package com.torrozo.tailbox.ui;

import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

public class CameraTestAct_ViewBinding implements Unbinder {
  private CameraTestAct target;

  public CameraTestAct_ViewBinding(CameraTestAct target) {
    // Without a source view the activity's decor view is searched, so this must run after the
    // content view is set, or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  public CameraTestAct_ViewBinding(CameraTestAct target, View source) {
    this.target = target;

    target.tv_rgb = Utils.findRequiredViewAsType(source, R.id.tv_rgb, "field 'tv_rgb'", TextureView.class);
    target.tv_ir = Utils.findRequiredViewAsType(source, R.id.tv_ir, "field 'tv_ir'", TextureView.class);
  }

  @Override
  public void unbind() {
    CameraTestAct target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_rgb = null;
    target.tv_ir = null;
  }
}
