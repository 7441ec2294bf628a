/*
 * Shows an AlertDialog offering three feature types plus cancel. Tapping a feature first dismisses
 * the dialog and then calls the matching `ClickCall` method, while cancel only dismisses. `show()`
 * returns this instance, so it can be chained after the constructor.
 */
package com.pririrex.tailbox.ui.custom.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pririrex.tailbox.R;
import com.draratra.utilslib.ui.ViewUtil;

public class SelectFeatureTypeDialog {
    Context context;
    private AlertDialog alertDialog;
    ClickCall clickCall;

    public SelectFeatureTypeDialog(Context context, ClickCall clickCall) {
        this.context = context;
        // Not checked for null. A null `clickCall` throws when a feature option is tapped.
        this.clickCall = clickCall;
    }

    public SelectFeatureTypeDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_select_user_featu_type_, null);
        builder.setView(inflate);
        alertDialog = builder.create();
        alertDialog.show();

        ViewUtil viewUtil = new ViewUtil(inflate);
        viewUtil.viewFromId(R.id.tv_finger_feature).setOnClickListener(v -> {
            // Dismissing first means the callback runs with this dialog closed and `alertDialog`
            // already null.
            dismiss();
            clickCall.onFinger();
        });
        viewUtil.viewFromId(R.id.tv_stree_feature).setOnClickListener(v -> {
            dismiss();
            clickCall.onStreeFinger();
        });
        viewUtil.viewFromId(R.id.tv_face_feature).setOnClickListener(v -> {
            dismiss();
            clickCall.onFace();
        });

        viewUtil.viewFromId(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });

        return this;
    }

    public void dismiss() {
        // After the first call `alertDialog` is null, so later calls do nothing.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        alertDialog = null;
    }

    /**
     * One method for each feature option in the layout, in the order the listeners are attached.
     */
    public interface ClickCall {
        void onFinger();

        void onStreeFinger();

        void onFace();
    }

}
