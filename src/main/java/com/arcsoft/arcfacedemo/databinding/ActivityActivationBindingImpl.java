/*
 * Links three string properties two ways with three text inputs, and also fills a fourth text view
 * with a fixed notice. Each setter stores its value, sets its bit in mDirtyFlags under the object
 * lock, notifies listeners and requests a rebind. executeBindings then takes a snapshot of the
 * flags, clears them and writes only the views whose bits are set. Typing in an input fires its
 * InverseBindingListener, which reads the text and calls the matching setter. Construction maps
 * five views and calls invalidateAll, whose 0x8 bit installs the text watchers and the notice
 * once.
 */
package com.arcsoft.arcfacedemo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.arcsoft.arcfacedemo.BR;
import com.arcsoft.arcfacedemo.R;
import com.google.android.material.textfield.TextInputEditText;

public class ActivityActivationBindingImpl extends ActivityActivationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Both are null because the layout has no includes and no id-only views, so mapBindings fills
    // the five slots by index alone.
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final ScrollView mboundView0;
  @NonNull
  private final TextInputEditText mboundView1;
  @NonNull
  private final TextInputEditText mboundView2;
  @NonNull
  private final TextInputEditText mboundView3;
  @NonNull
  private final TextView mboundView4;
  /**
   * Runs when the app id input's text changes and copies the text through setAppId, which marks
   * bit 0x1 and schedules another pass.
   */
  private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of mAppId: mAppId = text of mboundView1
      String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
      String mAppId = ActivityActivationBindingImpl.this.mAppId;
      ActivityActivationBindingImpl impl = ActivityActivationBindingImpl.this;
      if (impl != null) {
        impl.setAppId(callbackArg_0);
      }
    }
  };
  /**
   * Same path for the SDK key input, ending in setSdkKey and bit 0x4.
   */
  private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of mSdkKey: mSdkKey = text of mboundView2
      String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView2);
      String mSdkKey = ActivityActivationBindingImpl.this.mSdkKey;
      ActivityActivationBindingImpl impl = ActivityActivationBindingImpl.this;
      if (impl != null) {
        impl.setSdkKey(callbackArg_0);
      }
    }
  };
  /**
   * Same path for the active key input, ending in setActiveKey and bit 0x2.
   */
  private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of mActiveKey: mActiveKey = text of mboundView3
      String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView3);
      String mActiveKey = ActivityActivationBindingImpl.this.mActiveKey;
      ActivityActivationBindingImpl impl = ActivityActivationBindingImpl.this;
      if (impl != null) {
        impl.setActiveKey(callbackArg_0);
      }
    }
  };

  public ActivityActivationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the number of bound views, matching the indices 0 to 4 read in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityActivationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 local fields means nothing is observed, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (ScrollView) bindings[0];
    // Each mapped view's tag is cleared, and setRootTag then stores this binding on the root view.
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextInputEditText) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextInputEditText) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextInputEditText) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (TextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // Forces a first full pass so the inputs show the current values and get their watchers.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only bit 0x8, the initial-binding bit; every mask in executeBindings includes 0x8,
        // so each view is refreshed.
        mDirtyFlags = 0x8L;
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
    // Returns false for any id other than the three properties; a non-String value throws
    // ClassCastException at the cast.
    if (BR.appId == variableId) {
      setAppId((String) variable);
    }
    else if (BR.activeKey == variableId) {
      setActiveKey((String) variable);
    }
    else if (BR.sdkKey == variableId) {
      setSdkKey((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAppId(@Nullable String AppId) {
    this.mAppId = AppId;
    synchronized(this) {
      // Bit 0x1 is picked up by the 0x9 mask, which refreshes the app id input.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.appId);
    super.requestRebind();
  }
  @Override
  public void setActiveKey(@Nullable String ActiveKey) {
    this.mActiveKey = ActiveKey;
    synchronized(this) {
      // Bit 0x2 is picked up by the 0xa mask, which refreshes the active key input.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.activeKey);
    super.requestRebind();
  }
  @Override
  public void setSdkKey(@Nullable String SdkKey) {
    this.mSdkKey = SdkKey;
    synchronized(this) {
      // Bit 0x4 is picked up by the 0xc mask, which refreshes the SDK key input.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.sdkKey);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The snapshot and the clear happen under the same lock, so a setter that runs during this
      // pass sets a fresh bit and triggers another rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String mAppId = ActivityActivationBindingImpl.this.mAppId;
    String mActiveKey = ActivityActivationBindingImpl.this.mActiveKey;
    String mSdkKey = ActivityActivationBindingImpl.this.mSdkKey;

    // Example: after only setAppId, dirtyFlags is 0x1; 0x1 & 0x9 is nonzero, so the app id input
    // updates, while 0x1 & 0xc and 0x1 & 0xa are both zero.
    if ((dirtyFlags & 0x9L) != 0) {
        // The adapter's setText skips the write when the text is unchanged, so a watcher-driven
        // setAppId does not feed back into the same view.
        TextViewBindingAdapter.setText(this.mboundView1, mAppId);
    }
    // Runs only after invalidateAll: the watchers are attached once, and the notice formats
    // notice_active_offline with the active_file_name string.
    if ((dirtyFlags & 0x8L) != 0) {
        TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
        TextViewBindingAdapter.setTextWatcher(this.mboundView2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        TextViewBindingAdapter.setTextWatcher(this.mboundView3, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
        TextViewBindingAdapter.setText(this.mboundView4, mboundView4.getResources().getString(R.string.notice_active_offline, mboundView4.getResources().getString(R.string.active_file_name)));
    }
    if ((dirtyFlags & 0xcL) != 0) {
        TextViewBindingAdapter.setText(this.mboundView2, mSdkKey);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        TextViewBindingAdapter.setText(this.mboundView3, mActiveKey);
    }
  }
  // 0x1L: appId, 0x2L: activeKey, 0x4L: sdkKey, 0x8L: initial binding
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
