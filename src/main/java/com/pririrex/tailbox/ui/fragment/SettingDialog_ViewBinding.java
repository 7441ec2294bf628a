/*
 * Wires the settings panel's views to SettingDialog's handlers. The constructor looks up each
 * required view by id in source, keeps it in a field and attaches a listener that forwards to the
 * matching target method; unbind removes those same listeners. Clicks go through
 * DebouncingOnClickListener, while the four checkboxes forward their new checked state. Each view
 * field exists only so that unbind can reach the view again. unbind may run at most once, because
 * a second call throws. Until unbind runs, the anonymous listeners hold target, so the dialog
 * stays reachable from its views.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

/**
 * ButterKnife binder for the Kotlin SettingDialog (what the annotation processor makes of its
 * @OnClick / @OnCheckedChanged methods): ButterKnife.bind in BaseDialogFragment finds it by name and
 * attaches the listeners to the shared panel view; unbind detaches them.
 */
public class SettingDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, where null marks the binding as released; the anonymous listeners keep
   * their own captured target until they are detached.
   */
  private SettingDialog target;
  /**
   * Each view field keeps the exact view a listener was set on, so unbind can detach it without
   * searching source again; these fields are read only in unbind.
   */
  private View view_bt_cleaner;
  private View view_iv_cancel_act;
  private View view_ll_basic;
  private View view_ll_face;
  private View view_ll_style;
  private View view_ll_wrang;
  private View view_bt_in_code;
  private View view_bt_basic_push;
  private View view_bt_face_push;
  private View view_bt_re_active;
  private View view_bt_warning_push;
  private View view_bt_stytle_push;
  private View view_bt_dog;
  private View view_bt_dw_host;
  private View view_ll_exit;
  private View view_iv_more;
  /**
   * The four checkbox fields are typed as View and cast to CompoundButton both when binding and
   * when unbinding; a view of any other type there would throw ClassCastException.
   */
  private View view_cb_basic;
  private View view_cb_face;
  private View view_cb_style;
  private View view_cb_wrang;

  /**
   * source is the root searched for every id, and target receives every call. All twenty views
   * must exist in source; if one lookup fails part way, the listeners already set stay attached.
   */
  public SettingDialog_ViewBinding(final SettingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing, and the description
    // string puts the method name into that message, so a layout change shows which handler lost
    // its view.
    view = Utils.findRequiredView(source, R.id.bt_cleaner, "method 'back'");
    view_bt_cleaner = view;
    // The debounce drops a click that comes right after another debounced click, before the first
    // one has been posted through the main thread, so a double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    // Both bt_cleaner and iv_cancel_act lead to back(), so the two views behave the same.
    view = Utils.findRequiredView(source, R.id.iv_cancel_act, "method 'back'");
    view_iv_cancel_act = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    // The four rows call handlers named after their ids. Clicking a row and toggling its checkbox
    // (bound further down) are separate events that reach separate methods.
    view = Utils.findRequiredView(source, R.id.ll_basic, "method 'll_basic'");
    view_ll_basic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ll_basic();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_face, "method 'll_face'");
    view_ll_face = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ll_face();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_style, "method 'll_style'");
    view_ll_style = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ll_style();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wrang, "method 'll_wrang'");
    view_ll_wrang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ll_wrang();
      }
    });
    // The click handlers from here on take no argument, except dog_op, which receives the clicked
    // view.
    view = Utils.findRequiredView(source, R.id.bt_in_code, "method 'bt_in_code'");
    view_bt_in_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_in_code();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_basic_push, "method 'bt_basic_push'");
    view_bt_basic_push = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_basic_push();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_face_push, "method 'bt_face_push'");
    view_bt_face_push = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_face_push();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_re_active, "method 'bt_re_active'");
    view_bt_re_active = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_re_active();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_warning_push, "method 'bt_warning_push'");
    view_bt_warning_push = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_warning_push();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_stytle_push, "method 'bt_stytle_push'");
    view_bt_stytle_push = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_stytle_push();
      }
    });
    // The id and the method name differ here: bt_dog calls dog_op, so search by the method name
    // when tracing this button.
    view = Utils.findRequiredView(source, R.id.bt_dog, "method 'dog_op'");
    view_bt_dog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.dog_op(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_dw_host, "method 'bt_dw_host'");
    view_bt_dw_host = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_dw_host();
      }
    });
    // In the same way, ll_exit calls exeit_app; the description string carries the method name,
    // not the id.
    view = Utils.findRequiredView(source, R.id.ll_exit, "method 'exeit_app'");
    view_ll_exit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.exeit_app();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'iv_more'");
    view_iv_more = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.iv_more();
      }
    });
    // Checkbox listeners are not debounced. Every change of checked state, including one made from
    // code with setChecked, is forwarded as the new value, so setting these boxes from code also
    // calls the handlers.
    view = Utils.findRequiredView(source, R.id.cb_basic, "method 'cb_basic'");
    view_cb_basic = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.cb_basic(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_face, "method 'cb_face'");
    view_cb_face = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.cb_face(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_style, "method 'cb_style'");
    view_cb_style = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.cb_style(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wrang, "method 'cb_wrang'");
    view_cb_wrang = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.cb_wrang(checked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here before any view is touched, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that a repeated call is caught above even if a later step throws.
    target = null;

    // Each listener, including the checkbox listeners cast back to CompoundButton, is removed
    // before its field is dropped, so the views stop calling into the dialog and no longer keep it
    // reachable.
    view_bt_cleaner.setOnClickListener(null);
    view_bt_cleaner = null;
    view_iv_cancel_act.setOnClickListener(null);
    view_iv_cancel_act = null;
    view_ll_basic.setOnClickListener(null);
    view_ll_basic = null;
    view_ll_face.setOnClickListener(null);
    view_ll_face = null;
    view_ll_style.setOnClickListener(null);
    view_ll_style = null;
    view_ll_wrang.setOnClickListener(null);
    view_ll_wrang = null;
    view_bt_in_code.setOnClickListener(null);
    view_bt_in_code = null;
    view_bt_basic_push.setOnClickListener(null);
    view_bt_basic_push = null;
    view_bt_face_push.setOnClickListener(null);
    view_bt_face_push = null;
    view_bt_re_active.setOnClickListener(null);
    view_bt_re_active = null;
    view_bt_warning_push.setOnClickListener(null);
    view_bt_warning_push = null;
    view_bt_stytle_push.setOnClickListener(null);
    view_bt_stytle_push = null;
    view_bt_dog.setOnClickListener(null);
    view_bt_dog = null;
    view_bt_dw_host.setOnClickListener(null);
    view_bt_dw_host = null;
    view_ll_exit.setOnClickListener(null);
    view_ll_exit = null;
    view_iv_more.setOnClickListener(null);
    view_iv_more = null;
    ((CompoundButton) view_cb_basic).setOnCheckedChangeListener(null);
    view_cb_basic = null;
    ((CompoundButton) view_cb_face).setOnCheckedChangeListener(null);
    view_cb_face = null;
    ((CompoundButton) view_cb_style).setOnCheckedChangeListener(null);
    view_cb_style = null;
    ((CompoundButton) view_cb_wrang).setOnCheckedChangeListener(null);
    view_cb_wrang = null;
  }
}
