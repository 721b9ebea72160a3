/*
 * Reads the installed app's version name, returning an empty string instead of null on any
 * failure.
 */
package com.training.Utils;

import android.content.Context;

/**
 * Version info of the installed package.
 */
public class APKVersionCodeUtils {

    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
