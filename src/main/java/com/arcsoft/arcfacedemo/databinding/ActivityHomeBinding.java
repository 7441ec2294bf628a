/*
 * Abstract binding base for the home layout; it only forwards the binding component, root view and
 * field count to ViewDataBinding.
 */
package com.arcsoft.arcfacedemo.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * @describe activity_home 布局的绑定基类（布局只有根 view，没有绑定变量）
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
