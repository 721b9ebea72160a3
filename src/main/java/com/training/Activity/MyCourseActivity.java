/*
 * Shows two OnLineFragment pages in a ViewPager with a tab strip bound to it. Each fragment gets
 * ORDERSTATE 0 or 1 in its arguments, and the intent extra index picks the starting tab. createP
 * returns null, and nothing on this screen uses the presenter.
 */
package com.training.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.gigamole.library.navigationtabstrip.NavigationTabStrip;
import com.training.Adapter.FragmentAdapter;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Fragment.OnLineFragment;
import com.training.R;

import java.util.ArrayList;

/**
 * 我的课程
 */
public class MyCourseActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    ViewPager viewPager;
    NavigationTabStrip mBottomNavigationTabStrip;
    private int index;

    @Override
    protected CurrencyPresenter createP() {
        // No presenter is created; this screen makes no requests, and its callbacks are empty.
        return null;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void initview() {
        index = getIntent().getIntExtra("index", 0);
        viewPager = (ViewPager) findViewById(R.id.vp);
        mBottomNavigationTabStrip = (NavigationTabStrip) findViewById(R.id.nts_bottom);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        //设置数据
        for (int i = 0; i < 2; i++) {
            OnLineFragment fragment = new OnLineFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("ORDERSTATE", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        //设置适配器
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        // Starts on the tab given by the intent, or on tab 0 when no index is passed.
        mBottomNavigationTabStrip.setViewPager(viewPager, index);
    }

    @Override
    public void requestCurrencyView(int requestCode, String response) {

    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected String settitle() {
        return "我的课程";
    }
}
