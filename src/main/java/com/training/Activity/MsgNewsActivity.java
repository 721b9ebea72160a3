/*
 * Hosts two pages in a ViewPager, news first and notices second, with a tab strip bound to the
 * pager. The intent extra index picks the starting tab and is 0 when absent. The result is set to
 * OK as soon as the screen is built, so leaving it any way reports OK.
 */
package com.training.Activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.gigamole.library.navigationtabstrip.NavigationTabStrip;
import com.training.Adapter.FragmentAdapter;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Fragment.MsgNewsFragment;
import com.training.Fragment.MsgNoticeFragment;
import com.training.R;

import java.util.ArrayList;

public class MsgNewsActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    ViewPager viewPager;
    NavigationTabStrip mBottomNavigationTabStrip;
    private int index;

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
        return R.layout.activity_msg_news;
    }

    @Override
    protected void initview() {
        // 0 selects the news page and 1 the notice page, following the order the fragments are
        // added below.
        index = getIntent().getIntExtra("index", 0);
        viewPager = (ViewPager) findViewById(R.id.vp);
        mBottomNavigationTabStrip = (NavigationTabStrip) findViewById(R.id.nts_bottom);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        MsgNewsFragment newsFragment = new MsgNewsFragment();
        MsgNoticeFragment noticeFragment = new MsgNoticeFragment();
        fragmentList.add(newsFragment);
        fragmentList.add(noticeFragment);
        //设置适配器
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),fragmentList));
        mBottomNavigationTabStrip.setViewPager(viewPager,index);
        // MessageFragment opens this for a result and refreshes its unread flag on OK
        setResult(RESULT_OK);
    }

    /**
     * Both presenter callbacks are empty; this screen sends no request of its own.
     */
    @Override
    public void requestCurrencyView(int requestCode, String response) {

    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected String settitle() {
        return "平台资讯";
    }
}
