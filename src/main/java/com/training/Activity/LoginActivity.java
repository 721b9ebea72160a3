/*
 * Signs a user in with phone and password or through WeChat authorization, and on success opens
 * HomeActivity and closes itself. Edits to either field call check(), which only swaps the login
 * button's background. goLogin() does its own emptiness check before posting request code 1. The
 * WeChat path runs authorization(), which keeps the returned profile fields and calls checkwx() to
 * send request code 3. Replies are handled in requestCurrencyView, which dismisses the loading
 * dialog first and then branches on the request code. The forget and register screens hand back a
 * phone and password through onActivityResult to prefill the form.
 */
package com.training.Activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.LoginBean;
import com.training.R;
import com.training.Utils.LoadDailog.LoadDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {

    private TextView tv_login;
    private EditText et_account;
    private EditText et_psw;
    private TextView tv_forget;
    private TextView tv_registe;
    private ImageView iv_eye;
    /**
     * Password visibility toggle, false at start, so the first tap on the eye switches the field
     * to visible text.
     */
    private boolean isOPenEye;
    private ImageView iv_delete;
    private ImageView iv_wx;
    /**
     * Profile values from the last completed WeChat authorization. They are read only when the
     * code 3 reply is not code 1, to pass the nickname, avatar and openid on to HomeActivity.
     */
    private String wxName;
    private String wxAvater;
    private String openid;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    public void requestCurrencyViewFailed() {
        // Also clears the dialog shown by goLogin() or the authorization callback, so a failed
        // request does not leave it on screen.
        LoadDialog.dismiss(this);
        showToast("登录失败");
    }

    @Override
    protected String settitle() {
        return "登录";
    }

    @Override

    @NonNull
    public int setxmlview() {
        return R.layout.activity_login;
    }

    @Override
    protected void initview() {
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_eye = (ImageView) findViewById(R.id.iv_eye);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        et_account = (EditText) findViewById(R.id.et_account);
        et_psw = (EditText) findViewById(R.id.et_psw);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        iv_eye.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_wx.setOnClickListener(this);

        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(this);
        tv_registe = (TextView) findViewById(R.id.tv_registe);
        tv_registe.setOnClickListener(this);
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty account hides the clear button while keeping its layout space. Every
                // edit re-evaluates the login button style.
                if (s.length() != 0) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.INVISIBLE);
                }
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Password edits only affect the button style; the clear button belongs to the
                // account field.
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void goLogin() {
        // Both fields must be non-empty. The loading dialog is shown only when a request actually
        // goes out, and its reply is handled under request code 1 in requestCurrencyView.
        if (!TextUtils.isEmpty(et_account.getText().toString()) && !TextUtils.isEmpty(et_psw.getText().toString())) {
            LoadDialog.show(this);
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", et_account.getText().toString());
            map.put("password", et_psw.getText().toString());
            // The password goes in the POST body, not in the URL
            getP().requestPost2(1, urlManage.APP_URL + "?m=api&c=Login&a=login", map);
        } else {
            showToast("账号或密码不能为空");
        }
    }

    private void authorization(SHARE_MEDIA platform) {
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to authorize when fetching user info; the result map is then read for name,
        // iconurl and openid.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.setShareConfig(config);

        umShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d("ss", "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d("ss", "onComplete 授权完成");
                // The dialog is shown here rather than in onStart, so a cancelled or failed
                // authorization leaves nothing to dismiss. It is dismissed when the code 3 reply
                // arrives.
                LoadDialog.show(context);
                wxName = map.get("name");
                wxAvater = map.get("iconurl");
                openid = map.get("openid");
                checkwx(map.get("openid"));

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d("ss", "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d("ss", "onCancel 授权取消");
            }
        });
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // Dismissed before any branch, so every reply, including rejected ones, clears the dialog.
        LoadDialog.dismiss(this);
        if (requestCode == 1) {
            LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);


            // Gson yields null for an empty body; in that case nothing happens beyond closing the
            // dialog.
            if (loginBean != null) {
                if (loginBean.getCode() == 1) {
                    // Code 1 means success: phone and password, avatar, id and nickname are stored
                    // before HomeActivity starts, and finish() removes the login screen from the
                    // back stack.
                    shareference.savePhonePasswordInfo(loginBean.getData().getPhone(), loginBean.getData().getMw_password());
                    shareference.saveUserHeaderImgUrl(loginBean.getData().getAvatar());
                    shareference.saveUserLoginInfo(loginBean.getData().getId(), loginBean.getData().getAvatar(), loginBean.getData().getNickname());
                    startActivity(new Intent(context, HomeActivity.class));
                    finish();
                } else {
                    // Any other code shows the server's info text and keeps the user on this
                    // screen.
                    showToast(loginBean.getInfo());
                }

            }
        } else if (requestCode == 2) {
            LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);

            if (loginBean != null && loginBean.getCode() == 1) {
                startActivity(new Intent(context, HomeActivity.class).putExtra("isWxRegiste", true));
                finish();
            } else {
                startActivity(new Intent(context, HomeActivity.class).putExtra("isWxRegiste", true));
                finish();
            }
        } else if (requestCode == 3) {
            LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);

            // When the openid check returns code 1, the same data as a password login is stored
            // and HomeActivity gets isWxRegiste true.
            if (loginBean != null && loginBean.getCode() == 1) {
                shareference.savePhonePasswordInfo(loginBean.getData().getPhone(), loginBean.getData().getMw_password());
                shareference.saveUserHeaderImgUrl(loginBean.getData().getAvatar());
                shareference.saveUserLoginInfo(loginBean.getData().getId(), loginBean.getData().getAvatar(), loginBean.getData().getNickname());
                startActivity(new Intent(context, HomeActivity.class).putExtra("isWxRegiste", true));
                finish();
            } else {
                // Otherwise nothing is stored; HomeActivity gets isWxRegiste false plus the
                // nickname, avatar URL and openid kept from onComplete.
                startActivity(new Intent(context, HomeActivity.class).putExtra("isWxRegiste", false).putExtra("avater", wxAvater).putExtra("nickName", wxName).putExtra("openid", openid));
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                goLogin();
                break;
            case R.id.tv_forget:
                // Forget and register share request code 10086, which onActivityResult uses to
                // prefill the form from their returned extras.
                startActivityForResult(new Intent(this, ForgetActivity.class), 10086);
                break;
            case R.id.tv_registe:
                startActivityForResult(new Intent(this, RegisteActivity.class), 10086);
                break;
            case R.id.iv_eye:
                // Each tap flips the flag. Visible mode uses the visible-password variation;
                // hidden mode restores text class plus password variation.
                isOPenEye = !isOPenEye;
                if (isOPenEye) {
                    et_psw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type moves the caret, so it is put back at the end of the
                // current text.
                et_psw.setSelection(et_psw.getText().length());
                break;
            case R.id.iv_delete:
                et_account.setText("");
                break;
            case R.id.iv_wx:
                authorization(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    private void checkwx(String openid) {
        // Sends the openid as GET parameters along with the action and controller values; the
        // reply is handled as request code 3.
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "wechat_login");
        map.put("c", "Login");
        map.put("openid", openid);
        getP().requestGet(3, urlManage.APP_URL, map);
    }

    private void check() {
        // Only the background changes and the button stays clickable either way, which is why
        // goLogin() repeats the emptiness check.
        if (!TextUtils.isEmpty(et_account.getText().toString()) && !TextUtils.isEmpty(et_psw.getText().toString())) {
            tv_login.setBackgroundResource(R.drawable.bg_login_btn);
        } else {
            tv_login.setBackgroundResource(R.drawable.bg_btn_un);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share SDK first so it can finish the authorization started
        // in authorization().
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Prefill runs whenever data is non-null for code 10086, regardless of resultCode. A
        // missing phone or password extra leaves that field empty.
        if (data != null) {
            if (requestCode == 10086) {
                String phone = data.getStringExtra("phone");
                String password = data.getStringExtra("password");
                et_account.setText(phone);
                et_psw.setText(password);
            }
        }
    }
}
