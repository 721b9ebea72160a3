/*
 * Pages through the user's courses. initview maps the "ORDERSTATE" argument to a status, builds an
 * inline adapter over data and requests page 1. Reaching the end of the list through
 * EndLessOnScrollListener requests the next page. Each reply with code "1" is appended to data,
 * and the empty view follows the list size. pageNum2 and ORDERSTATE hold state between requests.
 */
package com.training.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.training.Activity.CourseDetailActivity;
import com.training.Adapter.MyRecycleAdapter;
import com.training.Base.BaseFragment;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.MyCourseBean;
import com.training.R;
import com.training.Utils.Recycler.EndLessOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnLineFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {
    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    private View ll_empty;
    private RecyclerView recyclerView;
    private List<MyCourseBean.DataBean> data = new ArrayList<>();


    MyRecycleAdapter<MyCourseBean.DataBean> myRecycleAdapter;


    /**
     * Starts at 0 and is incremented before each request, so the first call asks for page 1, the
     * second for page 2, and so on.
     */
    private int pageNum2;
    int ORDERSTATE;

    @Override
    protected void initview() {
        // getArguments must be non-null, so the fragment has to be created with a Bundle. An
        // argument of 0, or no argument, becomes status 2. Any other value, such as 1 or 5,
        // becomes status 1.
        ORDERSTATE = getArguments().getInt("ORDERSTATE", 0);
        if (ORDERSTATE == 0) {
            ORDERSTATE = 2;
        } else {
            ORDERSTATE = 1;
        }
        ll_empty = findviewById(R.id.ll_empty);
        recyclerView = (RecyclerView) findviewById(R.id.recyclerView);


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        myRecycleAdapter = new MyRecycleAdapter<MyCourseBean.DataBean>(getActivity(), data, R.layout.layout_home_recomend, false) {
            @Override
            protected void setPositionClick(int position) {
                // initData and this handler read the fragment's data list directly. The course id
                // is found through the adapter position.
                startActivity(new Intent(getActivity(), CourseDetailActivity.class).putExtra("id", data.get(position).getCourse_id()));
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                holder.setText(R.id.tv_name, data.get(position).getTitle());
                holder.setVisibile(R.id.tv_num, false);
                holder.setImagePicasso(R.id.iv_img, getActivity(), data.get(position).getImg());
                // Only the exact string "0" counts as free and gets the free label and its colour.
                // Any other value, such as "99", is shown as "¥99" in the price colour.
                if (data.get(position).getPrice().equals("0")) {
                    holder.setTextColor(R.id.tv_price, Color.parseColor("#2671FE"));
                    holder.setText(R.id.tv_price, "免费");
                } else {
                    holder.setTextColor(R.id.tv_price, Color.parseColor("#FE4747"));
                    holder.setText(R.id.tv_price, "¥" + data.get(position).getPrice());
                }
            }
        };


        recyclerView.addOnScrollListener(new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                getHistory2();
            }
        });
        recyclerView.setAdapter(myRecycleAdapter);

        getHistory2();
    }


    private void getHistory2() {
        // Incremented even if the request later fails, so the next load asks for the following
        // page.
        pageNum2++;
        HashMap<String, String> m = new HashMap<>();
        m.put("a", "member_course");
        m.put("c", "Member");
        m.put("user_id", shareference.getUserId());
        m.put("status", ORDERSTATE + "");
        m.put("page", pageNum2 + "");
        getP().requestGet(1, urlManage.APP_URL, m);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        MyCourseBean myRecomend = new Gson().fromJson(result, MyCourseBean.class);
        if (myRecomend != null && myRecomend.getCode().equals("1")) {
            // Only replies tagged with code 1 are appended; 1 is the code that getHistory2 sends.
            if (requestCode == 1) {
                data.addAll(myRecomend.getData());
                myRecycleAdapter.notifyDataSetChanged();
            }
        }
        // Runs after every reply, including ones that are null or have a code other than "1", so
        // the empty view always matches the current size of data.
        if (data.size() == 0) {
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

    @Override
    protected int setview() {
        return R.layout.ac_recycler_only;
    }
}
