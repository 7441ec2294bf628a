/*
 * Declares the binding for the activation layout, which carries three nullable strings: app id,
 * SDK key and active key. Each string sits in a bindable field, with an abstract setter that a
 * subclass implements to push the value into views, and a getter that reads the field. The static
 * inflate overloads inflate R.layout.activity_activation through ViewDataBinding.inflateInternal.
 * The bind overloads attach to a view that is already inflated. The shorter forms fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.arcsoft.arcfacedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.arcsoft.arcfacedemo.R;

public abstract class ActivityActivationBinding extends ViewDataBinding {
  /**
   * Marked bindable so the subclass setter can report changes under BR.appId; getAppId reads this
   * field directly.
   */
  @Bindable
  protected String mAppId;

  @Bindable
  protected String mSdkKey;

  @Bindable
  protected String mActiveKey;

  /**
   * The local field count goes straight to ViewDataBinding; the Impl passes 0 because it observes
   * no observable objects.
   */
  protected ActivityActivationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAppId(@Nullable String appId);

  @Nullable
  public String getAppId() {
    return mAppId;
  }

  public abstract void setSdkKey(@Nullable String sdkKey);

  @Nullable
  public String getSdkKey() {
    return mSdkKey;
  }

  public abstract void setActiveKey(@Nullable String activeKey);

  @Nullable
  public String getActiveKey() {
    return mActiveKey;
  }

  @NonNull
  public static ActivityActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component, so callers without a custom DataBindingComponent
    // inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityActivationBinding>inflateInternal(inflater, R.layout.activity_activation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the returned root view is detached and the
    // caller must add it to a hierarchy.
    return ViewDataBinding.<ActivityActivationBinding>inflateInternal(inflater, R.layout.activity_activation, null, false, component);
  }

  @NonNull
  public static ActivityActivationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityActivationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_activation, because the binding
    // type is chosen from that layout id.
    return (ActivityActivationBinding)bind(component, view, R.layout.activity_activation);
  }
}
