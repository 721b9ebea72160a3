/*
 * Shows the user's orders on three swipeable pages, one OrderFragment each, linked to a
 * NavigationTabStrip; the intent extra "index" picks the starting tab.
 */
package com.training.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.gigamole.library.navigationtabstrip.NavigationTabStrip;
import com.training.Adapter.FragmentAdapter;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Fragment.OrderFragment;
import com.training.R;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {


    ViewPager viewPager;
    NavigationTabStrip mBottomNavigationTabStrip;
    private int index;


    @Override
    protected void initview() {
        Intent intent = getIntent();
        // Without the extra, the first tab (0) opens.
        index = intent.getIntExtra("index", 0);
        viewPager = (ViewPager) findViewById(R.id.vp);
        mBottomNavigationTabStrip = (NavigationTabStrip) findViewById(R.id.nts_bottom);
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            OrderFragment orderFragment = new OrderFragment();
            Bundle bundle = new Bundle();
            // Each page gets its own ORDERSTATE of 0, 1 or 2, matching its tab position.
            bundle.putInt("ORDERSTATE", i);
            orderFragment.setArguments(bundle);
            fragments.add(orderFragment);
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // Binds the strip to the pager and selects the tab at index.
        mBottomNavigationTabStrip.setViewPager(viewPager, index);
    }

    @Override
    protected CurrencyPresenter createP() {
        // No presenter is created, since this screen makes no requests.
        return null;
    }

    @Override
    public void requestCurrencyView(int requestType, String body) {

    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.activity_my_order;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "我的订单";
    }

}
