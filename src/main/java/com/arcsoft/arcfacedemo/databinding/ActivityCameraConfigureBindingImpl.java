/*
 * Binds the camera configuration layout by mapping twelve view slots and passing them to the base
 * constructor. Slot 0 is the root FrameLayout, and slots 1 to 11 are the views listed by id in
 * sViewsWithIds. With no bindable variables, setVariable has nothing to store, and executeBindings
 * only clears the dirty flag that invalidateAll sets.
 */
package com.arcsoft.arcfacedemo.databinding;

import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.arcsoft.arcfacedemo.R;
import com.arcsoft.core.util.camera.glsurface.CameraGLSurfaceView;
import com.arcsoft.core.widget.FaceRectView;

public class ActivityCameraConfigureBindingImpl extends ActivityCameraConfigureBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; mapBindings puts the view carrying that
    // id into that slot.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fl_camera_config_container, 1);
    sViewsWithIds.put(R.id.fl_rgb_preview, 2);
    sViewsWithIds.put(R.id.texture_view_rgb, 3);
    sViewsWithIds.put(R.id.face_rect_view_rgb, 4);
    sViewsWithIds.put(R.id.fl_ir_preview, 5);
    sViewsWithIds.put(R.id.texture_view_ir, 6);
    sViewsWithIds.put(R.id.face_rect_view_ir, 7);
    sViewsWithIds.put(R.id.fl_preview_container, 8);
    sViewsWithIds.put(R.id.gl_surface_view_rgb, 9);
    sViewsWithIds.put(R.id.gl_surface_view_ir, 10);
    sViewsWithIds.put(R.id.fl_dual_camera_offset_container, 11);
  }
  @NonNull
  private final FrameLayout mboundView0;

  public ActivityCameraConfigureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 slots: the root at 0 plus the 11 ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ActivityCameraConfigureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots follow sViewsWithIds, so slot 7 is face_rect_view_ir and slot 4 is
    // face_rect_view_rgb; they come first because the base parameters are in name order.
    super(bindingComponent, root, 0
        , (FaceRectView) bindings[7]
        , (FaceRectView) bindings[4]
        , (FrameLayout) bindings[1]
        , (FrameLayout) bindings[11]
        , (FrameLayout) bindings[5]
        , (FrameLayout) bindings[8]
        , (FrameLayout) bindings[2]
        , (CameraGLSurfaceView) bindings[10]
        , (CameraGLSurfaceView) bindings[9]
        , (TextureView) bindings[6]
        , (TextureView) bindings[3]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Only the root's tag is cleared, and setRootTag then stores this binding on it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough because nothing is bound to values; hasPendingBindings reports true
        // until executeBindings clears it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Returns true for every id, although the layout declares no variables.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole pass, since no view takes a bound value.
      mDirtyFlags = 0;
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
