// Stand-in for UMeng social's ShareAction (com.umeng.socialize.ShareAction). There is no WeChat app, so a share
// answers onError, unless a test has set the answer with setShareAnswer.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public static final int ANSWER_ERROR = 0;
    public static final int ANSWER_RESULT = 1;
    public static final int ANSWER_CANCEL = 2;
    private static int shareAnswer = ANSWER_ERROR;

    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    /** Test hook: how the next shares end (ANSWER_RESULT, ANSWER_CANCEL or ANSWER_ERROR, the default). */
    public static void setShareAnswer(int answer) {
        shareAnswer = answer;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Calls onStart, then posts the answer to the main thread. */
    public void share() {
        // Without a callback this stub does nothing, while UMeng's ShareAction still opens the
        // share.
        if (listener == null) return;
        final int answer = shareAnswer;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == ANSWER_RESULT) {
                    listener.onResult(platform);
                } else if (answer == ANSWER_CANCEL) {
                    listener.onCancel(platform);
                } else {
                    listener.onError(platform, new Throwable("no WeChat"));
                }
            }
        });
    }
}
