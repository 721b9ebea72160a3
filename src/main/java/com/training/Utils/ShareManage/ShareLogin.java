/*
 * Fetches a user's profile from a social platform through the Umeng share API and hands it to a
 * caller-supplied listener as a map with renamed keys. The caller builds it with an Activity and a
 * ShareResultCode, then calls authorization for a platform. The hosting Activity's
 * onActivityResult must be routed through onActivityResult so the SDK can complete the request.
 * Only a completed request reaches the listener; the start, error and cancel callbacks do nothing.
 */
package com.training.Utils.ShareManage;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class ShareLogin
{
    private Activity mActivity;

    private ShareResultCode shareResultCode;

    public ShareLogin(Activity mActivity, ShareResultCode shareResultCode)
    {
        this.mActivity = mActivity;
        this.shareResultCode = shareResultCode;
    }

    public void authorization(SHARE_MEDIA share_media)
    {
        UMShareConfig config = new UMShareConfig();
        // Makes the SDK run authorization each time user info is fetched instead of reusing an
        // earlier authorization.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI shareAPI = UMShareAPI.get(mActivity);
        shareAPI.setShareConfig(config);
        shareAPI.getPlatformInfo(mActivity, share_media, new UMAuthListener()
        {
            @Override
            public void onStart(SHARE_MEDIA share_media)
            {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map)
            {
                String uid = map.get("uid");

                // Copies SDK keys into the names the listener expects, for example openid becomes
                // open_id and iconurl becomes headimgurl; a key missing from the SDK map is stored
                // with a null value.
                HashMap<String, String> wxloginback = new HashMap<>();
                wxloginback.put("unionid", map.get("unionid"));
                wxloginback.put("open_id", map.get("openid"));
                wxloginback.put("nick_name", map.get("name"));
                wxloginback.put("sex", map.get("gender"));
                wxloginback.put("headimgurl", map.get("iconurl"));
                wxloginback.put("city", map.get("city"));
                wxloginback.put("province", map.get("province"));
                wxloginback.put("country", map.get("country"));

                shareResultCode.resultShareCode(wxloginback);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable)
            {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i)
            {
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Passes the authorization screen's result to the SDK so the pending getPlatformInfo
        // request can finish.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 授权回掉
     */
    public interface ShareResultCode
    {
        /**
         * Receives the renamed profile map after a successful authorization.
         */
        void resultShareCode(HashMap<String, String> maplistmap);
    }
}
