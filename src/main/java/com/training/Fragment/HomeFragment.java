/*
 * Builds the home screen: a search bar, a header holding an image banner and a grid of course
 * categories, and a list of courses, all filled from one homepage GET request sent on every
 * resume. A reply with code 1 is stored in homeBean, and every click handler later reads homeBean
 * by position, so each tap looks up entries in the last successful reply. Banner taps open a web
 * page or a course detail depending on the banner's type, category taps open MoreActivity, and the
 * grid's more item checks the second tab of the host HomeActivity. Replies of type 4 are shown as
 * a toast.
 */
package com.training.Fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.training.Activity.CourseDetailActivity;
import com.training.Activity.HomeActivity;
import com.training.Activity.MoreActivity;
import com.training.Activity.SearchActivity;
import com.training.Activity.WebviewActivity;
import com.training.Adapter.HomeAdapter;
import com.training.Adapter.HomeSortAdapter;
import com.training.Base.BaseFragment;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.HomeBean;
import com.training.Bean.ResultEntity;
import com.training.R;

import java.util.HashMap;

public class HomeFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    private RecyclerView recyclerView;
    private XBanner xbanner;
    private HomeAdapter homeAdapter;
    private HomeSortAdapter homeSortAdapter;
    private HomeBean homeBean;
    private RecyclerView recyclerview_sort;
    private View headView;
    private View tv_more;
    private LinearLayout ll_search;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        return R.layout.frgment_home;
    }

    @Override
    protected void initview() {
        ll_search = (LinearLayout) findviewById(R.id.ll_search);
        recyclerView = (RecyclerView) findviewById(R.id.recyclerView);
        // The banner, the category grid and the more link are inside this inflated header, so they
        // are looked up on headView instead of through findviewById.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header, null);
        recyclerview_sort = (RecyclerView) headView.findViewById(R.id.recyclerview_sort);
        xbanner = (XBanner) headView.findViewById(R.id.xbanner);
        tv_more = headView.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        homeAdapter = new HomeAdapter(headView);
        homeAdapter.setOnItemClickListener(new HomeAdapter.onItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // The position indexes homeBean's data list directly, so position 3 opens the
                // fourth course of the last stored reply. A reply must have been stored before any
                // tap.
                startActivity(new Intent(getActivity(), CourseDetailActivity.class).putExtra("id", "" + homeBean.getData().get(position).getId()));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(homeAdapter);
        // The grid shows five category cells per row.
        recyclerview_sort.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        homeSortAdapter = new HomeSortAdapter();
        recyclerview_sort.setAdapter(homeSortAdapter);
        homeSortAdapter.setOnItemClickListener(new HomeSortAdapter.OnItemClickListener() {

            @Override
            public void onClickListener(int position) {
                // Passes the category's id and title on to MoreActivity.
                startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("id", homeBean.getCourse_cate().get(position).getId()).putExtra("title", homeBean.getCourse_cate().get(position).getTitle()));
            }

            @Override
            public void onMoreClick() {
                // Checks the radio button at index 1 of the host's radioGroup; the cast fails if
                // this fragment is placed in any activity other than HomeActivity.
                RadioButton childAt = (RadioButton) ((HomeActivity) getActivity()).radioGroup.getChildAt(1);
                childAt.setChecked(true);
            }
        });
        ll_search.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is sent on every resume, so coming back to this screen reloads the banner,
        // the categories and the courses.
        requestNewsNum();
    }

    @Override
    public void requestCurrencyView(int type, String result) {
        // Type 2 is the homepage reply requested by requestNewsNum.
        if (type == 2) {
            // Only a success reply replaces the data the shown rows were built from
            HomeBean bean = new Gson().fromJson(result, HomeBean.class);
            if (bean != null) {
                if (bean.getCode()==1) {
                    homeBean = bean;
                    // Auto-play is on only when there are two or more banners; a single banner
                    // stays still.
                    xbanner.setAutoPlayAble(homeBean.getBanner().size() > 1 ? true : false);
                    xbanner.setBannerData(R.layout.layout_home_banner_item, homeBean.getBanner());
                    // Each banner's image URL is read from homeBean by position at the time its
                    // view is loaded.
                    xbanner.loadImage(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                            ImageView viewById = (ImageView) view.findViewById(R.id.iv_banner);
                            Glide.with(banner.getContext()).load(homeBean.getBanner().get(position).getImg()).into(viewById);
                        }
                    });
                    xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(XBanner banner, Object model, View view, int position) {
                            // Type "0" does nothing, "1" opens website_url in WebviewActivity, and
                            // "2" opens the course whose id is type_id; any other value is
                            // ignored, and a null type throws.
                            if (homeBean.getBanner().get(position).getType().equals("0")) {

                            } else if (homeBean.getBanner().get(position).getType().equals("1")) {
                                startActivity(new Intent(getActivity(), WebviewActivity.class).putExtra("content", "" + homeBean.getBanner().get(position).getWebsite_url()));
                            } else if (homeBean.getBanner().get(position).getType().equals("2")) {
                                startActivity(new Intent(getActivity(), CourseDetailActivity.class).putExtra("id", "" + homeBean.getBanner().get(position).getType_id()));
                            }
                        }
                    });
                    // is_show is turned into text by string concatenation, so 1 becomes "1".
                    homeSortAdapter.setIsShowMore(homeBean.getIs_show() + "");
                    homeSortAdapter.setHeadData(homeBean.getCourse_cate());
                    homeSortAdapter.notifyDataSetChanged();
                    homeAdapter.setData(homeBean.getData());

                }

            }
        } else if (type == 4) {
            // An empty result gives a null entity, and the call below then throws; the presenter
            // catches that exception and reports it as a failure.
            ResultEntity resultEntity = new Gson().fromJson(result, ResultEntity.class);
            showToast(resultEntity.getInfo());
        }
    }


    @Override
    public void requestCurrencyViewFailed() {

    }

    private void requestNewsNum() {
        HashMap<String, String> addPar = new HashMap<>();
        // m=api and the other parameters are written directly into the URL, because the requestGet
        // overload without a map adds nothing.
        getP().requestGet(2, urlManage.APP_URL + "?m=api&c=Course&a=homepage");
    }

    @Override
    public void onClick(View view) {
        // Both the search bar and the header's more link use this listener. The more link opens
        // MoreActivity with isRecmend set to true instead of a category id.
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.tv_more:
                startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("isRecmend", true));
                break;
            default:
        }
    }

}
