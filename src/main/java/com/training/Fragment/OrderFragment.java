/*
 * Pages through the user's orders, filtered by the "ORDERSTATE" argument. initview binds the list
 * and adapter, then requestNewsNum asks for page 1, and each scroll to the end asks for the next
 * page. Replies with code "1" are appended to data and passed to OrderAdapter, and the empty view
 * follows the list size. Tapping a row opens OrderDetailActivity with the order id as a string.
 */
package com.training.Fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.training.Activity.OrderDetailActivity;
import com.training.Adapter.OrderAdapter;
import com.training.Base.BaseFragment;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.OrderBean;
import com.training.R;
import com.training.Utils.Recycler.EndLessOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {
    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    private RecyclerView recyclerView;
    private OrderAdapter orderAdapter;
    private List<OrderBean.DataBean> data = new ArrayList<>();
    int statuss;
    View empty_view;

    @Override
    protected void initview() {
        empty_view = findviewById(R.id.ll_empty);
        // Requires the fragment to have arguments; when the key is absent the value is 0.
        statuss = getArguments().getInt("ORDERSTATE", 0);
        recyclerView = (RecyclerView) findviewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        orderAdapter = new OrderAdapter();
        recyclerView.setAdapter(orderAdapter);
        // The adapter gets the same list instance before any reply arrives. requestCurrencyView
        // passes it again after each append.
        orderAdapter.setData(data);
        orderAdapter.setItemClick(new OrderAdapter.onItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // The id is turned into a string with "" + before it is put in the extra.
                startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra("id",""+data.get(position).getId()));
            }
        });
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                requestNewsNum();
            }
        });
        requestNewsNum();
    }


    @Override
    public void requestCurrencyView(int requestCode, String result) {
        OrderBean myOrder = new Gson().fromJson(result, OrderBean.class);

        if (myOrder != null && myOrder.getCode().equals("1")) {
            data.addAll(myOrder.getData());
            orderAdapter.setData(data);
            orderAdapter.notifyDataSetChanged();

        }
        // Checked after every reply, whether or not the reply parsed with code "1".
        if (data.size() != 0 ){
            empty_view.setVisibility(View.GONE);
        }else {
            empty_view.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Starts at 0 and is incremented before each request, so the first request asks for page 1.
     */
    private int pageNum;

    private void requestNewsNum() {
        pageNum++;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", shareference.getUserId());
        // Only 0, 1 and 2 are sent as a status. Any other value, such as 3, sends the request with
        // no status key.
        if (statuss == 0) {
            map.put("status", "0");
        } else if (statuss == 1) {
            map.put("status", "1");
        } else if (statuss == 2) {
            map.put("status", "2");
        }
        map.put("page", pageNum + "");
        // Here the controller and action go in the URL query, while the map carries only the user,
        // status and page.
        getP().requestGet(2, urlManage.APP_URL + "?m=api&c=Member&a=member_order_list", map);
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int setview() {
        return R.layout.ac_recycler_only;
    }
}
