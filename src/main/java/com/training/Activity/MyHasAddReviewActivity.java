/*
 * Shows one review, read-only. It comes in the serializable extra "bean" and fills the name, time,
 * text and avatar. Its comma-separated pic string becomes a three-column picture grid. The screen
 * sends no requests, and its callbacks and click handler are empty.
 */
package com.training.Activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.training.Adapter.CourseReviewImgAdapter;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.CourseDetailBean;
import com.training.R;

import java.util.ArrayList;

public class MyHasAddReviewActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    private ImageView iv_face;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private RecyclerView recyclerView;
    CourseDetailBean.CommentDataBean bean;

    @Override
    protected void initview() {
        // The extra must be present, because its fields are read right after the views are found.
        bean = (CourseDetailBean.CommentDataBean) getIntent().getSerializableExtra("bean");
        iv_face = (ImageView) findViewById(R.id.iv_face);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_name.setText(bean.getNickname());
        tv_time.setText(bean.getCreate_time());
        // Concatenating with an empty string turns the content into text, so a null content shows
        // as "null".
        tv_content.setText("" + bean.getContent());
        RequestOptions options2 = new RequestOptions();
        options2.placeholder(R.drawable.ic_default_avater);
        options2.error(R.drawable.ic_default_avater);
        // Glide loads the avatar, showing the default avatar while it loads and if loading fails.
        Glide.with(this).load(bean.getAvatar()).apply(options2).into(iv_face);
        // Pictures are laid out three to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        CourseReviewImgAdapter adapter = new CourseReviewImgAdapter();
        ArrayList<String> images = new ArrayList<>();
        // An empty or null pic gives no pictures.
        String[] split = TextUtils.isEmpty(bean.getPic()) ? new String[0] : bean.getPic().split(",");
        // For example "a.jpg,b.jpg" gives two entries; String.split drops trailing empty strings,
        // so "a.jpg," gives one.
        for (int i = 0; i < split.length; i++) {
            images.add(split[i]);
        }
        // With no pictures the grid is hidden; the adapter is still set, with an empty list.
        if (TextUtils.isEmpty(bean.getPic()) || images.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        adapter.setData(images);
        adapter.setContext(this);
        recyclerView.setAdapter(adapter);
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
        return R.layout.activity_add_reviewe_has;
    }

    @Override
    public void requestCurrencyView(int requestCode, String response) {

    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected String settitle() {
        return "评价";
    }


    @Override
    public void onClick(View v) {
        // No view ids are handled, so clicks do nothing.
        switch (v.getId()) {
        }
    }

}
