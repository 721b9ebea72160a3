/*
 * Builds the personal-centre screen: a set of entries, each sent through the single onClick switch
 * to its own activity, plus a header filled from stored profile values. initview binds the views
 * and listeners once. onResume reloads the avatar, nickname and phone from shareference each time
 * the fragment resumes, so values stored while the user was on another screen appear on return.
 * Both presenter callbacks are overridden with empty bodies.
 */
package com.training.Fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.training.Activity.MyCouponActivity;
import com.training.Activity.MyCourseActivity;
import com.training.Activity.MyInfoActivity;
import com.training.Activity.MyOrderActivity;
import com.training.Activity.MySaveActivity;
import com.training.Activity.MySettingActivity;
import com.training.Activity.MyWalletActivity;
import com.training.Base.BaseFragment;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class MineFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    private View me_wallet;
    private View me_order;
    private View me_set;
    private View me_save;
    private View me_coupon;
    private RelativeLayout rl_my_course;
    private View ll_my_online;


    private CircleImageView iv_avater;
    private TextView tv_nick;
    private TextView tv_tel;
    private View ll_my_offline;


    /**
     * Every view bound here must exist in fragment_mine, because each one is used at once for
     * setOnClickListener.
     */
    @Override
    protected void initview() {
        tv_tel = (TextView) findviewById(R.id.tv_tel);
        tv_nick = (TextView) findviewById(R.id.tv_nick);
        me_set = findviewById(R.id.me_set);
        ll_my_online = findviewById(R.id.ll_my_online);
        ll_my_offline = findviewById(R.id.ll_my_offline);
        me_save = findviewById(R.id.me_save);
        me_wallet = findviewById(R.id.me_wallet);
        me_order = findviewById(R.id.me_order);
        me_coupon = findviewById(R.id.me_coupon);
        me_coupon = findviewById(R.id.me_coupon);
        me_coupon.setOnClickListener(this);
        me_set.setOnClickListener(this);
        me_save = findviewById(R.id.me_save);
        me_save.setOnClickListener(this);
        rl_my_course = (RelativeLayout) findviewById(R.id.rl_my_course);
        rl_my_course.setOnClickListener(this);
        iv_avater = (CircleImageView) findviewById(R.id.iv_avater);
        iv_avater.setOnClickListener(this);
        me_order.setOnClickListener(this);
        me_wallet.setOnClickListener(this);
        ll_my_online.setOnClickListener(this);
        ll_my_offline.setOnClickListener(this);

    }

    /**
     * Each header field is overwritten only when its stored value is non-empty. An empty nickname
     * or phone therefore keeps whatever text the layout or an earlier resume put there.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestNewsNum();
        if (!TextUtils.isEmpty(shareference.getUserHeaderImgUrl())) {
            // Skipped when no URL is stored, which leaves the layout's default image in place.
            // When a URL is stored, Glide loads it into the circular avatar.
            Glide.with(getActivity()).load(shareference.getUserHeaderImgUrl()).into(iv_avater);
        }

        if (!TextUtils.isEmpty(shareference.getUserNick())) {
            tv_nick.setText(shareference.getUserNick());
        }

        if (!TextUtils.isEmpty(shareference.getUserLoginPhone())) {
            tv_tel.setText(shareference.getUserLoginPhone());
        }
    }

    @Override
    public void requestCurrencyView(int result, String msg) {



    }

    private void requestNewsNum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", shareference.getUserId());
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The clicked view's id picks the target activity. An id not listed falls through the switch
     * and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_coupon:
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                break;
            case R.id.me_save:
                startActivity(new Intent(getActivity(), MySaveActivity.class));
                break;
            case R.id.me_wallet:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.me_set:
                startActivity(new Intent(getActivity(), MySettingActivity.class));
                break;
            case R.id.iv_avater:
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            case R.id.me_order:
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.ll_my_online:
                startActivity(new Intent(getActivity(), MyCourseActivity.class));
                break;
            // The online entry and the course row both open MyCourseActivity with no extra. This
            // entry adds "index" = 1, so the same activity is reached in two start states.
            case R.id.ll_my_offline:
                startActivity(new Intent(getActivity(), MyCourseActivity.class).putExtra("index", 1));
                break;
            case R.id.rl_my_course:
                startActivity(new Intent(getActivity(), MyCourseActivity.class));
                break;
        }
    }


    @Override
    protected int setview() {
        return R.layout.fragment_mine;
    }
}
