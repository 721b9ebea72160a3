/*
 * Shows income and spending as two tabs over one fragment container. initview adds the purchase
 * fragment first; each tab tap restyles both labels and replaces the container's contents with the
 * matching fragment. Both fragment instances are created once and reused on every switch. No
 * presenter is created, and the view callbacks do nothing here.
 */
package com.training.Activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Fragment.PayBuyFragment;
import com.training.Fragment.PayIncomeFragment;
import com.training.R;

public class PayDetailActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    TextView tv_buy;
    TextView tv_income;

    PayBuyFragment payBuyFragment;
    PayIncomeFragment payIncomeFragment;

    @Override
    protected CurrencyPresenter createP() {
        return null;
    }

    @Override
    protected void initview() {
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_buy.setOnClickListener(this);
        tv_income.setOnClickListener(this);

        payBuyFragment = new PayBuyFragment();
        payIncomeFragment = new PayIncomeFragment();
        // Only the purchase fragment is added at start, so that tab is the default; later switches
        // use replace, which takes out whatever fragment is showing.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, payBuyFragment).commit();
    }

    @Override
    public void requestCurrencyView(int type, String json) {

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
        return "收支明细";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_pay_detail;
    }

    @Override
    public void onClick(View v) {
        // The selected tab gets white text on the blue background and the other tab dark text on
        // white. Tapping a tab that is already selected still reapplies the colours and the
        // replace.
        switch (v.getId()) {
            case R.id.tv_buy:
                tv_buy.setTextColor(getResources().getColor(R.color.white));
                tv_income.setTextColor(getResources().getColor(R.color.c323232));
                tv_buy.setBackgroundColor(getResources().getColor(R.color.c2671FE));
                tv_income.setBackgroundColor(getResources().getColor(R.color.white));
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, payBuyFragment).commit();
                break;
            case R.id.tv_income:
                tv_buy.setTextColor(getResources().getColor(R.color.c323232));
                tv_income.setTextColor(getResources().getColor(R.color.white));
                tv_buy.setBackgroundColor(getResources().getColor(R.color.white));
                tv_income.setBackgroundColor(getResources().getColor(R.color.c2671FE));
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, payIncomeFragment).commit();
                break;
        }
    }
}
