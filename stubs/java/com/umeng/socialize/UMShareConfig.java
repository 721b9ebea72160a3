// Stand-in for UMeng social's UMShareConfig (com.umeng.socialize.UMShareConfig).
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        // Stored only: unlike UMeng, it never makes sign-in re-authorize.
        needAuthOnGetUserInfo = need;
    }
}
