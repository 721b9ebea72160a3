/*
 * Searches courses by title and shows the results in pages, with hot keyword labels shown while
 * the search box is empty. A search starts from the keyboard search key, a tapped label or a new
 * sort choice. Each of these sets pageNum to 0 and clears mList, and getData then requests the
 * next page, so the first request asks for page 1 and scrolling to the end asks for the pages
 * after it. Two dropdowns, one for people count and one for price, share one condition list and
 * set user_type and price_type, which every page request sends. Replies arrive in
 * requestCurrencyView: type 1 appends results and type 2 fills the keyword labels.
 */
package com.training.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.training.Adapter.MyRecycleAdapter;
import com.training.Adapter.SearchAdapter;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.KeyWordsBean;
import com.training.Bean.SearchBean;
import com.training.Bean.SearchOrderBean;
import com.training.R;
import com.training.Utils.Recycler.EndLessOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    private EditText et_search;
    private RecyclerView recyclerView;
    /**
     * The adapter works over mList. That same list object is appended to and cleared in place, so
     * changes appear once notifyDataSetChanged is called.
     */
    MyRecycleAdapter<SearchBean.DataBean> myRecycleAdapter;
    List<SearchBean.DataBean> mList = new ArrayList<>();
    LabelsView labelsView;
    View ll_hot, rl_data_parent;
    TextView tv_cancel, tv_user_type, tv_price_type;
    View ll_left, ll_right;
    ImageView iv_left, iv_right;
    /**
     * At most one of these is true at a time, because opening either dropdown sets the other flag
     * to false.
     */
    private boolean isLeftOpen, isRightOpen;
    /**
     * Each list is filled once in initview with three entries. The shared condition list maps a
     * tapped position into one of them.
     */
    List<SearchOrderBean.MyData> searchOrderLeft = new ArrayList<>();
    List<SearchOrderBean.MyData> searchOrderRight = new ArrayList<>();
    private RecyclerView recyclerView_search_condition;
    SearchAdapter searchAdapter;
    //条件布局
    View rl_conditiopn;
    /**
     * Reacts only to the keyboard search action. Returning false leaves the event to the default
     * handling as well.
     */
    private TextView.OnEditorActionListener EnterListenter = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH)  //键盘搜索键
            {
                // Set to 0 because getData increments it before sending, so this search asks for
                // page 1.
                pageNum = 0;
                mList.clear();
                getData();
            }
            return false;
        }
    };

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_search_list;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "列表";
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        recyclerView_search_condition = (RecyclerView) findViewById(R.id.recyclerView_search_condition);
        ll_left = findViewById(R.id.ll_left);
        ll_right = findViewById(R.id.ll_right);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right1);
        ll_hot = findViewById(R.id.ll_hot);
        rl_data_parent = findViewById(R.id.rl_data_parent);
        rl_conditiopn = findViewById(R.id.rl_conditiopn);
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        labelsView = (LabelsView) findViewById(R.id.labels);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_price_type = (TextView) findViewById(R.id.tv_price_type);
        tv_user_type = (TextView) findViewById(R.id.tv_user_type);
        tv_cancel.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        //回车键搜索
        et_search.setOnEditorActionListener(EnterListenter);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        myRecycleAdapter = new MyRecycleAdapter<SearchBean.DataBean>(SearchActivity.this, mList, R.layout.layout_home_recomend, false) {
            @Override
            protected void setPositionClick(int position) {
                // The course id goes to the detail screen as a String extra named id.
                startActivity(new Intent(SearchActivity.this, CourseDetailActivity.class).putExtra("id", mList.get(position).getId() + ""));

            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                holder.setText(R.id.tv_name, mList.get(position).getTitle());
                holder.setText(R.id.tv_num, "已有" + mList.get(position).getBuy_count() + "人在学习");
                holder.setImagePicasso(R.id.iv_img, SearchActivity.this, mList.get(position).getImg());
                // Only the exact string 0 is shown as free. Any other value, such as 0.00, is
                // shown as a price with the currency sign.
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
        // Each load-more call asks for the next page with the current title and sort types. The
        // reply is appended to mList.
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                getData();
            }
        });
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // position indexes kewordsData, so the label order must match the order in which
                // mString was built from it. As in the sort handler, the list is cleared and
                // pageNum reset, so the new search starts again at page 1.
                et_search.setText(kewordsData.get(position).getTitle());
                mList.clear();
                pageNum = 0;
                // Shows the condition layout, since a search is now running.
                rl_conditiopn.setVisibility(View.VISIBLE);
                getData();
            }
        });
        getKeyWords();
        addSearchLeftContent();
        addSearchRightContent();
        searchAdapter = new SearchAdapter();
        recyclerView_search_condition.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_search_condition.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {

                // isLeftOpen tells which list the shared adapter is showing. When it is false, the
                // tap is read as a price choice.
                if (isLeftOpen) {
                    isLeftOpen = false;
                    iv_left.setImageResource(R.drawable.ic_bottom_arrow);
                    // Position maps to type through the +1 in addSearchLeftContent: position 0
                    // gives 1 and position 2 gives 3.
                    user_type = searchOrderLeft.get(position).getChildType();
                    tv_user_type.setText(searchOrderLeft.get(position).getChildName());
                } else {
                    isRightOpen = false;
                    iv_right.setImageResource(R.drawable.ic_bottom_arrow);
                    price_type = searchOrderRight.get(position).getChildType();
                    tv_price_type.setText(searchOrderRight.get(position).getChildName());
                }
                recyclerView_search_condition.setVisibility(View.GONE);
                // Pages of the old order still loading are dropped
                getP().getmodle().cancel();
                mList.clear();
                // The adapter is told at once, so the old rows disappear before the first page of
                // the new order arrives.
                myRecycleAdapter.notifyDataSetChanged();
                pageNum = 0;
                getData();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only an emptied box resets the screen: it shows the hot keywords and drops the
                // old results. pageNum is left as it is, and the next search resets it.
                if (s.length() == 0) {
                    operateView(false);
                    mList.clear();
                    myRecycleAdapter.setList(mList);
                    myRecycleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Appends to searchOrderLeft rather than replacing its contents, so a second call would add
     * three more entries. Types run from 1 to 3 in the order of the label strings.
     */
    private SearchOrderBean addSearchLeftContent() {
        SearchOrderBean searchOrder = new SearchOrderBean();
        String[] strings = {"人数默认", "人数升序", "人数降序"};
        for (int i = 0; i < 3; i++) {
            SearchOrderBean.MyData myData = new SearchOrderBean.MyData();
            myData.setChildName(strings[i]);
            myData.setChildType(i + 1);
            searchOrderLeft.add(myData);
        }
        searchOrder.setData(searchOrderLeft);
        return searchOrder;
    }

    /**
     * Builds the price list the same way as addSearchLeftContent. The types 1 to 3 go into
     * price_type when an entry is picked.
     */
    private SearchOrderBean addSearchRightContent() {
        SearchOrderBean searchOrder = new SearchOrderBean();
        String[] strings = {"价格默认", "价格升序", "价格降序"};
        for (int i = 0; i < 3; i++) {
            SearchOrderBean.MyData myData = new SearchOrderBean.MyData();
            myData.setChildName(strings[i]);
            myData.setChildType(i + 1);
            searchOrderRight.add(myData);
        }
        searchOrder.setData(searchOrderRight);
        return searchOrder;
    }

    /**
     * Passing true shows the results area and hides the hot keywords, and passing false does the
     * reverse.
     */
    private void operateView(boolean b) {
        if (b) {
            ll_hot.setVisibility(View.GONE);
            rl_data_parent.setVisibility(View.VISIBLE);
        } else {
            ll_hot.setVisibility(View.VISIBLE);
            rl_data_parent.setVisibility(View.GONE);
        }

    }

    @Override
    public void requestCurrencyView(int whichType, String josn) {
        if (whichType == 1) {
            SearchBean searchBean = new Gson().fromJson(josn, SearchBean.class);
            // The code is compared as the string 1, and a null parse result goes to the else
            // branch.
            if (searchBean != null && searchBean.getCode().equals("1")) {
                operateView(true);
                // The new page is appended, not swapped in: page n goes after pages 1 to n-1. A
                // new search has already cleared mList before its first reply arrives.
                mList.addAll(searchBean.getData());
                myRecycleAdapter.notifyDataSetChanged();
                operateView(true);
            } else {
                // A failed page after earlier results shows nothing, so running off the end of the
                // pages during load-more stays quiet. A new search has cleared mList: show that.
                myRecycleAdapter.notifyDataSetChanged();
                if (mList.size() == 0) {
                    showToast("暂无数据");
                }

            }
        } else if (whichType == 2) {
            KeyWordsBean keyWordsBean = new Gson().fromJson(josn, KeyWordsBean.class);
            if (keyWordsBean != null && keyWordsBean.getCode().equals("1")) {
                // Keywords are appended, and mString is built from every entry, so the labels
                // follow kewordsData order. This request is sent only from initview, so the lists
                // are filled once.
                kewordsData.addAll(keyWordsBean.getData());
                for (int i = 0; i < kewordsData.size(); i++) {
                    mString.add(kewordsData.get(i).getTitle());
                }
                Log.e("ss", "mString" + mString.size());
                labelsView.setLabels(mString);
            }
        }
    }

    private int pageNum;

    /**
     * pageNum is incremented before it is sent, so the calls after a reset send 1, 2, 3 and so on.
     * Every request carries the current search text and both sort types.
     */
    private void getData() {
        pageNum++;
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "search_course");
        map.put("c", "Course");
        map.put("title", et_search.getText().toString());
        map.put("page", pageNum + "");
        map.put("user_type", user_type + "");
        map.put("price_type", price_type + "");
        getP().requestGet(1, urlManage.APP_URL, map);
    }

    private List<KeyWordsBean.DataBean> kewordsData = new ArrayList<>();
    /**
     * Label texts, one for each kewordsData entry, in the same order.
     */
    List<String> mString = new ArrayList<>();

    /**
     * Request type 2 sends the reply to the keyword branch of requestCurrencyView.
     */
    private void getKeyWords() {
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "keysearch");
        map.put("c", "Course");
        getP().requestGet(2, urlManage.APP_URL, map);
    }

    private int user_type = 1;//人数排序 1人数默认 2人数升序 3人数降序
    private int price_type = 1;//价格类型 1价格默认 2价格升序 3价格降序

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                // Tapping the header of the open dropdown again closes it.
                isLeftOpen = !isLeftOpen;
                // Both dropdowns share one adapter and one list view. Opening one swaps the data
                // source and closes the other.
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
                isRightOpen = !isRightOpen;
                searchAdapter.setData(searchOrderRight);
                if (isRightOpen) {
                    isLeftOpen = false;
                    iv_left.setImageResource(R.drawable.ic_bottom_arrow);
                    //需要箭头向上
                    iv_right.setImageResource(R.drawable.ic_bottom_arrow_up);
                    recyclerView_search_condition.setVisibility(View.VISIBLE);
                } else {
                    iv_right.setImageResource(R.drawable.ic_bottom_arrow);
                    recyclerView_search_condition.setVisibility(View.GONE);
                }
                searchAdapter.notifyDataSetChanged();
                break;
            // Cancel closes the search screen.
            case R.id.tv_cancel:
                finish();

                break;

        }
    }

}
