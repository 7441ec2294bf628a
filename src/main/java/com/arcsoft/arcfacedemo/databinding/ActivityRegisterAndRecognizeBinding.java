/*
 * Abstract view binding for the activity_register_and_recognize layout. It exposes the RGB and IR
 * camera previews, their face-rectangle overlays, the parent FrameLayout and the person
 * RecyclerView, plus one bindable variable, the CompareResult list. The static inflate and bind
 * methods pass R.layout.activity_register_and_recognize to ViewDataBinding.
 * ActivityRegisterAndRecognizeBindingImpl implements setCompareResultList, which feeds the list to
 * the RecyclerView on the next binding pass.
 */
package com.arcsoft.arcfacedemo.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.arcfacedemo.R;
import com.arcsoft.arcfacedemo1.ui.model.CompareResult;
import com.arcsoft.core.widget.FaceRectView;

import java.util.List;

public abstract class ActivityRegisterAndRecognizeBinding extends ViewDataBinding {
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

  /**
   * Holds the last list given to setCompareResultList; the getter returns it as is, null included.
   */
  @Bindable
  protected List<CompareResult> mCompareResultList;

  /**
   * _localFieldCount is 0 from the subclass, which watches no observable fields.
   */
  protected ActivityRegisterAndRecognizeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FaceRectView dualCameraFaceRectView,
      FaceRectView dualCameraFaceRectViewIr, FrameLayout dualCameraLlParent,
      RecyclerView dualCameraRecyclerViewPerson, TextureView dualCameraTexturePreviewIr,
      TextureView dualCameraTexturePreviewRgb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dualCameraFaceRectView = dualCameraFaceRectView;
    this.dualCameraFaceRectViewIr = dualCameraFaceRectViewIr;
    this.dualCameraLlParent = dualCameraLlParent;
    this.dualCameraRecyclerViewPerson = dualCameraRecyclerViewPerson;
    this.dualCameraTexturePreviewIr = dualCameraTexturePreviewIr;
    this.dualCameraTexturePreviewRgb = dualCameraTexturePreviewRgb;
  }

  /**
   * The subclass implements this: it stores the list, marks it dirty and schedules a rebind rather
   * than updating the RecyclerView at once.
   */
  public abstract void setCompareResultList(@Nullable List<CompareResult> compareResultList);

  @Nullable
  public List<CompareResult> getCompareResultList() {
    return mCompareResultList;
  }

  /**
   * Uses DataBindingUtil's default component; the four-argument overload takes an explicit one.
   */
  @NonNull
  public static ActivityRegisterAndRecognizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterAndRecognizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRegisterAndRecognizeBinding>inflateInternal(inflater, R.layout.activity_register_and_recognize, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false.
   */
  @NonNull
  public static ActivityRegisterAndRecognizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterAndRecognizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRegisterAndRecognizeBinding>inflateInternal(inflater, R.layout.activity_register_and_recognize, null, false, component);
  }

  @NonNull
  public static ActivityRegisterAndRecognizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  @Deprecated
  public static ActivityRegisterAndRecognizeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityRegisterAndRecognizeBinding)bind(component, view, R.layout.activity_register_and_recognize);
  }
}
