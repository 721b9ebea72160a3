/*
 * Second step of changing the phone number: the user enters a new number, requests an SMS code and
 * submits both. getCode() checks the number, sends request code 3 and starts a 60-second resend
 * countdown. bind() sends request code 1 with the stored user id, the code and the new phone. On a
 * reply of code "1", the new phone is saved locally and RESULT_OK is returned to the caller, which
 * ModifyMobileActivity waits for.
 */
package com.training.Activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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

public class ModifyMobile2Activity extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    private EditText et_mobile;
    private TextView tv_timer;
    private EditText et_code;
    private TextView tv_modify;
    CountTimer countTimer;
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
        return R.layout.activity_modify_mobile2;
    }

    @Override
    protected void initview() {
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_modify = (TextView) findViewById(R.id.tv_modify);
        tv_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        // Equivalent to a length of exactly 11 and a non-empty code. For example, a 10-digit
        // number or a blank code shows the toast and sends nothing. Only the length is checked
        // here, not the digits.
        if (!(et_mobile.getText().toString().length()!=11 || TextUtils.isEmpty(et_code.getText().toString()))){
            HashMap<String, String> map = new HashMap<>();
            map.put("a", "edit_phone");
            map.put("c", "Login");
            map.put("user_id", shareference.getUserId());
            map.put("code", et_code.getText().toString());
            map.put("phone", et_mobile.getText().toString());
            getP().requestGet(1, urlManage.APP_URL, map);
        }else {
            showToast("请输入正确信息");
        }

    }

    private void getCode() {
        String s = ValidateCompleteUtil.validatePhone(et_mobile.getText().toString());
        // validatePhone signals failure by returning this exact message; any other return value
        // lets the SMS request go out.
        if ("请确认您的电话是有效的！".equals(s)) {
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("a", "index");
            map.put("c", "Duanxin");
            map.put("phone", et_mobile.getText().toString());
            getP().requestGet(3, urlManage.APP_URL, map);
            // 60000 ms in total with 1000 ms ticks; a new timer is created on each successful
            // send.
            countTimer = new CountTimer(60000, 1000);
            countTimer.start();
        }
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        if (requestCode ==1){
            Result2Bean result2Bean = new Gson().fromJson(result, Result2Bean.class);
            // A null parse or any code other than "1" leaves the screen as it is, with no message.
            if (result2Bean!=null){
                if (result2Bean.getCode().equals("1")){
                    shareference.saveUserLoginPhone(et_mobile.getText().toString());
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching tv_timer after the activity is gone.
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
            // Integer division truncates, so 59400 ms left shows 59s. The view is made unclickable
            // on every tick so no second code can be requested mid-count.
            tv_timer.setText("重新发送" + millisUntilFinished / 1000 + "s");
            tv_timer.setClickable(false);
            tv_timer.setTextColor(Color.parseColor("#999999"));
            tv_timer.setBackground(getResources().getDrawable(R.drawable.check_code_2_shape));

        }

        @Override
        public void onFinish() {
            // Restores the resend text, colours and clickability once the full countdown has run.
            tv_timer.setText("重新获取验证码");
            tv_timer.setTextColor(Color.parseColor("#0092FF"));
            tv_timer.setBackground(getResources().getDrawable(R.drawable.check_code_shape));
            tv_timer.setClickable(true);
        }
    }
}
