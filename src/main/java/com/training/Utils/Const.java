/*
 * Static app-wide values: an image folder under external storage, plus the WX app id and secret.
 */
package com.training.Utils;

import android.os.Environment;

public class Const {
    public static String IMG_PATH = Environment.getExternalStorageDirectory().
            getAbsolutePath() + "/trainingImg";
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
}
