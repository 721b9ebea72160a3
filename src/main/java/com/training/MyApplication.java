/*
 * Sets up process-wide services: the constructor registers the WEIXIN platform credentials from
 * Const with Umeng's PlatformConfig before any component starts. onCreate keeps the application
 * context in a static field and gives OkGo an OkHttp client whose cookie jar is backed by
 * SPCookieStore, so cookies persist on the device. It then registers the app ID with the IWXAPI,
 * initialises UMShareAPI and starts JPush with debug mode on.
 */
package com.training;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.training.Utils.Const;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    public static Context context;
    public  MyApplication(){
        //各个平台的配置，建议放在全局Application或者程序入口
        PlatformConfig.setWeixin(Const.WX_APP_ID, Const.WX_APP_SECRET);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));
        OkGo.getInstance().setOkHttpClient(builder.build()).init(this);            //必须调用初始化
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, Const.WX_APP_ID);
        wxapi.registerApp(Const.WX_APP_ID);
        UMShareAPI.get(this);

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }
}
