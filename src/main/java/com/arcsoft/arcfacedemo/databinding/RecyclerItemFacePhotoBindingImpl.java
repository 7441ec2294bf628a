/*
 * Binding for one face list item. It maps the root, the card and the name view into three slots,
 * passes the card and name view to the base class, and shows the bound FaceEntity's user name.
 * setFaceEntity and setPosition store values and set dirty bits. executeBindings reads and clears
 * the bits under the lock and updates the text only when the entity changed or on the first pass.
 */
package com.arcsoft.arcfacedemo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.arcsoft.arcfacedemo.BR;
import com.arcsoft.arcfacedemo.R;
import com.arcsoft.core.facedb.entity.FaceEntity;

/**
 * @describe recycler_item_face_photo 的绑定：槽 0 根 view，槽 1 卡片，槽 2 名字（显示 faceEntity 的 userName）
 */
public class RecyclerItemFacePhotoBindingImpl extends RecyclerItemFacePhotoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cardview_head_img, 1);
    sViewsWithIds.put(R.id.tv_face_id, 2);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public RecyclerItemFacePhotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RecyclerItemFacePhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CardView) bindings[1]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is the initial-binding bit; it replaces the all-ones initializer so the first pass
      // sets the name.
      mDirtyFlags = 0x4L;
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
    // Returns true only for the two variables this layout declares, so callers can tell which ids
    // it accepts.
    if (BR.faceEntity == variableId) {
      setFaceEntity((FaceEntity) variable);
      return true;
    }
    if (BR.position == variableId) {
      setPosition((Integer) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setFaceEntity(@Nullable FaceEntity FaceEntity) {
    this.mFaceEntity = FaceEntity;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.faceEntity);
    super.requestRebind();
  }

  @Override
  public void setPosition(int Position) {
    this.mPosition = Position;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Position is not used by any binding expression, so this setter only sets its bit and
    // notifies observers without requesting a rebind.
    notifyPropertyChanged(BR.position);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Taking and zeroing the flags together under the lock means a setter racing with this pass
      // is picked up on the next one.
      mDirtyFlags = 0;
    }
    FaceEntity faceEntity = mFaceEntity;
    // 0x5: faceEntity (0x1) or initial (0x4)
    if ((dirtyFlags & 0x5L) != 0) {
      // A null entity clears the name text instead of throwing.
      TextViewBindingAdapter.setText(this.tvFaceId, faceEntity == null ? null : faceEntity.getUserName());
    }
  }
  // 0x1L: faceEntity, 0x2L: position (not shown), 0x4L: initial binding
  private long mDirtyFlags = 0xffffffffffffffffL;
}
