/*
 * Binds the fragment's views by id and wires the retry button to bt_re_call, then undoes all of it
 * on unbind. The constructor looks up each required view, throwing if one is missing or of another
 * type. It keeps the button so its listener can be removed later. unbind may run only once.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

public class CallCenterFragment_ViewBinding implements Unbinder {
  private CallCenterFragment target;

  private View btReCallView;

  public CallCenterFragment_ViewBinding(CallCenterFragment target, View source) {
    this.target = target;

    target.tv_hint_text = Utils.findRequiredViewAsType(source, R.id.tv_hint_text, "field 'tv_hint_text'", TextView.class);
    target.iv_av_pic = Utils.findRequiredViewAsType(source, R.id.iv_av_pic, "field 'iv_av_pic'", ImageView.class);
    target.tv_camera_surface = Utils.findRequiredViewAsType(source, R.id.tv_camera_surface, "field 'tv_camera_surface'", SurfaceView.class);
    target.pb_wait = Utils.findRequiredViewAsType(source, R.id.pb_wait, "field 'pb_wait'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_re_call, "field 'bt_re_call' and method 'bt_re_call'");
    target.bt_re_call = view;
    btReCallView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two
    // reconnects.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_re_call();
      }
    });
  }

  @Override
  public void unbind() {
    CallCenterFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_hint_text = null;
    target.iv_av_pic = null;
    target.tv_camera_surface = null;
    target.pb_wait = null;
    target.bt_re_call = null;

    // Removing the listener drops the listener's reference to the fragment.
    btReCallView.setOnClickListener(null);
    btReCallView = null;
  }
}
