/*
 * Abstract view binding for the recycler_item_face_photo list item. It exposes the head-image
 * CardView and the face-id TextView and declares two bindable variables, a FaceEntity and the item
 * position. The static inflate and bind methods pass R.layout.recycler_item_face_photo to
 * ViewDataBinding, and a subclass implements the two setters.
 */
package com.arcsoft.arcfacedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.arcsoft.arcfacedemo.R;
import com.arcsoft.core.facedb.entity.FaceEntity;

public abstract class RecyclerItemFacePhotoBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardviewHeadImg;

  @NonNull
  public final TextView tvFaceId;

  /**
   * The getter returns the last value set, or null before any value is set.
   */
  @Bindable
  protected FaceEntity mFaceEntity;

  /**
   * This is a primitive, so it reads 0 until setPosition is called.
   */
  @Bindable
  protected int mPosition;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged.
   */
  protected RecyclerItemFacePhotoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardviewHeadImg, TextView tvFaceId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardviewHeadImg = cardviewHeadImg;
    this.tvFaceId = tvFaceId;
  }

  public abstract void setFaceEntity(@Nullable FaceEntity faceEntity);

  @Nullable
  public FaceEntity getFaceEntity() {
    return mFaceEntity;
  }

  /**
   * Abstract like setFaceEntity; the subclass decides how the value reaches the views.
   */
  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  /**
   * Uses DataBindingUtil's default component; with attachToRoot true, the item view is added to
   * root.
   */
  @NonNull
  public static RecyclerItemFacePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerItemFacePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerItemFacePhotoBinding>inflateInternal(inflater, R.layout.recycler_item_face_photo, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static RecyclerItemFacePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerItemFacePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerItemFacePhotoBinding>inflateInternal(inflater, R.layout.recycler_item_face_photo, null, false, component);
  }

  @NonNull
  public static RecyclerItemFacePhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  @Deprecated
  public static RecyclerItemFacePhotoBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecyclerItemFacePhotoBinding)bind(component, view, R.layout.recycler_item_face_photo);
  }
}
