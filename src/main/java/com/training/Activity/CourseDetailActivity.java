/*
 * Shows the detail screen for one course: it loads the course by id and user id through the shared
 * presenter, then fills the video player, the price, the buy or bought panel, the favourite icons
 * and three ViewPager pages (description, chapter list, reviews). Every server reply arrives in
 * requestCurrencyView, where request type 2 is a favourite add or cancel and any other type is the
 * detail load. The parsed detailBean is the state that playback, favouriting, reviewing and buying
 * all read, so the review, favourite and buy clicks do nothing until a detail reply has been
 * parsed. Buying and reviewing open other screens for a result, with request codes 100 and 300.
 */
package com.training.Activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.gigamole.library.navigationtabstrip.NavigationTabStrip;
import com.google.gson.Gson;
import com.training.Adapter.FragmentAdapter;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.CourseDetailBean;
import com.training.Bean.ResultEntity;
import com.training.Fragment.CourseDetailCategoryFragment;
import com.training.Fragment.CourseDetailDescFragment;
import com.training.Fragment.CourseDetailReviewFragment;
import com.training.R;
import com.training.Utils.ShareManage.ShareUtils;
import com.training.Widget.ShareChooseDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseDetailActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    ViewPager viewPager;
    NavigationTabStrip mBottomNavigationTabStrip;
    CourseDetailDescFragment courseDetailDescFragment;
    CourseDetailCategoryFragment courseDetailCategoryFragment;
    CourseDetailReviewFragment courseDetailReviewFragment;
    /**
     * Course id from the launching intent's "id" extra; both the detail request and the
     * add-favourite request send it.
     */
    public String id;
    /**
     * Taken from stored preferences in initview and sent as user_id with the detail and
     * add-favourite requests.
     */
    public String userId;
    /**
     * Starting tab from the intent's "index" extra, 0 when absent; 0 is description, 1 chapters, 2
     * reviews.
     */
    private int index;
    TextView tv_buy;
    /**
     * Purchase bar, hidden once the course is known to be bought, at which point ll_buyed is shown
     * in its place.
     */
    View rl_buy;
    View ll_buyed;
    View ll_kefu;
    ImageView iv_share;
    ImageView iv_share1;
    ImageView iv_back1;
    TextView tv_price;
View ll_save;
    ImageView tv_save;
    /**
     * Last parsed detail reply; each type-1 response replaces it, and the favourite and purchase
     * handlers edit its data in place so the UI stays in step without reloading.
     */
    CourseDetailBean detailBean;
