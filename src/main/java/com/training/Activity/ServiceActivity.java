/*
 * Loads the service phone number from the backend and lets the user dial it. initview wires the
 * tap handler first and then asks the presenter for Message/config_info with request type 1.
 * requestCurrencyView parses the reply into SettingBean and, when the code is 1, stores the number
 * in tel and shows it. A failed request changes nothing, so tel stays null and taps are ignored.
 */
package com.training.Activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.SettingBean;
import com.training.R;

import java.util.HashMap;

/**
 * 客服: shows the service phone from config_info; a tap opens the dialer.
 */
public class ServiceActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    private TextView tv_mobile;
    /**
     * Null until a successful reply arrives; the click handler reads it.
     */
    private String tel;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the reply arrives, or after a failed one, finds tel empty and does
                // nothing. ACTION_DIAL only opens the dialer with the number filled in.
                if (!TextUtils.isEmpty(tel)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                }
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "config_info");
        map.put("c", "Message");
        // Only one request type is ever sent, so requestCurrencyView does not check requestType.
        getP().requestGet(1, urlManage.APP_URL, map);
    }

    @Override
    public void requestCurrencyView(int requestType, String response) {
        SettingBean settingBean = new Gson().fromJson(response, SettingBean.class);
        // Gson returns null for an empty body, which is caught here; any other code leaves the
        // screen untouched.
        if (settingBean != null && settingBean.getCode() == 1) {
            tel = settingBean.getData().getTel();
            tv_mobile.setText(tel);
        }
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "客服";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_service;
    }
}
