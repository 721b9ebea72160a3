/*
 * Follows the same flow as the news list, but for notices. On setup it sends one article_list
 * request with type 2. Items are appended to mList and shown by NoticeAdapter, and the empty view
 * is toggled. Tapping a row opens NoticeDetailActivity with the item's content text instead of a
 * URL.
 */
package com.training.Fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.training.Activity.NoticeDetailActivity;
import com.training.Adapter.NoticeAdapter;
import com.training.Base.BaseFragment;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.MsgPageBean;
import com.training.R;
import com.training.Utils.Recycler.EndLessOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgNoticeFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {
    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    private RecyclerView recyclerView;
    NoticeAdapter msgNewsAdapter;
    /**
     * Backs both the adapter and the click handler. The click handler's indexes are adapter
     * positions, so both must see the same list.
     */
    private List<MsgPageBean.DataBean> mList = new ArrayList<>();
    View ll_empty;

    @Override
    protected void initview() {
        ll_empty = findviewById(R.id.ll_empty);
        recyclerView = (RecyclerView) findviewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        msgNewsAdapter = new NoticeAdapter();
        // The adapter and its listener are both in place before requestNewsNum runs, so a reply
        // always finds them set up.
        recyclerView.setAdapter(msgNewsAdapter);
        msgNewsAdapter.setOnItemClickListener(new NoticeAdapter.onItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // getContent is sent under the same "content" key that MsgNewsFragment uses for
                // its URL.
                startActivity(new Intent(getActivity(), NoticeDetailActivity.class).putExtra("content",mList.get(position).getContent()));
            }
        });
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {

            }
        });


        requestNewsNum();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        MsgPageBean news = new Gson().fromJson(result, MsgPageBean.class);
        // A null parse or a code other than "1" leaves both mList and the empty view unchanged.
        if (news != null && news.getCode().equals("1")) {
            mList.addAll(news.getData());
            msgNewsAdapter.setData(mList);
            msgNewsAdapter.notifyDataSetChanged();
            ll_empty.setVisibility(mList.size() != 0 ? View.GONE : View.VISIBLE);
        }

    }

    private void requestNewsNum() {
        HashMap<String, String> m = new HashMap<>();
        m.put("a", "article_list");
        m.put("c", "Message");
        // Type "2" selects notices from the same article_list endpoint that the news list uses.
        m.put("type","2");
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
