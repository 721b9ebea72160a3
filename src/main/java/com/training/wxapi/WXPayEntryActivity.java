/*
 * Activity that the WeChat SDK opens with a pay response. onCreate and onNewIntent hand the intent
 * to the SDK, which calls back onResp. A successful pay response sets the static isWxPaySuccess
 * flag, and nothing in this class resets it. The activity finishes on every response, whether or
 * not it succeeded.
 */
package com.training.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.training.Utils.Const;

/**
 * Receives WeChat's pay result; the paying screen reads isWxPaySuccess in onResume.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static boolean isWxPaySuccess = false;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Const.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the latest delivery when an existing instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is the SDK's success code; a cancel or a failure leaves the flag as it was.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == 0) {
            isWxPaySuccess = true;
        }
        finish();
    }
}
