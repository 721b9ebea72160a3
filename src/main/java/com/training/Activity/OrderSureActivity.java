/*
 * Confirms a course purchase and carries it through payment. The course bean comes in the intent;
 * initview shows it, then the member_detail request fetches the balance, which is compared with
 * the coupon-adjusted price to decide whether balance payment is offered. Every server call goes
 * through the presenter with a type number that requestCurrencyView switches on: 1 coupon check, 2
 * member info, 3 order creation, 4 payment parameters, 5 payment confirmation. Paying runs 3;
 * balance payment then finishes, while WeChat or Alipay run 4, hand the parameters to that SDK
 * and, on success, run 5 with the stored orderId.
 */
package com.training.Activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.BuyOrderBean;
import com.training.Bean.CouponResultBean;
import com.training.Bean.CourseDetailBean;
import com.training.Bean.PersonBean;
import com.training.Bean.Result2Bean;
import com.training.Bean.ResultBean;
import com.training.Bean.WxPayBean;
import com.training.R;
import com.training.Utils.Const;
import com.training.Utils.MyDialog;
import com.training.pay.PayResult;
import com.training.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSureActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {

    /**
     * Course passed in as the "bean" extra; its price, line type, image and id drive the display,
     * the totals and the order request.
     */
    private CourseDetailBean.DataBean bean;
    private ImageView iv_order;
    private TextView tv_real_price;
    private TextView tv_pay;
    private View ll_zfb;
    private View ll_wx;
    private View ll_change;
    private View ll_offline;
    private TextView tv_address;
    private EditText et_name;
    private EditText et_phone;
    private ImageView iv_balance_check;
    private ImageView iv_zfb;
    private ImageView iv_wx;
    private List<ImageView> mList = new ArrayList<>();
    private ImageView add_coupon;
    private TextView tv_coupon;
    private TextView tv_price;
    private TextView tv_title;
    private TextView tv_content;
    /**
     * Set only after a coupon checks out as usable; when non-null, createOrder adds voucher_id and
     * vou_money to the order.
     */
    CouponResultBean couponResultBeans;
    /**
     * Last member_detail reply; checkBalance returns without changes while it or its data is null.
     */
    PersonBean personBean;
    private TextView tv_balance;
    private double realPrice;   //实际支付金额
    /**
     * Starts at 0 when no method row has been tapped; createOrder still sends it, and a successful
     * type-3 reply then matches no branch, so nothing follows.
     */
    private int payType;    //1-微信支付；2-支付宝支付；3-余额支付
    /**
     * Server order id from the type-3 reply, reused by both the pay_order request and the payment
     * callback, so it has to be set before either runs.
     */
    private String orderId;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        bean = (CourseDetailBean.DataBean) getIntent().getSerializableExtra("bean");
        tv_real_price = (TextView) findViewById(R.id.tv_real_price);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        ll_zfb = findViewById(R.id.ll_zfb);
        ll_wx = findViewById(R.id.ll_wx);
        ll_change = findViewById(R.id.ll_change);
        ll_offline = findViewById(R.id.ll_offline);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_balance_check = (ImageView) findViewById(R.id.iv_balance_check);
        iv_zfb = (ImageView) findViewById(R.id.iv_zfb);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_order = (ImageView) findViewById(R.id.iv_order);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        add_coupon = (ImageView) findViewById(R.id.add_coupon);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_title = (TextView) findViewById(R.id.tv_title1);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_balance = (TextView) findViewById(R.id.tv_balance);

        tv_price.setText("¥" + bean.getPrice());
        tv_title.setText(bean.getTitle());
        tv_content.setText(bean.getSc_count());
        add_coupon.setOnClickListener(this);
        ll_change.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        ll_zfb.setOnClickListener(this);
        tv_pay.setOnClickListener(this);

        mList.add(iv_balance_check);
        mList.add(iv_wx);
        mList.add(iv_zfb);
        Glide.with(OrderSureActivity.this)
                .load(bean.getImg())
                .into(iv_order);
        // realPrice starts at the full course price, e.g. "199" gives 199.0, and is lowered only
        // when a coupon is accepted.
        realPrice = Double.parseDouble(bean.getPrice());
        tv_real_price.setText("实付金额：¥" + (realPrice));
        // Line type "2" marks an offline course: the address row is shown, and createOrder then
        // requires a name and phone.
        if (bean.getLine_type().equals("2")) {
            ll_offline.setVisibility(View.VISIBLE);
            tv_address.setText("" + bean.getAddress());
        } else {
            ll_offline.setVisibility(View.GONE);
        }
        // The balance request is sent last so that the views its reply updates are already bound.
        getMyInfo();
    }

    /**
     * Opens a dialog for a coupon code; a non-empty code starts the type-1 check, and the dialog
     * closes on OK either way.
     */
    private void input_coupon() {
        final View view = LayoutInflater.from(this)
                .inflate(R.layout.layout_coupon, null);
        final AlertDialog allDialog = new AlertDialog.Builder(this).setView(view).create();
        allDialog.show();
        allDialog.setCanceledOnTouchOutside(true);
        allDialog.setCancelable(true);
        final TextView okView = (TextView) view.findViewById(R.id.tv_ok);
        final ImageView colseView = (ImageView) view.findViewById(R.id.iv_close);
        colseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allDialog.dismiss();
            }
        });
        final EditText et_num = (EditText) view.findViewById(R.id.et_num);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_num.getText().toString())) {
                    check(et_num.getText().toString());
                }
                allDialog.dismiss();
            }
        });

    }

    /**
     * 验证优惠券是否有效
     */
    private void check(String toString) {
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "check_voucher");
        map.put("c", "Order");
        map.put("voucher", toString);
        // The action and controller travel as parameters on the base URL; the reply comes back as
        // type 1.
        getP().requestGet(1, urlManage.APP_URL, map);
    }


    @Override
    public void requestCurrencyView(int type, String json) {
        if (type == 1) {
            CouponResultBean bean = new Gson().fromJson(json, CouponResultBean.class);

            if (bean.getCode().equals("1")) {
                // Only code "1" with is_use "1" applies the coupon. The price is recomputed from
                // the course price rather than from the current realPrice, so a later coupon
                // replaces an earlier one, e.g. 199 - 20 = 179.0; checkBalance then decides again
                // whether the balance covers it.
                if (bean.getData().getIs_use().equals("1")) {
                    this.couponResultBeans = bean;
                    tv_coupon.setText("(已抵用" + couponResultBeans.getData().getMoney() + "元)");
                    realPrice = Double.parseDouble(this.bean.getPrice()) - Double.parseDouble(couponResultBeans.getData().getMoney());
                    tv_real_price.setText("实际金额：¥" + realPrice);
                    checkBalance();
                } else {
                    showToast("优惠券已被使用");
                }

            } else if (bean.getCode().equals("2")) {
                showToast("优惠券不存在");
            } else if (bean.getCode().equals("3")) {
                showToast("优惠券已被使用");
            }

        } else if (type == 2) {
            // The balance line is filled only for code "1", but checkBalance runs either way and
            // returns early when the data is missing.
            personBean = new Gson().fromJson(json, PersonBean.class);
            if (personBean != null && personBean.getCode().equals("1")) {
                tv_balance.setText("余额支付(账户余额：¥" + personBean.getData().getAccount() + ")");
            }
            checkBalance();
        } else if (type == 3) {
            BuyOrderBean buyOrderBean = new Gson().fromJson(json, BuyOrderBean.class);
            // For balance payment no further request is made and the screen finishes with
            // RESULT_OK; for WeChat and Alipay the new order id is stored and the type-4 request
            // fetches the payment parameters.
            if (buyOrderBean.getCode().equals("1")) {
                if (payType == 3) {
                    setResult(RESULT_OK);
                    finish();
                } else if (payType == 1) {
                    orderId = "" + buyOrderBean.getOrder_id();
                    requestOrder();
                } else if (payType == 2) {
                    orderId = "" + buyOrderBean.getOrder_id();
                    requestOrder();
                }
            }
        } else if (type == 4) {
            //获取订单
            if (payType == 1) {
                // With WeChat chosen, the reply carries the fields for a PayReq and is used only
                // when its numeric code is 1.
                WxPayBean result = new Gson().fromJson(json, WxPayBean.class);
                if (result.getCode() == 1) {
                    sendWxOrder(result.getData());
                }
            } else {
                // Otherwise the data string is passed unchanged to Alipay as the order info, with
                // no code check.
                Result2Bean result = new Gson().fromJson(json, Result2Bean.class);
                requestPay(result.getData());
            }
        } else if (type == 5) {
            //支付回调
            Result2Bean result2Bean = new Gson().fromJson(json, Result2Bean.class);
            // Type 5 confirms the payment with the server: "1" finishes with RESULT_OK, "2"
            // reports that the update failed and "3" that the order was already paid.
            if (result2Bean.getCode().equals("1")) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            }
            if (result2Bean.getCode().equals("2")) {
                Toast.makeText(this, "信息更新失败", Toast.LENGTH_LONG).show();
            }
            if (result2Bean.getCode().equals("3")) {
                Toast.makeText(this, "订单已支付", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Offers balance payment only when realPrice does not exceed the account balance; e.g. a
     * balance of 150 against 179.0 greys the row out and disables the check image, whose enabled
     * state onClick reads to allow or refuse balance payment.
     */
    private void checkBalance() {
        // No balance to check until member_detail has answered with one
        if (personBean == null || personBean.getData() == null) return;
        double mBalance = Double.parseDouble(personBean.getData().getAccount());
        if (realPrice > mBalance) {
            tv_balance.setTextColor(Color.parseColor("#999999"));
            iv_balance_check.setImageResource(R.drawable.ic_unable_check);
            iv_balance_check.setEnabled(false);
        } else {
            tv_balance.setTextColor(Color.parseColor("#323232"));
            iv_balance_check.setImageResource(R.drawable.ic_check_n);
            iv_balance_check.setEnabled(true);
        }
    }

    /**
     * 获取个人信息
     */
    private void getMyInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "member_detail");
        map.put("c", "Member");
        map.put("user_id", shareference.getUserId());
        // The type-2 reply shows the balance and then runs checkBalance.
        getP().requestGet(2, urlManage.APP_URL, map);
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "new_create_order");
        map.put("c", "Order");
        // For offline courses, an empty name or phone stops here with a toast, before any request
        // is sent.
        if (bean.getLine_type().equals("2")) {
            if (TextUtils.isEmpty(et_name.getText().toString()) || TextUtils.isEmpty(et_phone.getText().toString())) {
                showToast("请填写详细信息");
                return;
            } else {
                map.put("name", "" + et_name.getText().toString());
                map.put("phone", "" + et_phone.getText().toString());
            }
        }
        map.put("user_id", shareference.getUserId());
        map.put("edc_id", "" + bean.getId());
        if (couponResultBeans != null) {
            map.put("voucher_id", "" + couponResultBeans.getData().getId());
            map.put("vou_money", "" + couponResultBeans.getData().getMoney());
        }
        // pay_type is whichever method row was tapped last, or 0 if none was.
        map.put("pay_type", "" + payType);  //1微信2支付宝支付3余额支付
        getP().requestGet(3, urlManage.APP_URL, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                // Order creation starts only after the user confirms in this dialog.
                final MyDialog myDialog = new MyDialog(context);
                myDialog.setMessage("确定购买此课程吗?");
                myDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        myDialog.dismiss();
                    }
                });
                myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        myDialog.dismiss();
                        createOrder();
                    }
                });
                myDialog.show();
                break;
            case R.id.add_coupon:
                input_coupon();
                break;
            // Picking WeChat or Alipay clears the other two marks; the balance mark is reset only
            // while enabled, so a greyed-out icon keeps its disabled image.
            case R.id.ll_wx:
                payType = 1;
                iv_wx.setImageResource(R.drawable.ic_check_y);
                iv_zfb.setImageResource(R.drawable.ic_check_n);
                if (iv_balance_check.isEnabled()) {
                    iv_balance_check.setImageResource(R.drawable.ic_check_n);
                }
                break;
            case R.id.ll_zfb:
                payType = 2;
                iv_zfb.setImageResource(R.drawable.ic_check_y);
                iv_wx.setImageResource(R.drawable.ic_check_n);
                if (iv_balance_check.isEnabled()) {
                    iv_balance_check.setImageResource(R.drawable.ic_check_n);
                }
                break;
            // Balance can be picked only while checkBalance has enabled it; otherwise the tap is
            // ignored and payType keeps its previous value.
            case R.id.ll_change:
                if (iv_balance_check.isEnabled()) {
                    payType = 3;
                    iv_wx.setImageResource(R.drawable.ic_check_n);
                    iv_zfb.setImageResource(R.drawable.ic_check_n);
                    iv_balance_check.setImageResource(R.drawable.ic_check_y);
                }
                break;
        }
    }

    /**
     * Builds the WeChat pay request from the prepay fields returned by the server and sends it
     * through an API created with Const.WX_APP_ID; the outcome is picked up later in onResume.
     */
    private void sendWxOrder(WxPayBean.DataBean bean) {
        PayReq req = new PayReq();
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, Const.WX_APP_ID);
        //应用appid
        req.appId = bean.getAppid();
        //商户号
        req.partnerId = bean.getPartnerid();
        //预支付交易会话id
        req.prepayId = bean.getPrepayid();
        //随机字符串
        req.nonceStr = bean.getNoncestr();
        //时间戳
        req.timeStamp = "" + bean.getTimestamp();
        //扩展字段
        req.packageValue = "Sign=WXPay";
        //签名
        req.sign = bean.getSign();
        msgApi.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WXPayEntryActivity sets this static flag; clearing it before callBackOrder keeps a later
        // resume from confirming the same order twice.
        if (WXPayEntryActivity.isWxPaySuccess == true) {
            WXPayEntryActivity.isWxPaySuccess = false;
            Log.e("ss", "onResume");
            callBackOrder();
        }
    }

    /**
     * 发起支付请求
     */
    private void requestOrder() {
        // Needs orderId from the type-3 reply; the type-4 reply carries the parameters for
        // whichever SDK was chosen.
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "pay_order");
        map.put("c", "Pay");
        map.put("user_id", shareference.getUserId());
        map.put("order_id", orderId);
        getP().requestGet(4, urlManage.APP_URL, map);
    }

    /**
     * 支付回调
     */
    private void callBackOrder() {
        // Reached from the WeChat path in onResume and from the Alipay path in mHandler; either
        // way it reports the stored orderId.
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "callback");
        map.put("c", "Pay");
        map.put("order_id", orderId);
        getP().requestGet(5, urlManage.APP_URL, map);
    }

    /***************支付宝支付**********************/
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.e("ss", "resultInfo=" + resultInfo);
                    // Any other status is dropped without a message. On "9000" the result JSON is
                    // parsed only to log the trade number, and an exception while doing so skips
                    // callBackOrder.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        try {
                            ResultBean resultBean = new Gson().fromJson(resultInfo, ResultBean.class);
                            Log.e("ss", "trade_no=" + resultBean.getAlipay_trade_app_pay_response().getOut_trade_no());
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

    private void requestPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the payment screen returns, which is why it runs on this
                // worker thread and posts its result map to mHandler.
                PayTask alipay = new PayTask(OrderSureActivity.this);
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

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    public void requestCurrencyViewFailed() {
    }

    @Override
    protected String settitle() {
        return "订单确认";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_order_sure;
    }
}
