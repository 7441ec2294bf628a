/*
 * Binds MainActivity's title, main, bottom, tv_cm and et_test_sms fields by resource id when
 * constructed, and sets them back to null in unbind. The one-argument constructor uses the
 * window's decor view as the root to search.
 */
package com.pririrex.tailbox.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // A required lookup throws if the id is not found under the source view, so every listed
        // view must exist in the layout.
        target.titel = Utils.findRequiredView(source, R.id.fr_titel, "field 'titel'");
        target.main = Utils.findRequiredView(source, R.id.fr_main, "field 'main'");
        target.bottom = Utils.findRequiredView(source, R.id.fr_bottom, "field 'bottom'");
        target.tv_cm = Utils.findRequiredView(source, R.id.tv_cm, "field 'tv_cm'");
        target.et_test_sms = Utils.findRequiredViewAsType(source, R.id.et_test_sms, "field 'et_test_sms'", EditText.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Unbinding works only once, because target is cleared here and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titel = null;
        target.main = null;
        target.bottom = null;
        target.tv_cm = null;
        target.et_test_sms = null;
    }
}
