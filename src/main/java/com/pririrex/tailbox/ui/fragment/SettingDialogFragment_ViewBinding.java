/*
 * Connects a SettingDialogFragment to the views of its layout. The constructor looks up each
 * required view under the given root, writes it into the matching target field, and casts it where
 * the field is typed (CheckBox, EditText, TextView, Switch, NiceSpinner). It attaches debounced
 * click listeners or checked-change listeners that forward to target methods. Every view that gets
 * a listener is also kept in a private field so that unbind can detach it. The constructor runs
 * once per binding, and unbind may run once after it; a second unbind throws.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

import org.angmarch.views.NiceSpinner;

public class SettingDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; a null value here marks the binding
   * as already cleared.
   */
  private SettingDialogFragment target;

  /**
   * Each of the 19 view fields below holds one view that got a listener in the constructor; unbind
   * uses them to remove that listener and then nulls them. Views bound without a listener have no
   * field here.
   */
  private View view2131296524;

  private View view2131296384;

  private View view2131296653;

  private View view2131296660;

  private View view2131296672;

  private View view2131296673;

  private View view2131296408;

  private View view2131296410;

  private View view2131296421;

  private View view2131296422;

  private View view2131296617;

  private View view2131296597;

  private View view2131296935;

  private View view2131296370;

  private View view2131296383;

  private View view2131296387;

  private View view2131296394;

  private View view2131296389;

  private View view2131296379;

  /**
   * Each findRequiredView call throws if the id is missing under source, with the quoted
   * description in the message, so one missing view ends construction before any later view is
   * bound.
   */
  public SettingDialogFragment_ViewBinding(SettingDialogFragment target, View source) {
    this.target = target;

    // Reused for every view that needs both a target field and a listener, or a listener only.
    View view;
    target.layout_basic = Utils.findRequiredView(source, R.id.layout_basic, "field 'layout_basic'");
    target.layout_face = Utils.findRequiredView(source, R.id.layout_face, "field 'layout_face'");
    target.layout_style = Utils.findRequiredView(source, R.id.layout_style, "field 'layout_style'");
    target.layout_wrang = Utils.findRequiredView(source, R.id.layout_wrang, "field 'layout_wrang'");
    // The description names both the field and the method, because this view is stored on the
    // target and also wired to exeit_app.
    view = Utils.findRequiredView(source, R.id.exeit_app, "field 'bt_exeit_app' and method 'exeit_app'");
    target.bt_exeit_app = view;
    view2131296524 = view;
    // The debouncing listener drops further clicks on any debounced view until the main thread
    // runs its posted re-enable, so a fast double tap calls exeit_app only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.exeit_app();
      }
    });
    // Looked up by a literal id, not an R.id constant, and given no listener, so bt_dog has no
    // private field and unbind only nulls it on the target.
    target.bt_dog = Utils.findRequiredView(source, 2131296378, "field 'bt_dog'");
    view = Utils.findRequiredView(source, 2131296384, "field 'bt_in_code' and method 'bt_in_code'");
    target.bt_in_code = view;
    view2131296384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_in_code();
      }
    });
    // The four ll_ rows from here on each forward a click to the target method of the same name.
    view = Utils.findRequiredView(source, R.id.ll_basic, "field 'll_basic' and method 'll_basic'");
    target.ll_basic = view;
    view2131296653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ll_basic();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_face, "field 'll_face' and method 'll_face'");
    target.ll_face = view;
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ll_face();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_style, "field 'll_style' and method 'll_style'");
    target.ll_style = view;
    view2131296672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ll_style();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wrang, "field 'll_wrang' and method 'll_wrang'");
    target.ll_wrang = view;
    view2131296673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ll_wrang();
      }
    });
    // These container views are bound as plain View fields with no listener and no cast.
    target.ll_dog_time = Utils.findRequiredView(source, R.id.ll_dog_time, "field 'll_dog_time'");
    target.ll_luck_type = Utils.findRequiredView(source, R.id.ll_luck_type, "field 'll_luck_type'");
    target.ll_ser_bord = Utils.findRequiredView(source, R.id.ll_ser_bord, "field 'll_ser_bord'");
    target.ll_ser_sms_ = Utils.findRequiredView(source, R.id.ll_ser_sms_, "field 'll_ser_sms_'");
    target.ll_basic_cb = Utils.findRequiredView(source, R.id.ll_basic_cb, "field 'll_basic_cb'");
    target.ll_face_sh = Utils.findRequiredView(source, R.id.ll_face_sh, "field 'll_face_sh'");
    target.fc_sh_text = Utils.findRequiredView(source, R.id.fc_sh_text, "field 'fc_sh_text'");
    target.ll_dw = Utils.findRequiredView(source, R.id.ll_dw, "field 'll_dw'");
    // castView checks that the found view is a CheckBox and throws if it is not; the uncast
    // reference is kept below so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.cb_basic, "field 'cb_basic' and method 'cb_basic'");
    target.cb_basic = Utils.castView(view, R.id.cb_basic, "field 'cb_basic'", CheckBox.class);
    view2131296408 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.cb_basic(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_face, "field 'cb_face' and method 'cb_face'");
    target.cb_face = Utils.castView(view, R.id.cb_face, "field 'cb_face'", CheckBox.class);
    view2131296410 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.cb_face(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_style, "field 'cb_style' and method 'cb_style'");
    target.cb_style = Utils.castView(view, R.id.cb_style, "field 'cb_style'", CheckBox.class);
    view2131296421 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.cb_style(checked);
      }
    });
    // cb_online is a typed lookup with no listener; findRequiredViewAsType finds the view and
    // casts it in one step and fails the same way on a missing id or a wrong type.
    target.cb_online = Utils.findRequiredViewAsType(source, R.id.cb_online, "field 'cb_online'", CheckBox.class);
    // cb_wrang gets the same wiring as cb_basic, cb_face and cb_style: cast to CheckBox, kept for
    // unbind, and unchecked changes forwarded with the new state.
    view = Utils.findRequiredView(source, R.id.cb_wrang, "field 'cb_wrang' and method 'cb_wrang'");
    target.cb_wrang = Utils.castView(view, R.id.cb_wrang, "field 'cb_wrang'", CheckBox.class);
    view2131296422 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.cb_wrang(checked);
      }
    });
    target.cb_show_titel_hint = Utils.findRequiredViewAsType(source, R.id.cb_show_titel_hint, "field 'cb_show_titel_hint'", CheckBox.class);
    target.cb_debug = Utils.findRequiredViewAsType(source, R.id.cb_debug, "field 'cb_debug'", CheckBox.class);
    // Every EditText lookup from here to et_temp_warning is typed only; text changes are not
    // observed here, so the target has to read these fields itself.
    target.et_service_host = Utils.findRequiredViewAsType(source, R.id.et_service_host, "field 'et_service_host'", EditText.class);
    target.et_pass_error_count = Utils.findRequiredViewAsType(source, R.id.et_pass_error_count, "field 'et_pass_error_count'", EditText.class);
    target.et_finger_error_count = Utils.findRequiredViewAsType(source, R.id.et_finger_error_count, "field 'et_finger_error_count'", EditText.class);
    target.et_luck_system_second = Utils.findRequiredViewAsType(source, R.id.et_luck_system_second, "field 'et_luck_system_second'", EditText.class);
    target.et_serial_dog_second = Utils.findRequiredViewAsType(source, R.id.et_serial_dog_second, "field 'et_serial_dog_second'", EditText.class);
    target.et_box_count = Utils.findRequiredViewAsType(source, R.id.et_box_count, "field 'et_box_count'", EditText.class);
    target.et_fingel_threshold = Utils.findRequiredViewAsType(source, R.id.et_fingel_threshold, "field 'et_fingel_threshold'", EditText.class);
    target.et_pole_open_timeout = Utils.findRequiredViewAsType(source, R.id.et_pole_open_timeout, "field 'et_pole_open_timeout'", EditText.class);
    target.et_finger_count_time = Utils.findRequiredViewAsType(source, R.id.et_finger_count_time, "field 'et_finger_count_time'", EditText.class);
    target.et_chest_open_timeout = Utils.findRequiredViewAsType(source, R.id.et_chest_open_timeout, "field 'et_chest_open_timeout'", EditText.class);
    target.et_box_open_timeout = Utils.findRequiredViewAsType(source, R.id.et_box_open_timeout, "field 'et_box_open_timeout'", EditText.class);
    target.et_hum_warning = Utils.findRequiredViewAsType(source, R.id.et_hum_warning, "field 'et_hum_warning'", EditText.class);
    target.et_close_screen = Utils.findRequiredViewAsType(source, R.id.et_close_screen, "field 'et_close_screen'", EditText.class);
    target.et_dt_lock_back = Utils.findRequiredViewAsType(source, R.id.et_dt_lock_back, "field 'et_dt_lock_back'", EditText.class);
    target.et_temp_warning = Utils.findRequiredViewAsType(source, R.id.et_temp_warning, "field 'et_temp_warning'", EditText.class);
    target.tv_app_version = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tv_app_version'", TextView.class);
    target.tv_erver_version = Utils.findRequiredViewAsType(source, R.id.tv_erver_version, "field 'tv_erver_version'", TextView.class);
    target.tv_ip = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tv_ip'", TextView.class);
    // NiceSpinner fields are cast like the others, so a layout that uses a different widget type
    // at one of these ids makes the constructor throw.
    target.ns_serial_list = Utils.findRequiredViewAsType(source, R.id.ns_serial_list, "field 'ns_serial_list'", NiceSpinner.class);
    target.ns_cm_ori = Utils.findRequiredViewAsType(source, R.id.ns_cm_ori, "field 'ns_cm_ori'", NiceSpinner.class);
    target.ns_vd_ori = Utils.findRequiredViewAsType(source, R.id.ns_vd_ori, "field 'ns_vd_ori'", NiceSpinner.class);
    target.np_Fingler_type = Utils.findRequiredViewAsType(source, R.id.np_Fingler_type, "field 'np_Fingler_type'", NiceSpinner.class);
    target.mns_tehme = Utils.findRequiredViewAsType(source, R.id.mns_tehme, "field 'mns_tehme'", NiceSpinner.class);
    target.ns_serial_list2 = Utils.findRequiredViewAsType(source, R.id.ns_serial_list2, "field 'ns_serial_list2'", NiceSpinner.class);
    target.ns_serial_sms = Utils.findRequiredViewAsType(source, R.id.ns_serial_sms, "field 'ns_serial_sms'", NiceSpinner.class);
    target.np_luck_type = Utils.findRequiredViewAsType(source, R.id.np_luck_type, "field 'np_luck_type'", NiceSpinner.class);
    target.chest_time_hint = Utils.findRequiredViewAsType(source, R.id.chest_time_hint, "field 'chest_time_hint'", TextView.class);
    target.tv_bord_version = Utils.findRequiredViewAsType(source, R.id.tv_bord_version, "field 'tv_bord_version'", TextView.class);
    // ll_auto_reboot is an untyped View, unlike the typed np_time and sh_dog on either side of it.
    target.ll_auto_reboot = Utils.findRequiredView(source, R.id.ll_auto_reboot, "field 'll_auto_reboot'");
    target.np_time = Utils.findRequiredViewAsType(source, R.id.np_time, "field 'np_time'", NiceSpinner.class);
    target.sh_dog = Utils.findRequiredViewAsType(source, R.id.sh_dog, "field 'sh_dog'", Switch.class);
    // iv_more is both stored on the target and wired to the target method iv_more.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'iv_more'");
    target.iv_more = view;
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.iv_more();
      }
    });
    target.tv_titel_text = Utils.findRequiredViewAsType(source, R.id.tv_titel_text, "field 'tv_titel_text'", TextView.class);
    target.et_ir_threshold = Utils.findRequiredViewAsType(source, R.id.et_ir_threshold, "field 'et_ir_threshold'", EditText.class);
    target.et_rgb_threshold = Utils.findRequiredViewAsType(source, R.id.et_rgb_threshold, "field 'et_rgb_threshold'", EditText.class);
    target.cb_open_ir = Utils.findRequiredViewAsType(source, R.id.cb_open_ir, "field 'cb_open_ir'", CheckBox.class);
    target.cb_open_ir_active = Utils.findRequiredViewAsType(source, R.id.cb_open_ir_active, "field 'cb_open_ir_active'", CheckBox.class);
    // sh_camera_id is cast to Switch, not CheckBox, although both are compound buttons; no
    // listener is attached.
    target.sh_camera_id = Utils.findRequiredViewAsType(source, R.id.sh_camera_id, "field 'sh_camera_id'", Switch.class);
    target.et_product_factory_info = Utils.findRequiredViewAsType(source, R.id.et_product_factory_info, "field 'et_product_factory_info'", EditText.class);
    target.et_help_back_color_R = Utils.findRequiredViewAsType(source, R.id.et_help_back_color_R, "field 'et_help_back_color_R'", EditText.class);
    target.et_help_back_color_G = Utils.findRequiredViewAsType(source, R.id.et_help_back_color_G, "field 'et_help_back_color_G'", EditText.class);
    target.et_help_back_color_B = Utils.findRequiredViewAsType(source, R.id.et_help_back_color_B, "field 'et_help_back_color_B'", EditText.class);
    target.cb_show_bottom_info = Utils.findRequiredViewAsType(source, R.id.cb_show_bottom_info, "field 'cb_show_bottom_info'", CheckBox.class);
    target.cb_show_device_logo_1 = Utils.findRequiredViewAsType(source, R.id.cb_show_device_logo_1, "field 'cb_show_device_logo_1'", CheckBox.class);
    target.cb_show_device_logo_2 = Utils.findRequiredViewAsType(source, R.id.cb_show_device_logo_2, "field 'cb_show_device_logo_2'", CheckBox.class);
    target.cb_show_device_name = Utils.findRequiredViewAsType(source, R.id.cb_show_device_name, "field 'cb_show_device_name'", CheckBox.class);
    // The description lists only a method because there is no target field; the view is kept only
    // in the private field for unbind.
    view = Utils.findRequiredView(source, R.id.iv_bg, "method 'back'");
    view2131296597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    // tv_bg forwards to the same back method as iv_bg, so a tap on either view runs the same
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_bg, "method 'back'");
    view2131296935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    // The six buttons from here to bt_dw_host are bound only for their click handlers and are
    // never exposed as target fields.
    view = Utils.findRequiredView(source, R.id.bt_basic_push, "method 'bt_basic_push'");
    view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_basic_push();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_face_push, "method 'bt_face_push'");
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_face_push();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_re_active, "method 'bt_re_active'");
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_re_active();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_warning_push, "method 'bt_warning_push'");
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_warning_push();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_stytle_push, "method 'bt_stytle_push'");
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_stytle_push();
      }
    });
    // bt_dw_host is the last binding; all 19 listener views have now been stored, matching the 19
    // detach steps in unbind.
    view = Utils.findRequiredView(source, R.id.bt_dw_host, "method 'bt_dw_host'");
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bt_dw_host();
      }
    });
  }

  /**
   * Order of steps: check and clear the target reference, null every target field, and then detach
   * each listener.
   */
  @Override
  public void unbind() {
    SettingDialogFragment target = this.target;
    // A second call finds the target already null and throws IllegalStateException, so unbind
    // cannot run twice on one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other step, so a call made while this one is running also
    // sees the binding as cleared.
    this.target = null;

    // Nulls every target field the constructor assigned, in the same order, so the fragment no
    // longer holds views from this layout after unbind.
    target.layout_basic = null;
    target.layout_face = null;
    target.layout_style = null;
    target.layout_wrang = null;
    target.bt_exeit_app = null;
    target.bt_dog = null;
    target.bt_in_code = null;
    target.ll_basic = null;
    target.ll_face = null;
    target.ll_style = null;
    target.ll_wrang = null;
    target.ll_dog_time = null;
    target.ll_luck_type = null;
    target.ll_ser_bord = null;
    target.ll_ser_sms_ = null;
    target.ll_basic_cb = null;
    target.ll_face_sh = null;
    target.fc_sh_text = null;
    target.ll_dw = null;
    target.cb_basic = null;
    target.cb_face = null;
    target.cb_style = null;
    target.cb_online = null;
    target.cb_wrang = null;
    target.cb_show_titel_hint = null;
    target.cb_debug = null;
    target.et_service_host = null;
    target.et_pass_error_count = null;
    target.et_finger_error_count = null;
    target.et_luck_system_second = null;
    target.et_serial_dog_second = null;
    target.et_box_count = null;
    target.et_fingel_threshold = null;
    target.et_pole_open_timeout = null;
    target.et_finger_count_time = null;
    target.et_chest_open_timeout = null;
    target.et_box_open_timeout = null;
    target.et_hum_warning = null;
    target.et_close_screen = null;
    target.et_dt_lock_back = null;
    target.et_temp_warning = null;
    target.tv_app_version = null;
    target.tv_erver_version = null;
    target.tv_ip = null;
    target.ns_serial_list = null;
    target.ns_cm_ori = null;
    target.ns_vd_ori = null;
    target.np_Fingler_type = null;
    target.mns_tehme = null;
    target.ns_serial_list2 = null;
    target.ns_serial_sms = null;
    target.np_luck_type = null;
    target.chest_time_hint = null;
    target.tv_bord_version = null;
    target.ll_auto_reboot = null;
    target.np_time = null;
    target.sh_dog = null;
    target.iv_more = null;
    target.tv_titel_text = null;
    target.et_ir_threshold = null;
    target.et_rgb_threshold = null;
    target.cb_open_ir = null;
    target.cb_open_ir_active = null;
    target.sh_camera_id = null;
    target.et_product_factory_info = null;
    target.et_help_back_color_R = null;
    target.et_help_back_color_G = null;
    target.et_help_back_color_B = null;
    target.cb_show_bottom_info = null;
    target.cb_show_device_logo_1 = null;
    target.cb_show_device_logo_2 = null;
    target.cb_show_device_name = null;

    // Each anonymous listener captures the constructor's target parameter, not this.target, so
    // listeners still attached to views would keep the fragment reachable; removing them breaks
    // that link.
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
    view2131296673.setOnClickListener(null);
    view2131296673 = null;
    ((CompoundButton) view2131296408).setOnCheckedChangeListener(null);
    view2131296408 = null;
    ((CompoundButton) view2131296410).setOnCheckedChangeListener(null);
    view2131296410 = null;
    ((CompoundButton) view2131296421).setOnCheckedChangeListener(null);
    view2131296421 = null;
    ((CompoundButton) view2131296422).setOnCheckedChangeListener(null);
    view2131296422 = null;
    view2131296617.setOnClickListener(null);
    view2131296617 = null;
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131296935.setOnClickListener(null);
    view2131296935 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    // The last of the 19 views: once this field is null, the binding holds no views and no target.
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
  }
}
