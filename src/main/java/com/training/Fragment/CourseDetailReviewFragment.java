/*
 * Lists a course's comments in a vertical RecyclerView that the host fills through setData.
 * initview builds the layout manager, the adapter and an end-of-list scroll listener whose
 * load-more hook is empty, so all comments arrive in a single setData call. The request callbacks
 * are empty.
 */
package com.training.Fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.training.Adapter.CourseReviewAdapter;
import com.training.Base.BaseFragment;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.CourseDetailBean;
import com.training.R;
import com.training.Utils.Recycler.EndLessOnScrollListener;

import java.util.List;

public class CourseDetailReviewFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {
    CourseReviewAdapter courseAdapter;
    View ll_empty;

    private RecyclerView recyclerView;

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
        recyclerView = (RecyclerView) findviewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Creating the adapter here lets setData be called at any time after initview.
        courseAdapter=new CourseReviewAdapter();
        recyclerView.setAdapter(courseAdapter);
        courseAdapter.setContext(getActivity());
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page) {

            }
        });
    }

    /**
     * A null list throws at size(). A non-empty list hides the placeholder, and an empty list
     * leaves its visibility as it was.
     */
    public void setData(List<CourseDetailBean.CommentBean> data){
        if (data.size()!=0){
            ll_empty.setVisibility(View.GONE);
        }
        courseAdapter.setData(data);
        courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void requestCurrencyView(int type, String result) {

    }


    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
