/*
 * First step of changing the phone number: verifies the current number with an SMS code before
 * opening ModifyMobile2Activity. The current number arrives as the "phone" extra and prefills the
 * field. getCode() requests a code as request code 1 and runs a 60-second resend countdown, and
 * check() sends the number and code as request code 4. Only code 4 replies are handled. Success
 * opens the second step with request code 100, and its RESULT_OK is passed back up so both screens
 * close together.
 */
package com.training.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.Result2Bean;
import com.training.R;
import com.training.Utils.ValidateCompleteUtil;

import java.util.HashMap;

public class ModifyMobileActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {


    private EditText et_mobile;
    private EditText et_code;
    private TextView tv_modify;
    CountTimer countTimer;
    private TextView tv_timer;
    private String phone;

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

    }

    @Override
    protected String settitle() {
        return "修改手机号";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.activity_modify_mobile;
    }

    @Override
    protected void initview() {
        // May be null if the caller omits the extra; it is also forwarded unchanged to the second
        // step.
        phone = getIntent().getStringExtra("phone");
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        et_mobile.setText(phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_modify = (TextView) findViewById(R.id.tv_modify);
        tv_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        tv_modify.setText("下一步");
        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    private void check() {
            // Neither field is checked locally; empty values are sent and the reply decides.
            HashMap<String, String> map = new HashMap<>();
            map.put("a", "verify_old_phone");
            map.put("c", "Login");
            map.put("phone", et_mobile.getText().toString());
            map.put("code", et_code.getText().toString());
            getP().requestGet(4, urlManage.APP_URL, map);
    }

    private void getCode() {
        String s = ValidateCompleteUtil.validatePhone(et_mobile.getText().toString());
        if ("请确认您的电话是有效的！".equals(s)) {
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("a", "index");
            map.put("c", "Duanxin");
            map.put("phone", et_mobile.getText().toString());
            // Replies to this request code are not handled in requestCurrencyView, so only the
            // countdown shows that a send happened.
            getP().requestGet(1, urlManage.APP_URL, map);
            countTimer = new CountTimer(60000, 1000);
            countTimer.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the second step under code 100 closes this screen. Backing out of
        // the second step leaves the user here to retry.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        if (requestCode == 4) {
            Result2Bean result2Bean = new Gson().fromJson(result, Result2Bean.class);
            // A null parse or any code other than "1" shows the error toast and keeps the user on
            // this step.
            if (result2Bean != null && result2Bean.getCode().equals("1")) {
                startActivityForResult(new Intent(this, ModifyMobile2Activity.class).putExtra("phone",phone),100);
            }else {
                showToast("验证码错误");
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Same countdown display as the second step: 59400 ms left shows 59s, and the resend
            // view stays unclickable until onFinish.
            tv_timer.setText("重新发送" + millisUntilFinished / 1000 + "s");
            tv_timer.setClickable(false);
            tv_timer.setTextColor(Color.parseColor("#999999"));
            tv_timer.setBackground(getResources().getDrawable(R.drawable.check_code_2_shape));

        }

        @Override
        public void onFinish() {
            tv_timer.setText("重新获取验证码");
            tv_timer.setTextColor(Color.parseColor("#0092FF"));
            tv_timer.setBackground(getResources().getDrawable(R.drawable.check_code_shape));
            tv_timer.setClickable(true);
        }
    }
}
