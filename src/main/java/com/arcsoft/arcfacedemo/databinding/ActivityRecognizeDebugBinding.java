/*
 * Abstract view binding for the activity_recognize_debug layout. It exposes the RGB and IR camera
 * previews, their face-rectangle overlays, the person RecyclerView, the parent FrameLayout and a
 * face-track Switch, and it declares three bindable variables. Callers get an instance from the
 * static inflate or bind methods, which pass R.layout.activity_recognize_debug to ViewDataBinding.
 * ActivityRecognizeDebugBindingImpl implements the setters and copies the variables into views on
 * the next binding pass. The getters only return what the last setter call stored.
 */
package com.arcsoft.arcfacedemo.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.arcfacedemo.R;
import com.arcsoft.arcfacedemo1.ui.model.CompareResult;
import com.arcsoft.core.util.debug.DumpConfig;
import com.arcsoft.core.widget.FaceRectView;

import java.util.List;

public abstract class ActivityRecognizeDebugBinding extends ViewDataBinding {
  @NonNull
  public final FaceRectView dualCameraFaceRectView;

  @NonNull
  public final FaceRectView dualCameraFaceRectViewIr;

  @NonNull
  public final FrameLayout dualCameraLlParent;

  @NonNull
  public final RecyclerView dualCameraRecyclerViewPerson;

  @NonNull
  public final TextureView dualCameraTexturePreviewIr;

  @NonNull
  public final TextureView dualCameraTexturePreviewRgb;

  @NonNull
  public final Switch switchFaceTrack;

  /**
   * The subclass reads this when it binds the four dump switches, and their two-way listeners
   * write back to it. While it is null, all four switches show unchecked and user toggles are not
   * stored.
   */
  @Bindable
  protected DumpConfig mErrorDumpConfig;

  @Bindable
  protected List<CompareResult> mCompareResultList;

  @Bindable
  protected String mNotice;

  /**
   * _localFieldCount is the number of observable fields the subclass watches;
   * ActivityRecognizeDebugBindingImpl passes 0.
   */
  protected ActivityRecognizeDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FaceRectView dualCameraFaceRectView, FaceRectView dualCameraFaceRectViewIr,
      FrameLayout dualCameraLlParent, RecyclerView dualCameraRecyclerViewPerson,
      TextureView dualCameraTexturePreviewIr, TextureView dualCameraTexturePreviewRgb,
      Switch switchFaceTrack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dualCameraFaceRectView = dualCameraFaceRectView;
    this.dualCameraFaceRectViewIr = dualCameraFaceRectViewIr;
    this.dualCameraLlParent = dualCameraLlParent;
    this.dualCameraRecyclerViewPerson = dualCameraRecyclerViewPerson;
    this.dualCameraTexturePreviewIr = dualCameraTexturePreviewIr;
    this.dualCameraTexturePreviewRgb = dualCameraTexturePreviewRgb;
    this.switchFaceTrack = switchFaceTrack;
  }

  /**
   * The subclass implements this: it stores the value, marks it dirty and schedules a rebind, so
   * the views change on the next binding pass rather than during this call.
   */
  public abstract void setErrorDumpConfig(@Nullable DumpConfig errorDumpConfig);

  @Nullable
  public DumpConfig getErrorDumpConfig() {
    return mErrorDumpConfig;
  }

  public abstract void setCompareResultList(@Nullable List<CompareResult> compareResultList);

  @Nullable
  public List<CompareResult> getCompareResultList() {
    return mCompareResultList;
  }

  public abstract void setNotice(@Nullable String notice);

  @Nullable
  public String getNotice() {
    return mNotice;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil; the four-argument overload takes
   * an explicit component instead.
   */
  @NonNull
  public static ActivityRecognizeDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRecognizeDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRecognizeDebugBinding>inflateInternal(inflater, R.layout.activity_recognize_debug, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, through the same default-component path.
   */
  @NonNull
  public static ActivityRecognizeDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRecognizeDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRecognizeDebugBinding>inflateInternal(inflater, R.layout.activity_recognize_debug, null, false, component);
  }

  @NonNull
  public static ActivityRecognizeDebugBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  @Deprecated
  public static ActivityRecognizeDebugBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRecognizeDebugBinding)bind(component, view, R.layout.activity_recognize_debug);
  }
}
