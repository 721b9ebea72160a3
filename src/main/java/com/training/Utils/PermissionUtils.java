/*
 * Shows a two-button AlertDialog on the given activity. The positive button starts the system
 * application-details screen for the activity's own package. The negative button has no listener,
 * so it only dismisses the dialog.
 */
package com.training.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * Shown when a permission was denied: leads to the app's settings page.
 */
public class PermissionUtils {

    public static void showPermissionDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("该功能需要相应权限，请在设置中开启")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package" URI built from getPackageName() makes the settings app
                        // open on this app's own page.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
