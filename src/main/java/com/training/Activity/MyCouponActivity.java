/*
 * Shows the user's coupon log in a list. initview binds the adapter to the data list and sends one
 * request, with code 2, for page 1 using the stored user id. requestCurrencyView appends the
 * parsed coupons and shows the empty view while the list stays empty. Only the first page is
 * requested, because requestNewsNum has no other caller.
 */
package com.training.Activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.training.Adapter.CouponAdapter;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.CouponListBean;
import com.training.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    View ll_empty;
    RecyclerView recyclerView;
    CouponAdapter couponAdapter;
    /**
     * The list handed to the adapter; successful responses append to it instead of replacing it.
     */
    private List<CouponListBean.DataBean> data = new ArrayList<>();

    @Override
    protected void initview() {
        ll_empty = findViewById(R.id.ll_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        /**
         * 显示优惠券
         */
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new CouponAdapter();
        couponAdapter.setData(data);
        recyclerView.setAdapter(couponAdapter);
        requestNewsNum();
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void requestCurrencyView(int requestCode, String response) {
        CouponListBean couponListBean = new Gson().fromJson(response, CouponListBean.class);
        if (couponListBean != null && couponListBean.getCode().equals("1")) {
            data.addAll(couponListBean.getData());
            // Passes the same list object again before refreshing the adapter.
            couponAdapter.setData(data);
            couponAdapter.notifyDataSetChanged();
        }
        if (data.size() != 0) {
            ll_empty.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed request changes nothing, so the empty view keeps whatever state it had.
     */
    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected String settitle() {
        return "优惠券记录";
    }

    //获取优惠券
    private void requestNewsNum() {
        // pageNum starts at 0, so this single call sends page 1.
        pageNum++;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", shareference.getUserId());
        map.put("page", pageNum + "");
        // The module, controller and action come in the URL's query string; the map adds only
        // user_id and page.
        getP().requestGet(2, urlManage.APP_URL + "?m=api&c=Member&a=member_voucher_log", map);
    }

    private int pageNum;
}
