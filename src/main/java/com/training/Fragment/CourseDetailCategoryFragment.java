/*
 * Shows a course's chapters in an expandable list and sends the video of a tapped item to the host
 * CourseDetailActivity. The host supplies the chapters through setData after the view has been
 * created; the adapter is built on the first call, and the empty placeholder follows the adapter's
 * folder count. It also holds a request builder for course details, but its result callbacks do
 * nothing.
 */
package com.training.Fragment;

import android.os.Build;
import android.view.View;
import android.widget.ExpandableListView;

import com.training.Activity.CourseDetailActivity;
import com.training.Adapter.CourseExpandListAdapter;
import com.training.Base.BaseFragment;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.CourseDetailBean;
import com.training.R;

import java.util.HashMap;
import java.util.List;

public class CourseDetailCategoryFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {

    CourseExpandListAdapter courseAdapter;
    View ll_empty;

    private ExpandableListView recyclerView;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        return R.layout.layout_course_category;
    }

    @Override
    protected void initview() {
        recyclerView = (ExpandableListView) findviewById(R.id.recyclerView_expand);
        ll_empty = findviewById(R.id.ll_empty);
    }

    /**
     * Must run after initview, because it uses recyclerView and ll_empty.
     */
    public void setData(List<CourseDetailBean.ChapterBean> data){
        recyclerView.setGroupIndicator(null);
        // The adapter is built from data only on the first call; later calls reuse the existing
        // adapter as it is.
        if (courseAdapter==null){
            courseAdapter=new CourseExpandListAdapter(getActivity(), data);
            recyclerView.setAdapter(courseAdapter);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                recyclerView.setNestedScrollingEnabled(true);
            }
            courseAdapter.notifyDataSetChanged();
        }
        // The placeholder is hidden when the adapter has at least one folder and shown when it has
        // none.
        if (courseAdapter.folders.size()!=0){
            ll_empty.setVisibility(View.GONE);
        }else {
            ll_empty.setVisibility(View.VISIBLE);

        }
        // The callback is set again on every call. A tapped child passes its video to
        // setVideoPath, which requires the host to be a CourseDetailActivity.
        courseAdapter.setCallBack(new CourseExpandListAdapter.CallBack() {
            @Override
            public void callBack(int groupPosition, int childPosition, String video) {
                ((CourseDetailActivity)getActivity()).setVideoPath(video);
            }
        });
    }

    @Override
    public void requestCurrencyView(int type, String result) {

    }


    @Override
    public void requestCurrencyViewFailed() {

    }

    /**
     * Reads the course id and the user id from the host activity. The presenter adds m=api, and
     * the reply comes back as type 1.
     */
    private void requestNewsNum(){
        HashMap<String, String> addPar = new HashMap<>();
        addPar.put("a", "edc_detail");
        addPar.put("c", "Course");
        addPar.put("id", ((CourseDetailActivity)getActivity()).id);
        addPar.put("user_id", ((CourseDetailActivity)getActivity()).userId);
        getP().requestGet(1, urlManage.APP_URL,addPar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
