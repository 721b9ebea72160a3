/*
 * Shows the user's account balance, loaded from member_detail as request type 2 on every resume,
 * and links to the payment detail list and the top-up screen. The layout has its own back icon,
 * which calls finish.
 */
package com.training.Activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.PersonBean;
import com.training.R;

import java.util.HashMap;

public class MyWalletActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView,View.OnClickListener{

    private TextView tv_balance,tv_detail,tv_input;
    private ImageView iv_back;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        iv_back=(ImageView) findViewById(R.id.iv_back112);
        tv_balance=(TextView) findViewById(R.id.tv_balance);
        tv_detail=(TextView) findViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(this);
        tv_input=(TextView) findViewById(R.id.tv_input);
        tv_input.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes the balance show any change made on the screens opened
        // from here, such as a top-up.
        getMyInfo();
    }

    private void getMyInfo(){
        HashMap<String,String> map=new HashMap<>();
        map.put("a","member_detail");
        map.put("c","Member");
        map.put("user_id",shareference.getUserId());
        getP().requestGet(2,urlManage.APP_URL,map);
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void requestCurrencyView(int requestType, String response) {
        // This screen sends only one request type, so every reply is read as member detail; a null
        // reply or a code other than "1" leaves the previous balance text unchanged.
        PersonBean personBean=new Gson().fromJson(response,PersonBean.class);
        if(personBean!=null){
            if(personBean.getCode().equals("1")){
                // Concatenating with an empty string turns the account value into text whatever
                // its type.
                tv_balance.setText(""+personBean.getData().getAccount());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_detail:
                startActivity(new Intent(this,PayDetailActivity.class));
                break;
            case R.id.tv_input:
                startActivity(new Intent(this,MyInputMoneyActivity.class));
                break;
            // Back icon from the layout, used because hidetitle returns true for this screen.
            case R.id.iv_back112:
                finish();
                break;
        }

    }

    @Override
    protected boolean hidetitle() {
        return true;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected String settitle() {
        return "\u6211\u7684\u94b1\u5305";
    }
}
