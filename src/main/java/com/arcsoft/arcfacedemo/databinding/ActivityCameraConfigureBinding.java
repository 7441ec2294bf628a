/*
 * Exposes the views of the camera configuration layout as final public fields so callers can reach
 * them without lookups. The views include frame layouts for the configuration panel, the RGB and
 * IR previews, the preview container and a dual camera offset area. They also include a
 * TextureView, a CameraGLSurfaceView and a FaceRectView for each of RGB and IR. The constructor
 * only stores the views it receives. The inflate and bind overloads tie the binding to
 * R.layout.activity_camera_configure, and the shorter forms supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.arcsoft.arcfacedemo.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.arcsoft.arcfacedemo.R;
import com.arcsoft.core.util.camera.glsurface.CameraGLSurfaceView;
import com.arcsoft.core.widget.FaceRectView;

public abstract class ActivityCameraConfigureBinding extends ViewDataBinding {
  /**
   * Each of these fields is final and set once in the constructor, so none can be swapped after
   * binding.
   */
  @NonNull
  public final FaceRectView faceRectViewIr;

  @NonNull
  public final FaceRectView faceRectViewRgb;

  @NonNull
  public final FrameLayout flCameraConfigContainer;

  @NonNull
  public final FrameLayout flDualCameraOffsetContainer;

  @NonNull
  public final FrameLayout flIrPreview;

  @NonNull
  public final FrameLayout flPreviewContainer;

  @NonNull
  public final FrameLayout flRgbPreview;

  @NonNull
  public final CameraGLSurfaceView glSurfaceViewIr;

  @NonNull
  public final CameraGLSurfaceView glSurfaceViewRgb;

  @NonNull
  public final TextureView textureViewIr;

  @NonNull
  public final TextureView textureViewRgb;

  /**
   * The parameters come in field-name order, not layout order; the Impl casts each one from its
   * mapped slot, so reordering them here means reordering the casts there.
   */
  protected ActivityCameraConfigureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FaceRectView faceRectViewIr, FaceRectView faceRectViewRgb,
      FrameLayout flCameraConfigContainer, FrameLayout flDualCameraOffsetContainer,
      FrameLayout flIrPreview, FrameLayout flPreviewContainer, FrameLayout flRgbPreview,
      CameraGLSurfaceView glSurfaceViewIr, CameraGLSurfaceView glSurfaceViewRgb,
      TextureView textureViewIr, TextureView textureViewRgb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.faceRectViewIr = faceRectViewIr;
    this.faceRectViewRgb = faceRectViewRgb;
    this.flCameraConfigContainer = flCameraConfigContainer;
    this.flDualCameraOffsetContainer = flDualCameraOffsetContainer;
    this.flIrPreview = flIrPreview;
    this.flPreviewContainer = flPreviewContainer;
    this.flRgbPreview = flRgbPreview;
    this.glSurfaceViewIr = glSurfaceViewIr;
    this.glSurfaceViewRgb = glSurfaceViewRgb;
    this.textureViewIr = textureViewIr;
    this.textureViewRgb = textureViewRgb;
  }

  @NonNull
  public static ActivityCameraConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so callers need no DataBindingComponent of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityCameraConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; root and attachToRoot behave as
    // in LayoutInflater.inflate.
    return ViewDataBinding.<ActivityCameraConfigureBinding>inflateInternal(inflater, R.layout.activity_camera_configure, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCameraConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityCameraConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the caller gets a detached view to place itself.
    return ViewDataBinding.<ActivityCameraConfigureBinding>inflateInternal(inflater, R.layout.activity_camera_configure, null, false, component);
  }

  @NonNull
  public static ActivityCameraConfigureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityCameraConfigureBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_camera_configure.
    return (ActivityCameraConfigureBinding)bind(component, view, R.layout.activity_camera_configure);
  }
}
