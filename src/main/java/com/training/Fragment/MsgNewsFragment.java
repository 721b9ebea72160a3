/*
 * Lists news articles. initview sets up the RecyclerView and sends one article_list request with
 * type 1. requestCurrencyView parses the reply as a MsgPageBean, appends its items to data, hands
 * the list to MsgNewsAdapter and shows or hides the empty view. Tapping a row opens
 * PageDetailActivity with that item's details URL.
 */
package com.training.Fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.training.Activity.PageDetailActivity;
import com.training.Adapter.MsgNewsAdapter;
import com.training.Base.BaseFragment;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.MsgPageBean;
import com.training.R;
import com.training.Utils.Recycler.EndLessOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgNewsFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {
    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    private RecyclerView recyclerView;
    MsgNewsAdapter msgNewsAdapter;
    /**
     * Shared by the adapter and the click listener. Positions from the adapter index straight into
     * this list, so the two must hold the same items in the same order.
     */
    private List<MsgPageBean.DataBean> data = new ArrayList<>();
    View ll_empty;

    @Override
    protected void initview() {
        ll_empty = findviewById(R.id.ll_empty);
        recyclerView = (RecyclerView) findviewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        msgNewsAdapter = new MsgNewsAdapter();
        msgNewsAdapter.setOnItemClickListener(new MsgNewsAdapter.onItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // The details URL travels under the "content" key.
                startActivity(new Intent(getActivity(), PageDetailActivity.class)
                        .putExtra("content", data.get(position).getDetails_url()));
            }
        });
        recyclerView.setAdapter(msgNewsAdapter);
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
            }
        });
        requestNewsNum();

    }


    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // Logs the raw reply body at error level under the tag "ss".
        Log.e("ss", "body=" + result);
        // Gson returns null for an empty body, which the null check covers. A malformed body
        // throws JsonSyntaxException, and nothing here catches it.
        MsgPageBean news = new Gson().fromJson(result, MsgPageBean.class);
        // Results are appended, never replaced, so a second reply would add the same items twice.
        if (news != null && news.getCode().equals("1")) {
            data.addAll(news.getData());
            msgNewsAdapter.setData(data);
            msgNewsAdapter.notifyDataSetChanged();
            // Runs only for a reply with code "1". A failed or non-"1" reply leaves the empty view
            // as it was.
            ll_empty.setVisibility(data.size() != 0 ? View.GONE : View.VISIBLE);
        }

    }

    private void requestNewsNum() {
        HashMap<String, String> m = new HashMap<>();
        m.put("a", "article_list");
        m.put("c", "Message");
        m.put("type","1");
        // Sent with request code 1. Type "1" separates this list from the notice list, which sends
        // "2" to the same endpoint.
        getP().requestGet(1, urlManage.APP_URL, m);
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
