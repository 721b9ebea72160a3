// Stand-in for UMeng social's UMShareAPI (com.umeng.socialize.UMShareAPI). There is no WeChat app, so sign-in
// answers onError, unless a test has set the answer with setAuthAnswer.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private static Map<String, String> authAnswer;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Test hook: the user info the next sign-ins complete with; null makes them fail again. */
    public static void setAuthAnswer(Map<String, String> data) {
        authAnswer = data;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    /** Calls onStart, then posts the answer to the main thread. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = authAnswer;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    listener.onComplete(platform, 0, data);
                } else {
                    listener.onError(platform, 0, new Throwable("no WeChat"));
                }
            }
        });
    }

    /**
     * Empty here: UMeng's version passes the result on to the listeners, while this stub posts
     * answers itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
