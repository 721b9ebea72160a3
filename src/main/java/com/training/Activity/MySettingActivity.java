/*
 * Settings screen that shows the app version and loads a server config (customer phone,
 * introduction and agreement text) as request type 2. From it the user can call the phone number,
 * open the introduction or agreement in WebviewActivity, log out, or delete the account as request
 * type 3. The reply handler treats every request type other than 3 as the config reply.
 * settingBean is shared between that handler and the click handlers, and clicks that need it are
 * blocked until it has data. Logging out, and a successful account deletion, both clear the stored
 * user, open LoginActivity and call ActivityManger.finshApp.
 */
package com.training.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.training.Base.ActivityManger;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.ResultEntity;
import com.training.Bean.SettingBean;
import com.training.R;
import com.training.Utils.APKVersionCodeUtils;
import com.training.Utils.MyDialog;
import com.training.Utils.PermissionUtils;

import java.util.HashMap;

public class MySettingActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView,View.OnClickListener{

    private View rl_phone,rl_xieyi;
    private TextView tv_mobile;
    private RelativeLayout rl_desc;
    private TextView tv_version;
    private TextView app_out;
    /**
     * Parsed config reply; it stays null until the config reply arrives and is parsed.
     */
    SettingBean settingBean;
    /**
     * Read once in initview and used later by the account deletion request.
     */
    private String userId;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        rl_phone=findViewById(R.id.rl_phone);
        rl_xieyi=findViewById(R.id.rl_xieyi);
        tv_mobile=(TextView) findViewById(R.id.tv_mobile);
        rl_desc=(RelativeLayout) findViewById(R.id.rl_desc);
        tv_version=(TextView) findViewById(R.id.tv_version);
        app_out=(TextView) findViewById(R.id.app_out1);
        app_out.setOnClickListener(this);
        findViewById(R.id.app_out2).setOnClickListener(this);
        tv_version.setText(APKVersionCodeUtils.getVerName(this));
        rl_desc.setOnClickListener(this);
        rl_xieyi.setOnClickListener(this);
        rl_phone.setOnClickListener(this);

        userId = shareference.getUserId();
        Log.e("userId",userId);
        getData();
    }
    private void getData(){
        HashMap<String,String> map=new HashMap<>();
        map.put("a","config_info");
        map.put("c","Message");
        getP().requestGet(2,urlManage.APP_URL,map);
    }
    /**
     * Account deletion request; its reply is handled by the requestType 3 branch.
     */
    private void getDataZx(){
        HashMap<String,String> map=new HashMap<>();
        map.put("a","delete_member");
        map.put("c","Member");
        map.put("user_id",userId);
        getP().requestGet(3,urlManage.APP_URL,map);
    }
    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void requestCurrencyView(int requestType, String response) {
        // Every type other than 3 is taken to be the config reply; only type 2 is ever sent for
        // it.
        if (requestType != 3) {
            settingBean=new Gson().fromJson(response,SettingBean.class);
            if(settingBean!=null){
                if(settingBean.getCode()==1){
                    tv_mobile.setText(settingBean.getData().getTel());
                }
            }
        } else {
            ResultEntity resultEntity = new Gson().fromJson(response, ResultEntity.class);
            showToast(resultEntity.getInfo());
            // The server message is shown whatever the result; the local session is cleared only
            // when the code is 1.
            if (resultEntity.getCode() == 1) {
                shareference.logoutUser();
                startActivity(new Intent(context, LoginActivity.class));
                ActivityManger.finshApp();
            }
        }
    }
    /**
     * If CALL_PHONE is not yet granted, it asks for it with request code 0 and returns.
     * onRequestPermissionsResult then calls this method again when the permission is granted, so
     * the confirm dialog appears right after the grant.
     */
    public void callPhone() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                    0);
        } else {
            if(TextUtils.isEmpty(settingBean.getData().getTel())){
                showToast("\u7535\u8bdd\u4e0d\u80fd\u4e3a\u7a7a");
                return;
            }
            MyDialog myDialog=new MyDialog(context);
            myDialog.setTitle("\u662f\u5426\u62e8\u6253\u5ba2\u670d\u7535\u8bdd");
            myDialog.setMessage(settingBean.getData().getTel());
            myDialog.setYesOnclickListener("\u786e\u5b9a", new MyDialog.onYesOnclickListener() {
                @SuppressLint("MissingPermission")
                @Override
                public void onYesClick() {
                    // ACTION_CALL places the call without going through the dialer; the permission
                    // was checked before this dialog was built, hence the lint suppression.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + settingBean.getData().getTel())));
                    myDialog.dismiss();
                }
            });
            myDialog.setNoOnclickListener("\u53d6\u6d88", new MyDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    myDialog.dismiss();
                }
            });
            myDialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        // Phone, intro and agreement read the config reply, which may not have come or may have failed
        if ((v == rl_phone || v == rl_desc || v == rl_xieyi) && (settingBean == null || settingBean.getData() == null)) {
            showToast("暂无数据");
            return;
        }
        // A dialog is created on every click but is set up and shown only for the logout and
        // account deletion items.
        MyDialog myDialog=new MyDialog(context);
        switch (v.getId()){
            case R.id.rl_phone:
                callPhone();
                break;
            case R.id.rl_desc:
                startActivity(new Intent(this,WebviewActivity.class).putExtra("title","\u7b80\u4ecb").putExtra("content",settingBean.getData().getJianjie()));
                break;
            case R.id.rl_xieyi:
                startActivity(new Intent(this,WebviewActivity.class).putExtra("title","\u534f\u8bae").putExtra("content",settingBean.getData().getXieyi()));
                break;
            // Logging out is local only: no request is sent, and the stored user is cleared before
            // the app's activities are finished.
            case R.id.app_out1:
                myDialog.setMessage("\u786e\u5b9a\u9000\u51fa\u767b\u5f55?");
                myDialog.setNoOnclickListener("\u53d6\u6d88", new MyDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        myDialog.dismiss();
                    }
                });
                myDialog.setYesOnclickListener("\u786e\u5b9a", new MyDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        myDialog.dismiss();
                        shareference.logoutUser();
                        startActivity(new Intent(context,LoginActivity.class));
                        ActivityManger.finshApp();
                    }
                });
                myDialog.show();
                break;
            // Account deletion waits for the type 3 reply, and only clears the session if the
            // server returns code 1.
            case R.id.app_out2:
                myDialog.setMessage("\u786e\u5b9a\u6ce8\u9500\u5e10\u53f7?");
                myDialog.setNoOnclickListener("\u53d6\u6d88", new MyDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        myDialog.dismiss();
                    }
                });
                myDialog.setYesOnclickListener("\u786e\u5b9a", new MyDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        myDialog.dismiss();
                        getDataZx();
                    }
                });
                myDialog.show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 matches callPhone. An empty result (request cancelled) is ignored, and a
        // denial shows the permission dialog.
        if (requestCode == 0 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Manifest.permission.CALL_PHONE.equals(permissions[0])) {
                    callPhone();
                }
            } else {
                PermissionUtils.showPermissionDialog(this);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected String settitle() {
        return "\u8bbe\u7f6e";
    }
}
