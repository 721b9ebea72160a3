/*
 * Shows a paged course list with two dropdowns, one sorting by learner count and one by price. It
 * lists the recommended courses, or a category's courses when the intent carries an id. initview
 * sets up three things: the list, an end-of-scroll listener that asks for the next page, and one
 * shared condition list. Picking a condition item sets user_type or price_type and restarts paging
 * from page 1. Each request raises pageNum and goes through the presenter with request code 1.
 * requestCurrencyView appends the parsed page to mList and switches between the list and the empty
 * view; a failure moves pageNum back by one.
 */
package com.training.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.training.Adapter.MyRecycleAdapter;
import com.training.Adapter.SearchAdapter;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.SearchBean;
import com.training.Bean.SearchOrderBean;
import com.training.R;
import com.training.Utils.Recycler.EndLessOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐课程
 */
public class MoreActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    private String title;
    private RecyclerView recyclerView;
    MyRecycleAdapter<SearchBean.DataBean> myRecycleAdapter;
    /**
     * Backing list shared by the adapter, its click handler and the response handler; pages are
     * appended to it, and it is cleared only when a sort option is picked.
     */
    List<SearchBean.DataBean> mList = new ArrayList<>();
    View rl_data_parent;
    View ll_empty;
    /**
     * Category id from the intent; when it is empty the recommended courses are requested,
     * otherwise the category list is requested with cate_id.
     */
    private String id;
    private boolean isRecmend;
    TextView tv_user_type;
    TextView tv_price_type;
    View ll_left;
    View ll_right;
    // true为展开状态 false为折叠状态
    private boolean isLeftOpen;
    private boolean isRightOpen;
    ImageView iv_left;
    ImageView iv_right;
    private RecyclerView recyclerView_search_condition;
    SearchAdapter searchAdapter;
    /**
     * Option rows for the learner-count and price dropdowns; an item's childType is the value
     * later sent as user_type or price_type.
     */
    List<SearchOrderBean.MyData> searchOrderLeft = new ArrayList<>();
    List<SearchOrderBean.MyData> searchOrderRight = new ArrayList<>();

    @Override
    protected void initview() {
        recyclerView_search_condition = (RecyclerView) findViewById(R.id.recyclerView_search_condition);
        // Read before the first request further down, because it chooses the endpoint for the
        // first load and for every later page.
        id = getIntent().getStringExtra("id");
        ll_left = findViewById(R.id.ll_left);
        ll_right = findViewById(R.id.ll_right);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right1);
        rl_data_parent = findViewById(R.id.rl_data_parent);
        ll_empty = findViewById(R.id.ll_empty);
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        tv_price_type = (TextView) findViewById(R.id.tv_price_type);
        tv_user_type = (TextView) findViewById(R.id.tv_user_type);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        myRecycleAdapter = new MyRecycleAdapter<SearchBean.DataBean>(this, mList, R.layout.layout_home_recomend, false) {
            @Override
            protected void setPositionClick(int position) {
                // Opens the course detail screen for the tapped row, passing its id as a string.
                startActivity(new Intent(MoreActivity.this, CourseDetailActivity.class).putExtra("id", mList.get(position).getId() + ""));
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                holder.setText(R.id.tv_name, mList.get(position).getTitle());
                holder.setText(R.id.tv_num, "已有" + mList.get(position).getBuy_count() + "人在学习");
                holder.setImagePicasso(R.id.iv_img, MoreActivity.this, mList.get(position).getImg());
                // A price of exactly "0" shows 免费 in blue; any other value, for example "12.5",
                // shows "¥12.5" in red.
                if (mList.get(position).getPrice().equals("0")) {
                    holder.setTextColor(R.id.tv_price, Color.parseColor("#2671FE"));
                    holder.setText(R.id.tv_price, "免费");
                } else {
                    holder.setTextColor(R.id.tv_price, Color.parseColor("#FE4747"));
                    holder.setText(R.id.tv_price, "¥" + mList.get(position).getPrice());
                }
            }
        };
        recyclerView.setAdapter(myRecycleAdapter);
        //滚动监听------------------------------------------->
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (TextUtils.isEmpty(id)) {
                    getData();
                } else {
                    getSortData();
                }
            }
        });
        // First load: pageNum goes from 0 to 1 inside the call, so page 1 is requested.
        if (TextUtils.isEmpty(id)) {
            getData();
        } else {
            getSortData();
        }
        initSearch();
        //左边数据
        addSearchLeftContent();
        addSearchRightContent();
    }

    /**
     * Appends three rows to searchOrderLeft, with childType 1, 2 and 3 in title order; calling it
     * again would add a second set of three rows.
     */
    private SearchOrderBean addSearchLeftContent() {
        SearchOrderBean searchOrderBean = new SearchOrderBean();
        String[] titleOrder = {"人数默认", "人数升序", "人数降序"};
        List<SearchOrderBean.MyData> searchOrders = searchOrderLeft;
        for (int i = 0; i < titleOrder.length; i++) {
            SearchOrderBean.MyData searchOrder = new SearchOrderBean.MyData();
            searchOrder.setChildName(titleOrder[i]);
            searchOrder.setChildType(i + 1);
            searchOrders.add(searchOrder);
        }
        searchOrderBean.setData(searchOrders);

        return searchOrderBean;
    }

    /**
     * Price counterpart of addSearchLeftContent: it appends 价格默认, 价格升序 and 价格降序 with childType 1
     * to 3 to searchOrderRight.
     */
    private SearchOrderBean addSearchRightContent() {
        SearchOrderBean searchOrderBean = new SearchOrderBean();
        String[] titleOrder2 = {"价格默认", "价格升序", "价格降序"};
        List<SearchOrderBean.MyData> searchOrders2 = searchOrderRight;
        for (int i = 0; i < titleOrder2.length; i++) {
            SearchOrderBean.MyData searchOrder = new SearchOrderBean.MyData();
            searchOrder.setChildName(titleOrder2[i]);
            searchOrder.setChildType(i + 1);
            searchOrders2.add(searchOrder);
        }
        searchOrderBean.setData(searchOrders2);
        return searchOrderBean;
    }

    /**
     * Sets up the shared dropdown list. Its click handler decides which side was picked from
     * isLeftOpen alone, so any pick made while the left side is closed is treated as a price
     * option.
     */
    private void initSearch() {
        searchAdapter = new SearchAdapter();
        recyclerView_search_condition.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_search_condition.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                if (isLeftOpen) {
                    isLeftOpen = false;
                    iv_left.setImageResource(R.drawable.ic_bottom_arrow);
                    // For example, picking 人数降序 at position 2 sets user_type to 3 and shows that
                    // title on the left button.
                    user_type = searchOrderLeft.get(position).getChildType();
                    tv_user_type.setText(searchOrderLeft.get(position).getChildName());
                } else {
                    isRightOpen=false;
                    iv_right.setImageResource(R.drawable.ic_bottom_arrow);
                    price_type =searchOrderRight.get(position).getChildType();
                    tv_price_type.setText(searchOrderRight.get(position).getChildName());
                }
                recyclerView_search_condition.setVisibility(View.GONE);
                // Changing the sort drops the pages still loading, clears the list and resets
                // pageNum to 0, so the getData call below requests page 1 again.
                getP().getmodle().cancel();
                mList.clear();
                myRecycleAdapter.notifyDataSetChanged();
                pageNum=0;
                // Requests page 1 with both current conditions; getData still sends cate_id when
                // an id is set, so the category mode is kept.
                getData();
            }
        });
    }

    @Override
    protected String settitle() {
        // Uses the intent's title, falling back to 推荐课程 when none is given.
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "推荐课程";
        }
        return title;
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
        return R.layout.activity_more_list;
    }

    @Override
    public void requestCurrencyView(int requestCode, String response) {
        // A response whose code is "1" has its data appended, so earlier pages stay in the list.
        SearchBean bean = new Gson().fromJson(response, SearchBean.class);
        if (bean != null && bean.getCode().equals("1")) {
            mList.addAll(bean.getData());
            myRecycleAdapter.notifyDataSetChanged();
        }
        // Visibility follows the whole list, not the last page, so an empty later page still
        // leaves the list shown.
        if (mList.size() != 0) {
            rl_data_parent.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        } else {
            rl_data_parent.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        // Undo the page count, so the failed page is the next one asked for
        pageNum--;
        if (mList.size() == 0) {
            rl_data_parent.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last page requested; getData and getSortData raise it before sending, so starting from 0 the
     * first request sends page 1.
     */
    private int pageNum;
    /**
     * Starts at 1, the first option of each dropdown; the sort handler writes 1 to 3 from the
     * picked row's childType.
     */
    private int user_type=1;  //查询人数条件
    private int price_type=1; //查询价格条件

    /**
     * Builds the query for the next page. With no id it uses action recommend_edc; otherwise it
     * uses edc_cate_list with cate_id, which is the same query getSortData builds.
     */
    private void getData() {
        pageNum++;
        HashMap<String, String> maps = new HashMap<>();
        if (TextUtils.isEmpty(id)) {
            maps.put("a", "recommend_edc");
        } else {
            maps.put("a", "edc_cate_list");
            maps.put("cate_id", id + "");
        }
        maps.put("c", "Course");
        maps.put("page", pageNum + "");
        maps.put("user_type", user_type + "");   //人数条件 默认 升序 降序
        maps.put("price_type", price_type + ""); //价格条件 默认 升序 降序
        getP().requestGet(1, urlManage.APP_URL, maps);
    }

    /**
     * Category query used for the first load and for scroll loads when an id is set.
     */
    private void getSortData() {
        pageNum++;
        HashMap<String, String> maps = new HashMap<>();
        maps.put("a", "edc_cate_list");
        maps.put("c", "Course");
        maps.put("page", pageNum + "");
        maps.put("cate_id", id + "");
        maps.put("user_type", user_type + "");   //人数条件 默认 升序 降序
        maps.put("price_type", price_type + ""); //价格条件 默认 升序 降序
        getP().requestGet(1, urlManage.APP_URL, maps);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                // The two dropdown buttons share the one condition list, which is refilled with
                // that side's options; opening one closes the other.
                isLeftOpen = !isLeftOpen;
                searchAdapter.setData(searchOrderLeft);
                if (isLeftOpen) {
                    isRightOpen = false;
                    iv_right.setImageResource(R.drawable.ic_bottom_arrow);
                    iv_left.setImageResource(R.drawable.ic_bottom_arrow_up);
                    recyclerView_search_condition.setVisibility(View.VISIBLE);
                } else {
                    iv_left.setImageResource(R.drawable.ic_bottom_arrow);
                    recyclerView_search_condition.setVisibility(View.GONE);
                }
                searchAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_right:
                // Mirrors the left case for the price options; opening the right side closes the
                // left.
                isRightOpen = !isRightOpen;
                searchAdapter.setData(searchOrderRight);
                if (isRightOpen) {
                    isLeftOpen = false;
                    iv_left.setImageResource(R.drawable.ic_bottom_arrow);
                    iv_right.setImageResource(R.drawable.ic_bottom_arrow_up);
                    recyclerView_search_condition.setVisibility(View.VISIBLE);
                } else {
                    iv_right.setImageResource(R.drawable.ic_bottom_arrow);
                    recyclerView_search_condition.setVisibility(View.GONE);
                }
                searchAdapter.notifyDataSetChanged();
                break;
            // The cancel view closes the screen.
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
