/*
 * Shows one order's details: the order id from the launching intent is sent to the order_detail
 * endpoint through the presenter, and the JSON reply is parsed into OrderDetailBean and written
 * into the text views. initview binds every view before requestNewsNum fires, because the reply
 * callback writes straight into those fields. Nothing is filled in when the reply parses to null
 * or has a code other than "1".
 */
package com.training.Activity;

import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.OrderDetailBean;
import com.training.R;

import java.util.HashMap;

public class OrderDetailActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {


    ImageView iv_order;
    private TextView tv_status;
    private TextView tv_title;
    private TextView tv_detail;
    private TextView tv_price;
    private TextView tv_time;
    private TextView tv_order_id;
    private TextView tv_type_pay;
    private TextView tv_real_price;
    private TextView tv_coupon_price;
    private TextView tv_real_pay_price;
    String orderId;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        // The order id arrives as the "id" extra and is only used as the order_id parameter below.
        orderId = getIntent().getStringExtra("id");
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_title = (TextView) findViewById(R.id.tv_title1);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_type_pay = (TextView) findViewById(R.id.tv_type_pay);
        tv_real_price = (TextView) findViewById(R.id.tv_real_price);
        tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);
        tv_real_pay_price = (TextView) findViewById(R.id.tv_real_pay_price);
        requestNewsNum();
    }


    private void requestNewsNum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        // Request type 2 is handed back to requestCurrencyView, which does not look at it because
        // this screen makes only this one request.
        getP().requestGet(2, urlManage.APP_URL + "?m=api&c=Member&a=order_detail", map);
    }


    @Override
    public void requestCurrencyView(int type, String json) {
        OrderDetailBean bean = new Gson().fromJson(json, OrderDetailBean.class);
        // Only a code of "1" fills the views; any other code leaves the layout as inflated.
        if (bean != null && bean.getCode().equals("1")) {
            // Status codes 1, 2 and 3 map to awaiting payment, paid and reviewed; any other value
            // leaves tv_status untouched.
            if (bean.getData().getOrder_status().equals("1")) {
                tv_status.setText("待支付");
            } else if (bean.getData().getOrder_status().equals("2")) {
                tv_status.setText("已支付");
            } else if (bean.getData().getOrder_status().equals("3")) {
                tv_status.setText("已评价");
            }
            tv_title.setText(bean.getData().getTitle());
            tv_price.setText("¥"+bean.getData().getPrice());
            tv_time.setText("下单时间："+bean.getData().getCreate_time());
            tv_order_id.setText("订单编号："+bean.getData().getOrder_sn());
            // Pay types 1, 2 and 3 map to WeChat, Alipay and balance payment; anything else shows
            // the label with no method after it.
            if (bean.getData().getPay_type().equals("1")) {
                tv_type_pay.setText("支付方式：微信支付");
            } else if (bean.getData().getPay_type().equals("2")) {
                tv_type_pay.setText("支付方式：支付宝支付");
            } else if (bean.getData().getPay_type().equals("3")) {
                tv_type_pay.setText("支付方式：余额支付");
            } else {
                tv_type_pay.setText("支付方式：");
            }
            // The amount due, coupon amount and amount paid are shown as the server sends them,
            // with no local arithmetic.
            tv_real_price.setText("应付金额："+bean.getData().getOrder_price());
            tv_coupon_price.setText("优惠券："+bean.getData().getVou_money());
            tv_real_pay_price.setText("实际金额：¥"+bean.getData().getPay_price());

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
        return "订单详情";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_order_detail;
    }
}
