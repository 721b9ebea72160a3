/*
 * Shows course categories in one list and the courses of the chosen category in a second list, and
 * opens CourseDetailActivity for a tapped course. initview wires up both lists and then requests
 * the first page; the categories in each successful reply are appended to mData, and mDataId
 * records which category was last chosen. Both click handlers look things up in mData by position
 * or by mDataId, so they depend on a reply having arrived first.
 */
package com.training.Fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.training.Activity.CourseDetailActivity;
import com.training.Adapter.CourseAdapter;
import com.training.Adapter.CourseSortAdapter;
import com.training.Base.BaseFragment;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.CourseListBean;
import com.training.R;
import com.training.Utils.Recycler.EndLessOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {

    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    CourseAdapter courseAdapter;
    CourseSortAdapter courseSortAdapter;
    View ll_empty;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initview() {
        recyclerView = (RecyclerView) findviewById(R.id.recyclerView);
        ll_empty = findviewById(R.id.ll_empty);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        courseSortAdapter = new CourseSortAdapter();
        recyclerView.setAdapter(courseSortAdapter);
        courseSortAdapter.setOnItemClickListener(new CourseSortAdapter.onItemClickListener() {
            @Override
            public void onClickListener(int position) {
               // Storing the position lets the course click handler find which category the tapped
               // course belongs to.
               mDataId=position;
               courseAdapter.setData(mData.get(position).getEdc_data());
                // For an empty category the placeholder is shown and the course list hidden; a
                // non-empty category restores both.
                if (mData.get(position).getEdc_data().size()!=0){
                    ll_empty.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                }else {
                    ll_empty.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                }
                courseAdapter.notifyDataSetChanged();
                courseSortAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page) {

            }
        });
        // recyclerView2 is looked up after the category listener is created, but that listener
        // only runs on a tap, and by then the field is set.
        recyclerView2 = (RecyclerView) findviewById(R.id.recyclerView2);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        recyclerView2.setLayoutManager(manager1);
        courseAdapter=new CourseAdapter();
        courseAdapter.setOonItemClickListener(new CourseAdapter.onItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // Requires mDataId to point at a valid category. The course id is sent as a string
                // extra, so id 12 arrives as "12".
                startActivity(new Intent(getActivity(), CourseDetailActivity.class).putExtra("id",
                        ""+
                        mData.get(mDataId).getEdc_data().get(position).getId()
                        ));
            }
        });
        recyclerView2.setAdapter(courseAdapter);
        // Called last, once both adapters exist, because the reply handler writes to both of them.
        getData();
    }
    private void getData(){
        // pageNum starts at 0, so the first call asks for page 1, and each later call moves on by
        // one page.
        pageNum++;
        HashMap<String, String> addPar = new HashMap<>();
        addPar.put("a", "edc_list");
        addPar.put("c", "Course");
        addPar.put("page", "" + pageNum);
        // The presenter adds m=api, and the reply comes back as type 1.
        getP().requestGet(1, urlManage.APP_URL, addPar);
    }
    private int pageNum;
    List<CourseListBean.DataBean> mData=new ArrayList<>();
    /**
     * -1 means no category has been chosen yet.
     */
    int  mDataId=-1;
    @Override
    public void requestCurrencyView(int type, String result) {
        // An empty result makes Gson return null, which this check skips; a code other than the
        // string "1" is ignored as well.
        CourseListBean listBean = new Gson().fromJson(result, CourseListBean.class);
        if (listBean!=null&&listBean.getCode().equals("1")){
            // Categories are appended rather than replaced, so every further page adds rows to the
            // category list.
            if (listBean.getData().size() != 0) {
                mData.addAll(listBean.getData());
                courseSortAdapter.setData(mData);
                courseSortAdapter.notifyDataSetChanged();
                // the first category is shown until another one is picked
                if (mDataId < 0) {
                    mDataId = 0;
                }
                // On each successful reply the course list is filled from category 0, and the
                // visibility of the placeholder and the course list is left unchanged.
                courseAdapter.setData(mData.get(0).getEdc_data());
                courseAdapter.notifyDataSetChanged();

            }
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
