/*
 * Butter Knife binding for TailBoxTollActivity: on construction it looks up three views by id,
 * assigns them to the activity's fields, and routes clicks on the "more" view to tv_more(). unbind
 * reverses all of this and may run only once.
 */
package com.torrozo.tailbox.plugIn.tailboxtool;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

public class TailBoxTollActivity_ViewBinding implements Unbinder {
  private TailBoxTollActivity target;

  private View tvMoreView;

  public TailBoxTollActivity_ViewBinding(TailBoxTollActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public TailBoxTollActivity_ViewBinding(final TailBoxTollActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequired lookups throw when the id is missing from the layout, so a
    // layout change fails fast here.
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.ll_more = Utils.findRequiredView(source, R.id.ll_more, "field 'll_more'");
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'tv_more'");
    target.tv_more = view;
    tvMoreView = view;
    // The debouncing listener drops clicks that arrive too close together, so tv_more() is not run
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_more();
      }
    });
  }

  @Override
  public void unbind() {
    TailBoxTollActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_message = null;
    target.ll_more = null;
    target.tv_more = null;

    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
