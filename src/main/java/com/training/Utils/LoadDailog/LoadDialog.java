/*
 * Keeps one loading dialog in a static field. show() builds and shows a fresh dialog unless one is
 * already showing. dismiss() closes it and drops the reference.
 */
package com.training.Utils.LoadDailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.training.R;

/**
 * One shared loading dialog; show() does nothing while it is already showing.
 */
public class LoadDialog {
    private static Dialog dialog;

    public static void show(Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_load);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it, but a back press still can. That leaves the
        // field set but not showing, so the next show() builds a new dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
