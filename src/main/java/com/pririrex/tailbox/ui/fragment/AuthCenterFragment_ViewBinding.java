/*
 * Connects an AuthCenterFragment to the views of its inflated layout and later disconnects them.
 * The constructor looks up each id in the source view, checks the view's type and stores it in the
 * matching fragment field. unbind() sets each of those fields back to null and can succeed only
 * once per binding.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;
import com.arcsoft.core.widget.FaceRectView;

public class AuthCenterFragment_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind(), and unbind() treats null here as the sign
   * of a second call.
   */
  private AuthCenterFragment target;

  public AuthCenterFragment_ViewBinding(AuthCenterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing from source or if
    // the view is not of the given class, and the quoted field name appears in that message. A
    // layout that lacks any of these nineteen ids therefore makes construction fail.
    target.tv_rgb_camera_ = Utils.findRequiredViewAsType(source, R.id.tv_rgb_camera_, "field 'tv_rgb_camera_'", TextureView.class);
    target.fv_02 = Utils.findRequiredViewAsType(source, R.id.fv_02, "field 'fv_02'", FaceRectView.class);
    target.tv_ir_camera_ = Utils.findRequiredViewAsType(source, R.id.tv_ir_camera_, "field 'tv_ir_camera_'", TextureView.class);
    target.fv_ir = Utils.findRequiredViewAsType(source, R.id.fv_ir, "field 'fv_ir'", FaceRectView.class);
    target.iv_finger_image = Utils.findRequiredViewAsType(source, R.id.iv_finger_image, "field 'iv_finger_image'", ImageView.class);
    target.iv_user_pic_01 = Utils.findRequiredViewAsType(source, R.id.iv_user_pic_01, "field 'iv_user_pic_01'", ImageView.class);
    target.iv_finger_status = Utils.findRequiredViewAsType(source, R.id.iv_finger_status, "field 'iv_finger_status'", ImageView.class);
    target.iv_face_status = Utils.findRequiredViewAsType(source, R.id.iv_face_status, "field 'iv_face_status'", ImageView.class);
    target.tv_name_01 = Utils.findRequiredViewAsType(source, R.id.tv_name_01, "field 'tv_name_01'", TextView.class);
    target.tv_number_01 = Utils.findRequiredViewAsType(source, R.id.tv_number_01, "field 'tv_number_01'", TextView.class);
    target.tv_user_01 = Utils.findRequiredViewAsType(source, R.id.tv_user_01, "field 'tv_user_01'", TextView.class);
    target.tv_mode_01 = Utils.findRequiredViewAsType(source, R.id.tv_mode_01, "field 'tv_mode_01'", TextView.class);
    target.iv_user_pic_02 = Utils.findRequiredViewAsType(source, R.id.iv_user_pic_02, "field 'iv_user_pic_02'", ImageView.class);
    target.tv_name_02 = Utils.findRequiredViewAsType(source, R.id.tv_name_02, "field 'tv_name_02'", TextView.class);
    target.tv_number_02 = Utils.findRequiredViewAsType(source, R.id.tv_number_02, "field 'tv_number_02'", TextView.class);
    target.tv_user_02 = Utils.findRequiredViewAsType(source, R.id.tv_user_02, "field 'tv_user_02'", TextView.class);
    target.tv_mode_02 = Utils.findRequiredViewAsType(source, R.id.tv_mode_02, "field 'tv_mode_02'", TextView.class);
    target.tv_face_status = Utils.findRequiredViewAsType(source, R.id.tv_face_status, "field 'tv_face_status'", TextView.class);
    target.tv_finger_status = Utils.findRequiredViewAsType(source, R.id.tv_finger_status, "field 'tv_finger_status'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is cleared before the fragment's views, so a repeated call fails at the check
    // instead of nulling the fields again.
    AuthCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This nulls the same nineteen fields the constructor set, so the fragment no longer refers to
    // views of that layout. Any binding added to the constructor needs a matching line here.
    target.tv_rgb_camera_ = null;
    target.fv_02 = null;
    target.tv_ir_camera_ = null;
    target.fv_ir = null;
    target.iv_finger_image = null;
    target.iv_user_pic_01 = null;
    target.iv_finger_status = null;
    target.iv_face_status = null;
    target.tv_name_01 = null;
    target.tv_number_01 = null;
    target.tv_user_01 = null;
    target.tv_mode_01 = null;
    target.iv_user_pic_02 = null;
    target.tv_name_02 = null;
    target.tv_number_02 = null;
    target.tv_user_02 = null;
    target.tv_mode_02 = null;
    target.tv_face_status = null;
    target.tv_finger_status = null;
  }
}
