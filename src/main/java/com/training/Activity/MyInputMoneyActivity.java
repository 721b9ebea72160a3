/*
 * Tops up the user's balance by WeChat Pay or Alipay. The user enters an amount and picks a method
 * through PayChooseDialog. Tapping tv_input creates an order (type 1), and its orderId is used to
 * fetch payment parameters (type 2). These are then handed to the WeChat SDK or to Alipay's
 * PayTask. After a payment, callBackOrder (type 3) reports the order to the server and the screen
 * closes. For WeChat this follows a static flag in WXPayEntryActivity checked in onResume; for
 * Alipay it follows a 9000 status from the handler.
 */
package com.training.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.CreateInputOrderBean;
import com.training.Bean.Result2Bean;
import com.training.Bean.ResultBean;
import com.training.Bean.WxPayBean;
import com.training.R;
import com.training.Utils.Const;
import com.training.Utils.EditTextUtil;
import com.training.Widget.PayChooseDialog;
import com.training.pay.PayResult;
import com.training.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的-充值
 */
public class MyInputMoneyActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {


    /**
     * Marks the Alipay result messages posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private TextView tv_input, tv_pay_type;
    private EditText et_num;
    /**
     * Sent as price_type when the order is created, and read again when the type 2 reply arrives
     * to choose how to parse it.
     */
    private int payType = 1;//1微信，2支付宝
    /**
     * Set only when order creation returns code "1"; requestOrder and callBackOrder both send it.
     */
    private String orderId;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field uses the small size of 12; typed text switches to 50, and
            // EditTextUtil.keepTwoDecimals is applied to the field.
            if (TextUtils.isEmpty(s)) {
                et_num.setTextSize(12);
            } else {
                et_num.setTextSize(50);
                EditTextUtil.keepTwoDecimals(et_num, 8);

            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        tv_input = (TextView) findViewById(R.id.tv_input);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_input.setOnClickListener(this);
        tv_pay_type.setOnClickListener(this);
        et_num = (EditText) findViewById(R.id.et_num);
        et_num.setTextSize(12);
        et_num.addTextChangedListener(textWatcher);

    }

    /**
     * 生成订单号
     */
    private void getOrder() {
        // The method and controller go in as "a" and "c" params on APP_URL; price is the raw text
        // of et_num.
        HashMap<String, String> param = new HashMap<>();
        param.put("a", "create_cz_order");
        param.put("c", "Order");
        param.put("user_id", shareference.getUserId());
        param.put("price", et_num.getText().toString());
        param.put("price_type", payType + "");
        getP().requestGet(1, urlManage.APP_URL, param);
    }

    /**
     * 支付时时间请求
     */
    private void requestOrder() {

        // Request type 2 fetches payment parameters for orderId; the reply shape depends on
        // payType.
        HashMap<String, String> param = new HashMap<>();
        param.put("a", "pay_order");
        param.put("c", "Pay");
        param.put("user_id", shareference.getUserId());
        param.put("order_id", orderId);
        getP().requestGet(2, urlManage.APP_URL, param);

    }


    /**
     * Copies the server-signed fields into a PayReq and sends it to the WeChat app. The API object
     * is built with Const.WX_APP_ID, while req.appId comes from the reply. packageValue is the
     * fixed "Sign=WXPay" used by WeChat app payments.
     */
    private void sendWxOrder(WxPayBean.DataBean resultBean) {
        final IWXAPI iwxapi;
        PayReq req;
        req = new PayReq();
        iwxapi = WXAPIFactory.createWXAPI(this, Const.WX_APP_ID);
        req.appId = resultBean.getAppid();
        req.partnerId = resultBean.getPartnerid();
        req.prepayId = resultBean.getPrepayid();
        req.nonceStr = resultBean.getNoncestr();
        req.timeStamp = resultBean.getTimestamp() + "";
        req.packageValue = "Sign=WXPay";
        req.sign = resultBean.getSign();
        iwxapi.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before calling back, so a later resume does not report the same
        // payment twice.
        if (WXPayEntryActivity.isWxPaySuccess) {
            WXPayEntryActivity.isWxPaySuccess = false;
            Log.e("ss", "onResume");
            callBackOrder();
        }
    }

    /**
     * Request type 3 asks the server to confirm payment of orderId; it carries no user_id.
     */
    private void callBackOrder() {
        HashMap<String, String> param = new HashMap<>();

        param.put("a", "callback");
        param.put("c", "Pay");
        param.put("order_id", orderId);
        getP().requestGet(3, urlManage.APP_URL, param);
    }

    @Override
    public void requestCurrencyView(int requestType, String body) {
        Log.e("ss", "body=" + body);
        if (requestType == 1) {
            CreateInputOrderBean orderBean = new Gson().fromJson(body, CreateInputOrderBean.class);
            // The code is compared as the string "1"; any other code shows the server's info text.
            if (orderBean.getCode().equals("1")) {
                orderId = orderBean.getOrder_id();
                requestOrder();

            } else {
                showToast(orderBean.getInfo() + "");

            }
        } else if (requestType == 2) {
            // WeChat replies parse as WxPayBean; a code other than 1 is ignored.
            if (payType == 1) {
                WxPayBean resultBean = new Gson().fromJson(body, WxPayBean.class);
                if (resultBean.getCode() == 1)
                    sendWxOrder(resultBean.getData());
            } else {
                // For Alipay, the reply's data string is the signed order info passed to PayTask.
                Result2Bean orderBean = new Gson().fromJson(body, Result2Bean.class);
                requestPay(orderBean.getData());
            }
        } else if (requestType == 3) {
            Result2Bean orderBean = new Gson().fromJson(body, Result2Bean.class);

            // Codes 1, 2 and 3 each show their own toast; the screen finishes after any type 3
            // reply.
            if (orderBean.getCode().equals("1")) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
            }
            if (orderBean.getCode().equals("2")) {
                Toast.makeText(this, "信息更新失败", Toast.LENGTH_LONG).show();
            }
            if (orderBean.getCode().equals("3")) {
                Toast.makeText(this, "订单已支付", Toast.LENGTH_LONG).show();
            }

            finish();
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result map
     * to mHandler.
     */
    private void requestPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MyInputMoneyActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the UI thread
     * and can make requests and show toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.e("ss", "resultInfo=" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知
                        try {
                            // If the result JSON has no alipay_trade_app_pay_response, the log
                            // line throws, the exception is caught, and callBackOrder is skipped.
                            ResultBean resultBean = new Gson().fromJson(resultInfo, ResultBean.class);
                            Log.e("ss", "trade_no=" + resultBean.getAlipay_trade_app_pay_response().getOut_trade_no());

                            if (TextUtils.isEmpty(resultBean.getAlipay_trade_app_pay_response().getOut_trade_no())) {
                            }

                            // 支付成功回调服务器
                            callBackOrder();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_input:
                getOrder();
                break;
            case R.id.tv_pay_type:
                PayChooseDialog payChooseDialog = new PayChooseDialog(this);
                payChooseDialog.show();
                payChooseDialog.setCallBack(new PayChooseDialog.ChooseCallBack() {
                    @Override
                    public void callBack(int type) {
                        // Dialog type 0 selects WeChat (payType 1); any other value selects Alipay
                        // (payType 2).
                        if (type == 0) {
                            payType = 1;
                            tv_pay_type.setText("微信支付");
                        } else {
                            payType = 2;
                            tv_pay_type.setText("支付宝支付");
                        }

                    }
                });

                break;


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Failed requests do nothing here.
     */
    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.activity_my_input_money;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "充值";
    }
}
