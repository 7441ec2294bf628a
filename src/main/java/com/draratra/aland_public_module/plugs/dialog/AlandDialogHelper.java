/*
 * Builds an AlertDialog from the dialog_base layout, shows it and sizes its window. It then puts
 * the caller's view into that layout's rl_content container and makes an optional iv_close view
 * dismiss the dialog. The steps in createAndShowDialog must keep their order: the no-title feature
 * goes before show, and the sizing and view lookups come after show has put the layout into the
 * window.
 */
package com.draratra.aland_public_module.plugs.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.draratra.aland_public_module.R;

public class AlandDialogHelper {

    /**
     * Same as the five-argument form, with the close view shown.
     */
    public Dialog createAndShowDialog(Context context, int width, int height, View contentView) {
        return createAndShowDialog(context, width, height, contentView, true);
    }

    public Dialog createAndShowDialog(Context context, int width, int height, View contentView, boolean isColse) {
        AlertDialog alertDialog = getAlertDialog(context);
        // requestFeature must run before show, because Android rejects feature requests once the
        // window has content.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//无标题

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0)); //将原来的背景色设置为透明色，则在边界处不会见到有黑色区域了。
        alertDialog.show();
        // Sizing runs after show, once the window is set up; width and height may be pixel values
        // or LayoutParams constants such as MATCH_PARENT.
        setDialogWaH(width, height, alertDialog);
        ViewGroup viewGroup = (ViewGroup) alertDialog.getWindow().getDecorView();
        addContentView(contentView, viewGroup);
        closeView(alertDialog, viewGroup, isColse);

        return alertDialog;
    }

    private void setDialogWaH(int width, int height, AlertDialog alertDialog) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();   //新建对话框的参数值
        lp.width = width;    //宽高可设置具体大小
        lp.height = height;
        alertDialog.getWindow().setAttributes(lp);
    }

    private void addContentView(View contentView, ViewGroup viewGroup) {
        // rl_content must exist in dialog_base, and contentView must not already have a parent, or
        // addView throws.
        ViewGroup vg_content = viewGroup.findViewById(R.id.rl_content);
        vg_content.addView(contentView);
    }

    private void closeView(AlertDialog alertDialog, ViewGroup viewGroup, boolean isClose) {
        View close = viewGroup.findViewById(R.id.iv_close);
        // A layout without iv_close is allowed: the dialog then has no close control and isClose
        // has no effect.
        if (close == null) return;
        close.setVisibility(isClose ? View.VISIBLE:View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }

        });
    }

    private AlertDialog getAlertDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        builder.setView(layoutInflater.inflate(R.layout.dialog_base, null));
        return builder.create();
    }
}
