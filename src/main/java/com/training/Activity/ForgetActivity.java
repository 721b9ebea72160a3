/*
 * Runs the forgot-password screen: the user enters a phone number, asks for an SMS code, types a
 * new password twice and submits. Text watchers on all four inputs call check() to restyle the
 * submit button, and the phone watcher also turns the code button on only at exactly 11
 * characters. getCode sends request type 1 and starts a 60-second countdown that locks the code
 * button; goReset checks the fields and posts request type 2. Every reply's info text is toasted,
 * and a successful type-2 reply hands the phone and new password back to the caller with result
 * code 27 and closes the screen.
 */
package com.training.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.ResultEntity;
import com.training.R;
import com.training.Utils.ValidateCompleteUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    /**
     * Created anew by each successful getCode call and cancelled in onDestroy so it cannot tick
     * after the screen is gone.
     */
    private CountTimer countTimer;

    private ImageView iv_eye_1;
    private ImageView iv_eye_2;
    /**
     * Starts false, so both password fields begin masked; each eye tap flips its own flag.
     */
    private boolean isOPenEye1;

    private TextView tv_registe;
    private boolean isOPenEye2;
    private ImageView iv_phone;
    private EditText et_psw2;
    private EditText et_psw;
    private EditText et_code;
    private EditText et_account;
    private TextView tv_code;

    @Override
    protected void initview() {
        iv_eye_1 = findViewById(R.id.iv_eye_1);
        iv_eye_2 = findViewById(R.id.iv_eye_2);
        tv_registe = findViewById(R.id.tv_registe);
        iv_phone = findViewById(R.id.iv_phone);
        et_psw2 = findViewById(R.id.et_psw2);
        et_psw = findViewById(R.id.et_psw);
        et_code = findViewById(R.id.et_code);
        et_account = findViewById(R.id.et_account);
        tv_code = findViewById(R.id.tv_code);


        iv_eye_1.setOnClickListener(this);
        iv_eye_2.setOnClickListener(this);

        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the phone watcher, which then hides this clear icon.
                et_account.setText("");
            }
        });

        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    iv_phone.setVisibility(View.VISIBLE);
                } else {
                    iv_phone.setVisibility(View.INVISIBLE);
                }

                // Only exactly 11 characters turn the code button on: 10 or 12 characters leave it
                // grey and disabled.
                if (s.length() == 11) {
                    tv_code.setTextColor(Color.parseColor("#0092FF"));
                    tv_code.setBackground(getResources().getDrawable(R.drawable.check_code_shape));
                    tv_code.setEnabled(true);
                    // check() runs in both branches so the submit button's style follows every
                    // phone edit.
                    check();
                } else {
                    tv_code.setTextColor(Color.parseColor("#CCCCCC"));
                    tv_code.setBackground(getResources().getDrawable(R.drawable.check_code_2_shape));
                    tv_code.setEnabled(false);
                    check();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        tv_registe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goReset();
            }
        });

        et_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_psw2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getCode() {
        // validatePhone returns a message, and only its exact invalid-phone text counts as
        // failure; any other returned string lets the request go ahead.
        String s = ValidateCompleteUtil.validatePhone(et_account.getText().toString());
        if ("请确认您的电话是有效的！".equals(s)) {
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("a", "index");
            params.put("c", "Duanxin");
            params.put("phone", et_account.getText().toString());
            // Type 1 reply is only toasted in requestCurrencyView; the countdown below starts
            // right away, without waiting for it.
            getP().requestGet(1, urlManage.APP_URL, params);
            // 60000 ms in 1000 ms steps: the label counts down in whole seconds for about a
            // minute, then onFinish restores the button.
            countTimer = new CountTimer(60000, 1000);
            countTimer.start();
        }
    }

    private void goReset() {
        String s = et_account.getText().toString();
        String psw = this.et_psw.getText().toString();
        String psw2 = this.et_psw2.getText().toString();
        String code = et_code.getText().toString();
        // Checks run in order (phone, password, confirm password, code), and the first failure
        // shows its toast and stops.
        if (TextUtils.isEmpty(s) || s.length() != 11) {
            showToast("请填写正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(psw2)) {
            showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        // Both passwords are sent, as password and confirm_pw; this method only checks that each
        // is non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("phone", s);
        params.put("code", code);
        params.put("password", psw);
        params.put("confirm_pw", psw2);
        // The passwords go in the POST body, not in the URL
        getP().requestPost2(2, urlManage.APP_URL + "?m=api&c=Login&a=forget_password", params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eye_1: {
                isOPenEye1 = !isOPenEye1;
                if (isOPenEye1) {
                    // Visible variation shows the password as plain text; the else branch restores
                    // text class with password masking.
                    et_psw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_eye_1.setImageResource(R.drawable.ic_eye_open);
                } else {
                    et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_eye_1.setImageResource(R.drawable.ic_eye);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                et_psw.setSelection(et_psw.getText().length());
                break;
            }
            case R.id.iv_eye_2: {
                isOPenEye2 = !isOPenEye2;
                if (isOPenEye2) {
                    iv_eye_2.setImageResource(R.drawable.ic_eye_open);

                    et_psw2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_psw2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_eye_2.setImageResource(R.drawable.ic_eye);
                }
                et_psw2.setSelection(et_psw2.getText().length());
                break;
            }
        }
    }

    /**
     * Only restyles tv_registe from whether all four fields are non-empty; taps still go to
     * goReset, which does its own checks.
     */
    private void check() {
        if (TextUtils.isEmpty(et_account.getText().toString()) || TextUtils.isEmpty(et_code.getText().toString()) || TextUtils.isEmpty(et_psw.getText().toString()) || TextUtils.isEmpty(et_psw2.getText().toString())) {
            this.tv_registe.setBackgroundResource(R.drawable.bg_btn_un);
        } else {
            this.tv_registe.setBackgroundResource(R.drawable.bg_login_btn);
        }
    }

    @Override
    public void requestCurrencyView(int requestType, String bb) {
        // Replies of both types are parsed as ResultEntity and their info text is toasted, whether
        // the request succeeded or not.
        ResultEntity resultEntity = new Gson().fromJson(bb, ResultEntity.class);
        showToast(resultEntity.getInfo());
        if (requestType == 2 && resultEntity.getCode() == 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("phone", et_account.getText().toString());
            bundle.putString("password", et_psw.getText().toString());
            intent.putExtras(bundle);
            // Result code 27 carries the phone and new password back to whichever screen started
            // this one.
            setResult(27, intent);
finish();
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
        return "忘记密码";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_forget;
    }

    @Override
    protected void onDestroy() {
        // timer is null when no code was ever requested.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    /*倒计时*/
    class CountTimer extends CountDownTimer {
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left: 45000 ms remaining shows 45s.
            tv_code.setText("重新发送" + millisUntilFinished / 1000 + "s");
            // The countdown locks the button with setClickable, while the phone watcher uses
            // setEnabled; onFinish makes it clickable again.
            tv_code.setClickable(false);
            tv_code.setTextColor(Color.parseColor("#CCCCCC"));
            tv_code.setBackground(getResources().getDrawable(R.drawable.check_code_2_shape));
        }

        @Override
        public void onFinish() {
            tv_code.setText("重新获取");
            tv_code.setTextColor(Color.parseColor("#0092FF"));
            tv_code.setBackground(getResources().getDrawable(R.drawable.check_code_shape));
            tv_code.setClickable(true);
        }
    }

}
