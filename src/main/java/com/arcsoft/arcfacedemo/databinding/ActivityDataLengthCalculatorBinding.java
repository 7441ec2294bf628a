/*
 * Declares the binding for the data length calculator layout. It exposes a calculate button, the
 * width and height inputs and their TextInputLayout wrappers as final fields. It also holds one
 * bindable string, the data length notice, which is set through the abstract setDataLengthNotice
 * and read with getDataLengthNotice. The inflate and bind overloads tie the binding to
 * R.layout.activity_data_length_calculator, and the shorter forms pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.arcsoft.arcfacedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.arcsoft.arcfacedemo.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityDataLengthCalculatorBinding extends ViewDataBinding {
  @NonNull
  public final Button btCalculate;

  @NonNull
  public final TextInputEditText etImageHeight;

  @NonNull
  public final TextInputEditText etImageWidth;

  /**
   * Each input comes with its TextInputLayout wrapper, so callers can reach either the text field
   * or its container.
   */
  @NonNull
  public final TextInputLayout tilImageHeight;

  @NonNull
  public final TextInputLayout tilImageWidth;

  /**
   * Not a constructor argument, so it stays null until setDataLengthNotice is called.
   */
  @Bindable
  protected String mDataLengthNotice;

  /**
   * The views arrive in field-name order, so a caller must pass height before width for both the
   * inputs and the wrappers.
   */
  protected ActivityDataLengthCalculatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btCalculate, TextInputEditText etImageHeight,
      TextInputEditText etImageWidth, TextInputLayout tilImageHeight, TextInputLayout tilImageWidth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCalculate = btCalculate;
    this.etImageHeight = etImageHeight;
    this.etImageWidth = etImageWidth;
    this.tilImageHeight = tilImageHeight;
    this.tilImageWidth = tilImageWidth;
  }

  public abstract void setDataLengthNotice(@Nullable String dataLengthNotice);

  /**
   * Returns only what the field holds, so the result matches the last setter value only if the
   * setter writes mDataLengthNotice.
   */
  @Nullable
  public String getDataLengthNotice() {
    return mDataLengthNotice;
  }

  @NonNull
  public static ActivityDataLengthCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so callers need no DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityDataLengthCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<ActivityDataLengthCalculatorBinding>inflateInternal(inflater, R.layout.activity_data_length_calculator, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDataLengthCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityDataLengthCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is returned detached because there is no parent and attachToRoot is false.
    return ViewDataBinding.<ActivityDataLengthCalculatorBinding>inflateInternal(inflater, R.layout.activity_data_length_calculator, null, false, component);
  }

  @NonNull
  public static ActivityDataLengthCalculatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityDataLengthCalculatorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from activity_data_length_calculator.
    return (ActivityDataLengthCalculatorBinding)bind(component, view, R.layout.activity_data_length_calculator);
  }
}
