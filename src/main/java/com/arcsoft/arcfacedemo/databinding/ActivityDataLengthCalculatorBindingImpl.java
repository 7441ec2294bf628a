/*
 * Data binding for the data-length calculator screen. mapBindings sorts the inflated views into
 * seven slots, and the constructor passes the id-tagged inputs and button to the base class while
 * keeping the root and the notice text view itself, then schedules a first binding.
 * setDataLengthNotice stores the value and sets a dirty bit. executeBindings later reads and
 * clears the bits under the lock and writes the notice into the text view only when it changed or
 * on the first pass.
 */
package com.arcsoft.arcfacedemo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.arcsoft.arcfacedemo.BR;
import com.arcsoft.arcfacedemo.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * @describe activity_data_length_calculator 的绑定：槽 0 根 view，槽 1 提示文字（binding_1，显示 dataLengthNotice），
 * 槽 2~6 按 id 找到的输入框与按钮
 */
public class ActivityDataLengthCalculatorBindingImpl extends ActivityDataLengthCalculatorBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 0 and 1 are not listed here; they are filled from the views' binding tags rather than
    // their ids.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.til_image_width, 2);
    sViewsWithIds.put(R.id.et_image_width, 3);
    sViewsWithIds.put(R.id.til_image_height, 4);
    sViewsWithIds.put(R.id.et_image_height, 5);
    sViewsWithIds.put(R.id.bt_calculate, 6);
  }
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;

  public ActivityDataLengthCalculatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the slot count, one more than the highest slot index used.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityDataLengthCalculatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[6]
        , (TextInputEditText) bindings[5]
        , (TextInputEditText) bindings[3]
        , (TextInputLayout) bindings[4]
        , (TextInputLayout) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clearing the tags removes the binding markers from the views once mapping is done.
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // invalidateAll replaces the all-ones field initializer with just the initial-binding bit
    // before the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.dataLengthNotice == variableId) {
      setDataLengthNotice((String) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setDataLengthNotice(@Nullable String DataLengthNotice) {
    this.mDataLengthNotice = DataLengthNotice;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.dataLengthNotice);
    // Setting bit 0x1 and requesting a rebind lets several quick sets fold into one
    // executeBindings pass.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Copying and then zeroing under the lock means a set that races with this pass marks the
      // flags again for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String dataLengthNotice = mDataLengthNotice;
    // 0x3: dataLengthNotice (0x1) or initial (0x2)
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView1, dataLengthNotice);
    }
  }
  // 0x1L: dataLengthNotice, 0x2L: initial binding
  private long mDirtyFlags = 0xffffffffffffffffL;
}
