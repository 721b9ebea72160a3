/*
 * Runs the same paged-list flow as the buy list, but requests entries with status "2" and keeps
 * its rows in mIncomeList. initview binds the adapter, sends the first request and loads the next
 * page on each endless-scroll trigger. requestCurrencyView appends each returned page and toggles
 * the empty view from the list size.
 */
package com.training.Fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class PayIncomeFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {

    /**
     * Page counter, 0 until the first request raises it to 1.
     */
    private int pageNum2;
    private RecyclerView recyclerView;
    private List<PayListBean.DataBean> mIncomeList = new ArrayList<PayListBean.DataBean>();
    PayBuyAdapter courseAdapter;
    private View ll_empty ;
    @Override
    protected int setview() {
        return R.layout.ac_recycler_only;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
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
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int curPage) {
                getHistory2();
            }
        });
        getHistory2();
    }
    /**
     * Raises pageNum2 first, so pages go 1, 2, 3 in the order of scroll triggers, whatever the
     * earlier replies were.
     */
    private void getHistory2() {
        pageNum2++;
        HashMap<String ,String > map=new HashMap<>();
        map.put("a", "member_expend_detail");
        map.put("c", "Member");
        map.put("user_id", shareference.getUserId());
        map.put("status", "2");
        map.put("page", pageNum2 + "");
        getP().requestGet(1,urlManage.APP_URL,map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // Gson returns null for an empty body, which then falls to the else branch.
        PayListBean bean = new Gson().fromJson(result,  PayListBean.class);
        if (bean != null && bean.getCode().equals("1")) {
            // A successful reply with null data changes nothing and skips the rebind, while a
            // failed code still rebinds the current list.
            if (requestCode == 1 && bean.getData() != null) {
                mIncomeList.addAll(bean.getData());
                courseAdapter.setData(mIncomeList);
                courseAdapter.notifyDataSetChanged();
            }
        } else {
            courseAdapter.setData( mIncomeList);
            courseAdapter.notifyDataSetChanged();
        }
        // Runs for every reply, so the empty view appears whenever no page has yet yielded rows,
        // e.g. when the first page fails.
        if (mIncomeList.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);

        } else {
            ll_empty.setVisibility(View.GONE);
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
