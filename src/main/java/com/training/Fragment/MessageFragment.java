/*
 * Shows the message-centre screen: two rows open MsgNewsActivity, and a member-info request
 * decides which icon iv1 shows and which badge state the hosting HomeActivity gets. The request
 * runs each time the fragment is unhidden and each time MsgNewsActivity comes back with RESULT_OK.
 * Its reply arrives in requestCurrencyView.
 */
package com.training.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.training.Activity.HomeActivity;
import com.training.Activity.MsgNewsActivity;
import com.training.Base.BaseFragment;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.RedBean;
import com.training.R;

import java.util.HashMap;

public class MessageFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {
    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    private ImageView iv1;
    private View rl_news;
    private View rl_system;

    @Override
    protected void initview() {
        iv1 = (ImageView) findviewById(R.id.iv1);
        rl_news = findviewById(R.id.rl_news);
        rl_system = findviewById(R.id.rl_system);
        rl_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both rows use request code 1, and onActivityResult checks only resultCode, so a
                // return from either row triggers a refresh.
                startActivityForResult(new Intent(getActivity(), MsgNewsActivity.class), 1);
            }
        });
        rl_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same activity as the news row; the only difference is the extra
                // "index" = 1.
                startActivityForResult(new Intent(getActivity(), MsgNewsActivity.class).putExtra("index", 1), 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
           requestNewsNum();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on every switch back to this fragment, so the badge is fetched again each time the
        // fragment is shown, not only once.
        if (!hidden) {
            requestNewsNum();

        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // A data value of exactly 1 picks ic_msg_system and setMsgRed(true, true). Any other
        // value, such as 0, picks ic_news_system and setMsgRed(false, true). The cast requires the
        // host activity to be a HomeActivity.
        if (new Gson().fromJson(result, RedBean.class).getData() == 1) {
            iv1.setImageResource(R.drawable.ic_msg_system);
            ((HomeActivity) getActivity()).setMsgRed(true, true);
        } else {
            iv1.setImageResource(R.drawable.ic_news_system);
            ((HomeActivity) getActivity()).setMsgRed(false,true);
        }

    }

    private void requestNewsNum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", shareference.getUserId());
        // Tagged with request code 2. requestCurrencyView ignores the code and parses every reply
        // as a RedBean.
        getP().requestGet(2, urlManage.APP_URL + "?m=api&c=Member&a=member_info", map);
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
        return R.layout.fragment_msg;
    }
}
