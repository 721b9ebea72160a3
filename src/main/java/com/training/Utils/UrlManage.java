package com.training.Utils;

import android.content.Context;

import com.training.R;

/**
 * Backend entry point, read from the app_url string resource.
 */
public class UrlManage {
    public String APP_URL;

    /**
     * Each instance reads the resource once, when it is built.
     */
    public UrlManage(Context context) {
        APP_URL = context.getString(R.string.app_url);
    }
}
