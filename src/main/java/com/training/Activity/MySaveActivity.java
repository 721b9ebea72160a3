/*
 * Shows the user's saved courses as a paged list and lets them remove one. onResume resets pageNum
 * and loads page 1, and the endless scroll listener loads later pages; both use request type 1.
 * Removing a course sends request type 2 with the row index held in unSavePosition, and the reply
 * handler drops that row. After each reply, the empty view is shown or hidden to match the list.
 */
package com.training.Activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.training.Adapter.SaveAdapter;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.ResultEntity;
import com.training.Bean.SaveListBean;
import com.training.R;
import com.training.Utils.Recycler.EndLessOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MySaveActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    RecyclerView recyclerView;
    /**
     * Last page requested; getHistory increments it before sending, so a reset to 0 makes the next
     * request ask for page 1.
     */
    private int pageNum;
    View ll_empty;
    SaveAdapter saveAdapter;
    List<SaveListBean.DataBean> data=new ArrayList<>();
    /**
     * Row index kept between unSave and its reply, so the right entry is removed once the server
     * confirms.
     */
    private int unSavePosition;
    int clickPos;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        ll_empty=findViewById(R.id.ll_empty);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        saveAdapter=new SaveAdapter();
        saveAdapter.setData(data);
        saveAdapter.setOnItemClickListener(new SaveAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {

                clickPos=position;
                // Opens the course detail for the tapped row using the course id, not the
                // save-record id.
                startActivityForResult(new Intent(MySaveActivity.this,CourseDetailActivity.class).putExtra("id",data.get(position).getCourse_id()),100);
            }

            @Override
            public void onSaveClickListener(int position) {
                unSavePosition=position;
                unSave();
            }
        });
        recyclerView.setAdapter(saveAdapter);
        // The page number passed to onLoadMore is ignored; pageNum alone decides which page is
        // fetched.
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                getHistory();
            }
        });
    }

    private void unSave() {
        HashMap<String,String> map=new HashMap<>();
        map.put("a","cancel_collect");
        map.put("c","Course");
        // The server identifies the saved entry by its own record id ("sc_id").
        map.put("sc_id",data.get(unSavePosition).getId());
        map.put("user_id",shareference.getUserId());
        getP().requestGet(2,urlManage.APP_URL,map);
    }

    private void getHistory() {
        pageNum++;
        HashMap<String,String> map=new HashMap<>();
        map.put("a","member_collect_edc");
        map.put("c","Member");
        map.put("user_id",shareference.getUserId());
        map.put("page",pageNum+"");
        getP().requestGet(1,urlManage.APP_URL,map);
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void requestCurrencyView(int requestType, String response) {
        if(requestType==2){
            // Type 2 is the reply to a removal; a code other than 1 shows the server message and
            // leaves the list as it is.
            ResultEntity resultEntity=new Gson().fromJson(response,ResultEntity.class);
            if(resultEntity.getCode()!=1){
                showToast(resultEntity.getInfo());
                return;
            }
            // The row is removed only after the server confirms the removal.
            data.remove(unSavePosition);
            saveAdapter.notifyDataSetChanged();

            if(data.size()!=0){
                ll_empty.setVisibility(View.GONE);
            }else{
                ll_empty.setVisibility(View.VISIBLE);
            }

        }else{
            // Type 1 is a page of saves. Page 1 replaces the list and later pages are added to the
            // end: after onResume, page 1 clears and refills the list, and scrolling to the end
            // then adds page 2.
            SaveListBean listBean=new Gson().fromJson(response,SaveListBean.class);
            if(pageNum==1){
                data.clear();
            }
            // A null reply or a code other than "1" adds nothing; on page 1 the list was already
            // cleared, so the empty view shows.
            if(listBean!=null){
                if(listBean.getCode().equals("1")){
                    data.addAll(listBean.getData());
                }

            }
            saveAdapter.setData(data);
            saveAdapter.notifyDataSetChanged();

            if(data.size()!=0){
                ll_empty.setVisibility(View.GONE);
            }else{
                ll_empty.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume picks up changes made in the course detail screen,
        // such as a save removed there.
        pageNum=0;
        getHistory();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @NonNull
    @Override
    public int setxmlview() {
        // The layout must provide the recyclerView and ll_empty ids that initview looks up.
        return R.layout.activity_my_coupon;
    }

    @Override
    protected String settitle() {
        return "\u6211\u7684\u6536\u85cf";
    }
}
