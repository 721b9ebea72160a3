// Stand-in for UMeng social's PlatformConfig (com.umeng.socialize.PlatformConfig): keys are accepted and unused.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