ShareChooseDialog shareChooseDialog;
View  ll_save2;
ImageView tv_save2;
View ll_review2;
    View ll_kefu2;
    SwipeRefreshLayout swipeToRefresh;

    JZVideoPlayerStandard jzVideoPlayerStandard;
    /**
     * Called with a video path; it reads detailBean, so it must run only after a detail reply has
     * been parsed. A bought course (is_buy 1) gets the path loaded into the player, with Glide
     * loading the same path as the thumbnail; otherwise only a purchase-required toast is shown.
     */
    public void setVideoPath(String path) {
        if(detailBean.getData().getIs_buy()==1){
            Log.e("ss","detailBean.getData().getIs_buy()");
            jzVideoPlayerStandard.setUp(path, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
            Glide.with(this).load(path).into(jzVideoPlayerStandard.thumbImageView);
        }else{

            showToast("请先购买本课程");
        }

    }

    @Override
    protected void initview() {
        jzVideoPlayerStandard = findViewById(R.id.jz_video);
        userId = shareference.getUserId();
        // The id must be read before requestNewsNum at the end of this method, which puts it in
        // the request.
        id = getIntent().getStringExtra("id");
        index = getIntent().getIntExtra("index", 0);
        viewPager = findViewById(R.id.view_pager);
        tv_buy = findViewById(R.id.tv_buy);
        rl_buy = findViewById(R.id.rl_buy);
        iv_back1 = findViewById(R.id.iv_back1);
        iv_share = findViewById(R.id.iv_share);
        iv_share1 = findViewById(R.id.iv_share1);
        ll_review2=findViewById(R.id.ll_review2);

        ll_buyed = findViewById(R.id.ll_buyed);
        tv_price = findViewById(R.id.tv_price);
        ll_kefu2=findViewById(R.id.ll_kefu2);
        ll_save = findViewById(R.id.ll_save);
        ll_save2=findViewById(R.id.ll_save2);
        ll_kefu = findViewById(R.id.ll_kefu);
        tv_save = findViewById(R.id.tv_save);
        tv_save2=findViewById(R.id.tv_save2);

        ll_kefu2.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        ll_kefu.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        ll_save2.setOnClickListener(this);
        iv_back1.setOnClickListener(this);
        ll_review2.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_share1.setOnClickListener(this);

        mBottomNavigationTabStrip = (NavigationTabStrip) findViewById(R.id.nts_bottom);
        // List order fixes page positions and so the meaning of index: description, chapters,
        // reviews.
        ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
        courseDetailDescFragment = new CourseDetailDescFragment();
        mFragmentList.add(courseDetailDescFragment);
        courseDetailCategoryFragment = new CourseDetailCategoryFragment();
        mFragmentList.add(courseDetailCategoryFragment);
        courseDetailReviewFragment = new CourseDetailReviewFragment();
        mFragmentList.add(courseDetailReviewFragment);
        //给ViewPage设置适配器
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // Opens on the tab chosen by index, so index 2 starts on the review list.
        mBottomNavigationTabStrip.setViewPager(viewPager, index);

        // With three pages, a limit of 3 keeps every created page attached, so the fragments that
        // later receive setData are not destroyed by swiping.
        viewPager.setOffscreenPageLimit(3);
        // Sent last, after the fragment fields exist, because the reply calls setData on them.
        requestNewsNum();
    }

    @Override
    public void requestCurrencyView(int requestType, String bb) {
        Log.e("ss", "bb=" + bb);
        // Type 2 covers both goSave and goCancelSave, so which one succeeded is worked out from
        // the current is_sc flag.
        if (requestType == 2) {
            ResultEntity resultEntity = new Gson().fromJson(bb, ResultEntity.class);
            if (resultEntity.getCode() == 1) {
                // is_sc 1 means the request was a cancel: switch to the empty icon and clear the
                // flag; otherwise it was an add.
                if (detailBean.getData().getIs_sc() == 1) {
                    tv_save.setImageResource(R.drawable.ic_save);
                    tv_save2.setImageResource(R.drawable.ic_save );
                    detailBean.getData().setIs_sc(0);
                    showToast("取消收藏");
                } else {
                    detailBean.getData().setIs_sc(1);

                    // The returned sc_id must be kept, because goCancelSave sends only this id to
                    // remove the favourite later.
                    detailBean.getData().setSc_id(resultEntity.getSc_id());
                    tv_save2.setImageResource(R.drawable.ic_save_yy);
                    tv_save.setImageResource(R.drawable.ic_save_yy);
                    showToast("收藏成功");
                }
            }
        } else {
            // Only type 1 is issued besides 2, so this branch handles the course detail reply.
            detailBean = new Gson().fromJson(bb, CourseDetailBean.class);
            if (detailBean == null) {
                return;
            }
            // The detail code is compared as the string "1", while ResultEntity's code is compared
            // as the number 1.
            if (detailBean.getCode().equals("1")) {
                // Only switches to the bought panel; a course that is not bought keeps the
                // layout's initial visibility.
                if (detailBean.getData().getIs_buy() == 1) {
                    ll_buyed.setVisibility(View.VISIBLE);
                    rl_buy.setVisibility(View.GONE);
                }
                // An empty chapter list leaves the chapter fragment without data; the same holds
                // for the comment list below.
                if (detailBean.getChapter().size() != 0) {
                    //设置课程目录
                    courseDetailCategoryFragment.setData(detailBean.getChapter());
                }
                if (detailBean.getComment().size() != 0) {
                    //设置课程评价列表
                    courseDetailReviewFragment.setData(detailBean.getComment());
                }
                //设置价格
                tv_price.setText("¥" + detailBean.getData().getPrice());

                // Only the filled icon is set here; when not favourited the layout's default icon
                // stays.
                if (detailBean.getData().getIs_sc() == 1) {
                    tv_save.setImageResource(R.drawable.ic_save_yy);
                    tv_save2.setImageResource(R.drawable.ic_save_yy);
                }
                //设置视频地址
                jzVideoPlayerStandard.setUp(detailBean.getData().getVideo(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
                ///设置视频图片
                Glide.with(this).load(detailBean.getData().getImg()).into(jzVideoPlayerStandard.thumbImageView);
                //设置详情
                courseDetailDescFragment.setData(detailBean.getData().getEdc_url());
            }
        }


    }

    /**
     * A failed request changes nothing on screen, and detailBean keeps its previous value.
     */
    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected boolean hidetitle() {
        return true;
    }

    @Override
    protected String settitle() {
        return "课程详情";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_course;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player so playback stops once the screen is gone.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // JZVideoPlayer.backPress() reports whether the player consumed the back press, for
        // example to leave full screen; only otherwise does the activity close.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 获取课程详情
     */
    private void requestNewsNum() {
        // Detail request sent as request type 1 with a=edc_detail and c=Course; it also runs again
        // when the review screen returns.
        Map<String, String> params = new HashMap<>();
        params.put("a", "edc_detail");
        params.put("c", "Course");
        params.put("id", id);
        params.put("user_id", userId);

        getP().requestGet(1, urlManage.APP_URL, params);
    }

    /**
     * Add-favourite request under type 2, keyed by course id and user id.
     */
    private void goSave() {
        Map<String, String> params = new HashMap<>();
        params.put("a", "collect_edc");
        params.put("c", "Course");
        params.put("id", id);
        params.put("user_id", userId);

        getP().requestGet(2, urlManage.APP_URL, params);
    }

    /**
     * Cancel-favourite request under type 2, keyed only by the sc_id saved from the add reply or
     * the detail data; the + "" turns it into a String for the map.
     */
    private void goCancelSave() {
        Map<String, String> params = new HashMap<>();

        params.put("a", "cancel_collect");
        params.put("c", "Course");
        params.put("sc_id", detailBean.getData().getSc_id() + "");
        getP().requestGet(2, urlManage.APP_URL, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back1:
                finish();
                break;
            case R.id.iv_share:
            case R.id.iv_share1:
                // A fresh dialog is built on each share tap; its callback passes the chosen row
                // position.
                shareChooseDialog=new ShareChooseDialog(this);
                shareChooseDialog.setCallBack(new ShareChooseDialog.ChooseCallBack() {
                    @Override
                    public void callBack(int position) {
                        ShareUtils shareUtils=new ShareUtils(new ShareUtils.resultShareUtils() {
                            @Override
                            public void resultShare(final String tv) {

                                // Posting to a view runs the toast on the main thread, whatever
                                // thread the share result arrives on.
                                iv_share1.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(tv);
                                    }
                                });

                            }
                        });
                        // Position 0 shares to WEIXIN; any other position shares to WEIXIN_CIRCLE.
                        if (position==0){
                            shareUtils.shareWeb(CourseDetailActivity.this,"http://baidu.com","空间培训","描述","", R.drawable.ic_test, SHARE_MEDIA.WEIXIN);
                        }else {
                            shareUtils.shareWeb(CourseDetailActivity.this,"http://baidu.com","空间培训","描述","", R.drawable.ic_test, SHARE_MEDIA.WEIXIN_CIRCLE);
                        }
                    }
                });
                shareChooseDialog.show();
                break;
            case R.id.ll_kefu:
            case R.id.ll_kefu2:
                startActivity(new Intent(this, ServiceActivity.class));
                break;
            case R.id.ll_review2:
                if (detailBean == null || detailBean.getData() == null) break;
                // When comment_data is present the user has already reviewed, so their review is
                // shown; otherwise the review editor opens under request code 300.
                if (detailBean.getComment_data() != null) {
                    startActivity(new Intent(this, MyHasAddReviewActivity.class).putExtra("bean", detailBean.getComment_data()));
                } else {
                    startActivityForResult(new Intent(this, MyReviewActivity.class).putExtra("bean", detailBean.getData()), 300);
                }
                break;
            case R.id.ll_save:
            case R.id.ll_save2:
                if (detailBean == null || detailBean.getData() == null) break;
                // The current is_sc flag picks the request: 1 cancels the favourite, anything else
                // adds it.
                if (detailBean.getData().getIs_sc() == 1) {
                    goCancelSave();
                } else {
                    goSave();
                }


                break;
            case R.id.tv_buy:
                if (detailBean == null || detailBean.getData() == null) break;
                // Opens order confirmation with the course data under request code 100; a
                // RESULT_OK return is handled in onActivityResult.
                startActivityForResult(new Intent(this, OrderSureActivity.class).putExtra("bean", this.detailBean.getData()), 100);

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the review editor reloads the whole detail whatever the result code, so a
        // new review shows up.
        if (requestCode == 300) {
            requestNewsNum();
        } else {
            // Any other request code that returns RESULT_OK is taken as a purchase: is_buy is set
            // locally and the panels are swapped without reloading, which also lets setVideoPath
            // play.
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "课程购买成功", Toast.LENGTH_SHORT).show();
                detailBean.getData().setIs_buy(1);
                ll_buyed.setVisibility(View.VISIBLE);
                rl_buy.setVisibility(View.GONE);
            }
        }

    }
}
