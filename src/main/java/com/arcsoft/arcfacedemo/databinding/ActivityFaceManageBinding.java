/*
 * Abstract binding base for the face-management layout; it only forwards the binding component,
 * root view and local field count to ViewDataBinding.
 */
package com.arcsoft.arcfacedemo.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * @describe activity_face_manage 布局的绑定基类（布局只有根 view，没有绑定变量）
 */
public abstract class ActivityFaceManageBinding extends ViewDataBinding {
  protected ActivityFaceManageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
