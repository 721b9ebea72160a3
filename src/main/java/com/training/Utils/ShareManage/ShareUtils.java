/*
 * Shares a web link with title, description and thumbnail to one platform via ShareAction and
 * reports the outcome as a text message. The listener given to the constructor is stored in a
 * static field, so every instance reports to the listener of the most recently constructed
 * ShareUtils. shareWeb builds the UMWeb, picks the thumbnail source, then starts the share.
 * Success, failure and cancel each send one fixed message.
 */
package com.training.Utils.ShareManage;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils
{
    public static resultShareUtils resultShareUtils;

    public ShareUtils(resultShareUtils result)
    {
        this.resultShareUtils = result;
    }

    public void shareWeb(Activity activity, String webUrl, String title, String des, String thumUrl, int dradLocal, SHARE_MEDIA platform)
    {
        //web分享
        UMWeb web = new UMWeb(webUrl);
        web.setTitle(title);//标题
        web.setDescription(des);//描述
        // A null or empty thumUrl falls back to the local drawable resource id dradLocal;
        // otherwise the thumbnail is loaded from the URL.
        if (TextUtils.isEmpty(thumUrl))
        {
            UMImage umImage = new UMImage(activity, dradLocal);
            web.setThumb(umImage);  //缩略图
        }
        else
        {
            UMImage umImage = new UMImage(activity, thumUrl);
            web.setThumb(umImage);  //缩略图
        }

        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(new UMShareListener()
                {
                    //分享开始的回调
                    @Override
                    public void onStart(SHARE_MEDIA platform)
                    {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media)
                    {
                        resultShareUtils.resultShare("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable)
                    {
                        // The throwable may be null, so its message is logged only when present;
                        // the failure message is sent either way.
                        if (throwable != null)
                        {
                            Log.d("throw", "throw:" + throwable.getMessage());
                        }

                        resultShareUtils.resultShare("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media)
                    {
                        resultShareUtils.resultShare("分享取消");
                    }
                })
                .share();
    }

    public interface resultShareUtils
    {
        void resultShare(String msg);
    }
}
