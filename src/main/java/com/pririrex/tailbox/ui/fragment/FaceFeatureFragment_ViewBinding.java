/*
 * Butter Knife view binding for FaceFeatureFragment: the constructor assigns the face container
 * and the RGB and IR previews with their overlays from the source view, and unbind clears all five
 * fields.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;
import com.arcsoft.core.widget.FaceRectView;

/** Provides unbinding from the view attached to fragment.  */
public class FaceFeatureFragment_ViewBinding implements Unbinder {
  private FaceFeatureFragment target;

  public FaceFeatureFragment_ViewBinding(FaceFeatureFragment target, View source) {
    this.target = target;

    // The container is bound as a plain View, so only presence is checked here, not type.
    target.rl_face_ = Utils.findRequiredView(source, R.id.rl_face_, "field 'rl_face_'");
    target.tv_face_camera = Utils.findRequiredViewAsType(source, R.id.tv_face_camera, "field 'tv_face_camera'", TextureView.class);
    target.frv_face = Utils.findRequiredViewAsType(source, R.id.frv_face, "field 'frv_face'", FaceRectView.class);
    // The IR views are required like the RGB views, so a layout without them fails at bind time.
    target.tv_face_ir = Utils.findRequiredViewAsType(source, R.id.tv_face_ir,"field 'tv_face_ir'", TextureView.class);
    target.frv_face_ir = Utils.findRequiredViewAsType(source, R.id.frv_face_ir, "field 'frv_face_ir'", FaceRectView.class);
  }

  @Override
  public void unbind() {
    FaceFeatureFragment target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_face_ = null;
    target.tv_face_camera = null;
    target.frv_face = null;
    target.tv_face_ir=null;
    target.frv_face_ir=null;
  }
}
