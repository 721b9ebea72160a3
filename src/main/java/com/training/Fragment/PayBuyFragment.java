/*
 * Shows a paged list of the member's entries with status "1", fetched from the app URL through
 * CurrencyPresenter. initview binds a RecyclerView to a PayBuyAdapter, sends the first request and
 * adds an endless-scroll listener that asks for each next page. Every reply lands in
 * requestCurrencyView, which parses it with Gson, appends rows to mBuyList, rebinds the adapter
 * and shows the empty view only while the list has no rows.
 */
package com.training.Fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.training.Adapter.PayBuyAdapter;
import com.training.Base.BaseFragment;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.PayListBean;
import com.training.R;
import com.training.Utils.Recycler.EndLessOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayBuyFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {

    /**
     * Last page requested; starts at 0 and is raised before each request, so the first call asks
     * for page 1.
     */
    private int pageNum1;
    private RecyclerView recyclerView;

    /**
     * Holds every row loaded so far; pages are appended, never replaced, and this same list is
     * handed to the adapter on each reply.
     */
    private List<PayListBean.DataBean> mBuyList = new ArrayList<PayListBean.DataBean>();
    PayBuyAdapter courseAdapter;
    View ll_empty;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        return R.layout.ac_recycler_only;
    }

    @Override
    protected void initview() {
        ll_empty = findviewById(R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findviewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        courseAdapter=new PayBuyAdapter();
        recyclerView.setAdapter(courseAdapter);
        // The listener's curPage is ignored; the page number comes from pageNum1 alone.
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int curPage) {
                getHistory1();
            }
        });
        getHistory1();
    }
    private void getHistory1() {
        // The counter advances before any reply, so a page that fails or comes back empty is not
        // asked for again; the next scroll requests the one after it.
        pageNum1++;
        HashMap<String ,String > map=new HashMap<>();
            map.put("a", "member_expend_detail");
            map.put("c", "Member");
            map.put("user_id", shareference.getUserId());
            map.put("status", "1");
            map.put("page", pageNum1 + "");
            getP().requestGet(1, urlManage.APP_URL,map);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void requestCurrencyView(int requestCode, String result) {
        PayListBean bean = new Gson().fromJson(result,  PayListBean.class);
        if (bean != null && bean.getCode().equals("1")) {
            if (requestCode == 1) {
                // An empty page keeps the rows already shown; e.g. pages of 10 and 10 rows
                // followed by an empty one still show 20.
                if (bean.getData()==null||bean.getData().size()==0){
                    courseAdapter.setData(mBuyList);
                    courseAdapter.notifyDataSetChanged();
                }else {
                    mBuyList.addAll(bean.getData());
                    Log.e("ss","mBuyList.size="+mBuyList.size());
                    courseAdapter.setData(mBuyList);
                    courseAdapter.notifyDataSetChanged();
                }

            }

        } else {
            courseAdapter.setData(mBuyList);
            courseAdapter.notifyDataSetChanged();
        }
        if (mBuyList.size() != 0) {
            ll_empty.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
