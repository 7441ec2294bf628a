/*
 * Binds the face track orientation layout, where the RadioGroup is the root in slot 0 and the five
 * radio buttons fill slots 1 to 5 through their ids. Nothing takes a bound value, so a pass only
 * clears the single dirty bit.
 */
package com.arcsoft.arcfacedemo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.arcsoft.arcfacedemo.R;

public class ActivityChooseFaceTrackOrientBindingImpl extends ActivityChooseFaceTrackOrientBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots follow the order op 0, 90, 180, 270, all, giving indices 1 to 5.
    sViewsWithIds.put(R.id.rb_ft_op_0, 1);
    sViewsWithIds.put(R.id.rb_ft_op_90, 2);
    sViewsWithIds.put(R.id.rb_ft_op_180, 3);
    sViewsWithIds.put(R.id.rb_ft_op_270, 4);
    sViewsWithIds.put(R.id.rb_ft_op_all, 5);
  }

  public ActivityChooseFaceTrackOrientBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots: the group at 0 plus the five button ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityChooseFaceTrackOrientBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts reorder the slots into the base's name order, so slot 3 (op 180) and slot 4 (op
    // 270) come before slot 2 (op 90).
    super(bindingComponent, root, 0
        , (RadioButton) bindings[1]
        , (RadioButton) bindings[3]
        , (RadioButton) bindings[4]
        , (RadioButton) bindings[2]
        , (RadioButton) bindings[5]
        , (RadioGroup) bindings[0]
        );
    // The group is also the root, so its tag is cleared before setRootTag stores this binding on
    // it.
    this.rgFtOrient.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit marks that a pass is pending, and hasPendingBindings reports it.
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
      // Accepts any id and stores nothing, since the layout declares no variables.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
