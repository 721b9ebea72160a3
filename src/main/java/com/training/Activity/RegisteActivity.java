/*
 * Lets a user register with a phone number, an SMS code and a password entered twice, then hands
 * the phone and password back to the activity that opened this screen. Text watchers set the state
 * of the buttons: a phone number of exactly 11 characters enables the code button, and the
 * register button's background changes with how many fields are filled. Tapping the code button
 * checks the phone, sends request type 1 through the presenter and starts a 60-second countdown
 * that locks the button. Tapping register checks the fields and sends request type 2. Both replies
 * come back through requestCurrencyView, which does more than show a toast only when a type 2
 * reply reports success.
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

public class RegisteActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    private EditText et_account;
    private EditText et_code;
    private EditText et_psw, et_psw2;
    private ImageView iv_eye_1, iv_eye_2, iv_phone;
    /**
     * Visibility flags for the two password fields. Both start false (hidden), so the first tap on
     * an eye icon shows the text.
     */
    private boolean isOPenEye1, isOPenEye2;
    private TextView tv_registe, tv_code;

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_registe;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "注册";
    }

    /**
     * Failed requests are not handled here, so the screen changes only on replies that reach
     * requestCurrencyView.
     */
    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        // The views are looked up before any listener is attached below, because every listener
        // reads these fields when it fires.
        iv_eye_1 = (ImageView) findViewById(R.id.iv_eye_1);
        iv_eye_2 = (ImageView) findViewById(R.id.iv_eye_2);
        tv_registe = (TextView) findViewById(R.id.tv_registe);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        et_psw2 = (EditText) findViewById(R.id.et_psw2);
        et_psw = (EditText) findViewById(R.id.et_psw);
        et_code = (EditText) findViewById(R.id.et_code);
        et_account = (EditText) findViewById(R.id.et_account);
        tv_code = (TextView) findViewById(R.id.tv_code);
        iv_eye_1.setOnClickListener(this);
        iv_eye_2.setOnClickListener(this);
        //一键清除
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the account watcher with length 0, which hides this icon
                // and disables the code button.
                et_account.setText("");
            }
        });
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //一 检查删除叉图标的显示
                if (s.length() != 0) {
                    iv_phone.setVisibility(View.VISIBLE);
                } else {
                    iv_phone.setVisibility(View.INVISIBLE);
                }
                //限制手机号码长度
                if (s.length() == 11) {
                    //获取验证码按钮可点击
                    tv_code.setTextColor(Color.parseColor("#0092FF"));
                    // The button is enabled only at exactly 11 characters. Typing the 11th digit
                    // enables it, and typing a 12th or deleting back to 10 disables it again.
                    tv_code.setBackground(getResources().getDrawable(R.drawable.check_code_shape));
                    tv_code.setEnabled(true);
                } else {
                    //不可点击字体变成灰色
                    tv_code.setTextColor(Color.parseColor("#CCCCCC"));
                    tv_code.setBackground(getResources().getDrawable(R.drawable.check_code_2_shape));
                    tv_code.setEnabled(false);

                }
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
                // check() reads all four fields but is called only from the password, confirmation
                // and code watchers. The register background therefore refreshes only when one of
                // those three fields changes.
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
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        tv_registe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRegiste();
            }
        });
    }

    /**
     * The phone counts as invalid only when the validator returns that one exact message. Any
     * other return lets the code request go out.
     */
    private void getCode() {
        //验证手机号是否有效
        String phoneNumber = et_account.getText().toString();
        String checkResult = ValidateCompleteUtil.validatePhone(phoneNumber);
        if ("请确认您的电话是有效的！".equals(checkResult)) {
            Toast.makeText(context, checkResult, Toast.LENGTH_SHORT).show();
        } else {
            // The request is sent as GET query parameters, and the raw account text goes in as
            // phone.
            HashMap<String, String> map = new HashMap<>();
            map.put("a", "index");
            map.put("c", "Duanxin");
            map.put("phone", et_account.getText().toString());
            getP().requestGet(1, urlManage.APP_URL, map);
            // The countdown starts as soon as the request is handed to the presenter, before any
            // reply arrives. A new CountTimer replaces the one this field referred to before.
            countTimer = new CountTimer(60 * 1000, 1000);
            countTimer.start();
        }
    }

    /**
     * The checks run in order and stop at the first failure, so only one toast shows. The phone
     * must be exactly 11 characters, then the password, the confirmation and the code must each be
     * non-empty.
     */
    private void goRegiste() {
        String phone = et_account.getText().toString();
        String psw = et_psw.getText().toString();
        String psw2 = et_psw2.getText().toString();
        String code = et_code.getText().toString();
        //手机合法性认证
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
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
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", psw);
        map.put("confirm_pw", psw2);
        // Request type 2 is matched in requestCurrencyView. On success, that handler reads the
        // phone and password back from the fields, so they must not be cleared before the reply
        // arrives.
        // The passwords go in the POST body, not in the URL
        getP().requestPost2(2, urlManage.APP_URL + "?m=api&c=Login&a=phone_register", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eye_1:
                // Each tap flips the flag, then sets the input type and the icon to match it.
                isOPenEye1 = !isOPenEye1;
                if (isOPenEye1) {
                    //密码可见
                    et_psw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_eye_1.setImageResource(R.drawable.ic_eye_open);
                } else {
                    //密码不可见
                    et_psw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    iv_eye_1.setImageResource(R.drawable.ic_eye);

                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character. For a 6-character password the selection is set to 6.
                et_psw.setSelection(et_psw.getText().length());
                break;
            case R.id.iv_eye_2:
                isOPenEye2 = !isOPenEye2;
                if (isOPenEye2) {
                    //密码可见
                    et_psw2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_eye_2.setImageResource(R.drawable.ic_eye_open);
                } else {
                    //密码不可见
                    et_psw2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    iv_eye_2.setImageResource(R.drawable.ic_eye);

                }
                // The same cursor reset as for the first field.
                et_psw2.setSelection(et_psw2.getText().length());
                break;
        }
    }

    //根据输入情况切换注册按钮背景
    private void check() {
        // Only the background of the register button changes here. Its click listener stays
        // attached whatever this method decides, so goRegiste runs its own checks on every tap.
        if (!TextUtils.isEmpty(et_account.getText().toString()) &&
                !TextUtils.isEmpty(et_code.getText().toString()) &&
                !TextUtils.isEmpty(et_psw.getText().toString()) &&
                !TextUtils.isEmpty(et_psw2.getText().toString())) {
            tv_registe.setBackgroundResource(R.drawable.bg_login_btn);
        } else {
            tv_registe.setBackgroundResource(R.drawable.bg_btn_un);
        }

    }


    @Override
    public void requestCurrencyView(int whichType, String josn) {
        // Every reply, of either request type, is parsed as ResultEntity and its info message is
        // shown as a toast before the switch on the type.
        ResultEntity entity = new Gson().fromJson(josn, ResultEntity.class);
        showToast(entity.getInfo());
        switch (whichType) {
            case 1:
                // A code request reply needs nothing beyond the toast, because the countdown
                // already started when the request was sent.
                break;
            case 2:
                // Success is a code of 1. Any other code leaves the screen open with only the
                // toast shown.
                if (entity.getCode() == 1) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", et_account.getText().toString());
                    bundle.putString("password", et_psw.getText().toString());
                    intent.putExtras(bundle);
                    // Result code 27 and the phone and password extras go to the activity that
                    // started this one for a result, and finish() then closes the screen.
                    setResult(27, intent);
                    finish();
                }

                break;
        }

    }


    /**
     * Holds the latest countdown so that onDestroy can stop it. It stays null until the first code
     * request.
     */
    CountTimer countTimer;

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating tv_code after the activity is destroyed.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Declared as an inner, non-static class so that its callbacks can reach tv_code and
     * getResources of this activity.
     */
    class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The seconds come from integer division. The first tick, with about 60000 ms left,
            // shows 60s, and 59999 ms left shows 59s.
            tv_code.setText("重新发送" + millisUntilFinished / 1000 + "s");
            tv_code.setClickable(false);
            tv_code.setTextColor(Color.parseColor("#CCCCCC"));
            tv_code.setBackground(getResources().getDrawable(R.drawable.check_code_2_shape));

        }

        @Override
        public void onFinish() {
            // Restores the active colours and clickability, so the user can ask for another code.
            tv_code.setText("重新获取");
            tv_code.setTextColor(Color.parseColor("#0092FF"));
            tv_code.setBackground(getResources().getDrawable(R.drawable.check_code_shape));
            tv_code.setClickable(true);

        }
    }
}
