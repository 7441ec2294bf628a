/*
 * Exposes the face track orientation layout as final fields: a RadioGroup and five radio buttons
 * for op 0, 90, 180, 270 and all. The constructor stores them. The inflate and bind overloads tie
 * the binding to R.layout.activity_choose_face_track_orient, and the shorter forms pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.arcsoft.arcfacedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.arcsoft.arcfacedemo.R;

public abstract class ActivityChooseFaceTrackOrientBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton rbFtOp0;

  @NonNull
  public final RadioButton rbFtOp180;

  @NonNull
  public final RadioButton rbFtOp270;

  @NonNull
  public final RadioButton rbFtOp90;

  @NonNull
  public final RadioButton rbFtOpAll;

  /**
   * Held beside the buttons so callers can read or change the selection in one place.
   */
  @NonNull
  public final RadioGroup rgFtOrient;

  /**
   * The buttons arrive in name order, so rbFtOp180 and rbFtOp270 come before rbFtOp90; the Impl's
   * casts must follow this order.
   */
  protected ActivityChooseFaceTrackOrientBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton rbFtOp0, RadioButton rbFtOp180, RadioButton rbFtOp270,
      RadioButton rbFtOp90, RadioButton rbFtOpAll, RadioGroup rgFtOrient) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbFtOp0 = rbFtOp0;
    this.rbFtOp180 = rbFtOp180;
    this.rbFtOp270 = rbFtOp270;
    this.rbFtOp90 = rbFtOp90;
    this.rbFtOpAll = rbFtOpAll;
    this.rgFtOrient = rgFtOrient;
  }

  @NonNull
  public static ActivityChooseFaceTrackOrientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityChooseFaceTrackOrientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChooseFaceTrackOrientBinding>inflateInternal(inflater, R.layout.activity_choose_face_track_orient, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChooseFaceTrackOrientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityChooseFaceTrackOrientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is returned detached because there is no parent and attachToRoot is false.
    return ViewDataBinding.<ActivityChooseFaceTrackOrientBinding>inflateInternal(inflater, R.layout.activity_choose_face_track_orient, null, false, component);
  }

  @NonNull
  public static ActivityChooseFaceTrackOrientBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityChooseFaceTrackOrientBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from activity_choose_face_track_orient.
    return (ActivityChooseFaceTrackOrientBinding)bind(component, view, R.layout.activity_choose_face_track_orient);
  }
}
