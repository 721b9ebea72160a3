/*
 * Gives every screen a shared layout: a title bar above a frame into which the subclass layout is
 * inflated. onCreate sets up the context, preferences and url manager, registers the activity with
 * ActivityManger, and builds the title bar. It then inflates setxmlview, creates and attaches the
 * presenter, and calls initview last, so initview can find subclass views and use getP. onDestroy
 * undoes each step in reverse.
 */
package com.training.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.training.R;
import com.training.Utils.SharedPreference;
import com.training.Utils.UrlManage;

/**
 * Title bar above the subclass layout, plus the presenter, preferences and backend url.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    protected Context context;
    protected SharedPreference shareference;
    protected UrlManage urlManage;
    /**
     * Null for screens whose createP returns null; getP then returns null too.
     */
    private P p;

    protected abstract P createP();

    protected abstract void initview();

    protected abstract String settitle();

    protected abstract boolean hidetitle();

    public abstract int setxmlview();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        shareference = new SharedPreference(this);
        urlManage = new UrlManage(this);
        ActivityManger.add(this);

        setContentView(R.layout.layout_base_title);
        View rl_base_title = findViewById(R.id.rl_base_title);
        // hidetitle and settitle run before initview, so their results cannot depend on state that
        // initview sets.
        if (hidetitle()) {
            rl_base_title.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(settitle());
            // The back arrow only closes this activity.
            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        FrameLayout fl_base_content = (FrameLayout) findViewById(R.id.fl_base_content);
        // attachToRoot is true, so the layout becomes a child of the frame, and the activity's
        // findViewById reaches its views.
        LayoutInflater.from(this).inflate(setxmlview(), fl_base_content, true);

        // Created after the layout and before initview, so presenter screens can call getP()
        // inside initview.
        p = createP();
        if (p != null) {
            p.attachView(this);
        }
        initview();
    }

    public P getP() {
        return p;
    }

    public void showToast(String msg) {
        // Null or empty messages are skipped instead of showing an empty toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (p != null) {
            // Drops the view and cancels the model's requests, so replies that come in afterwards
            // are not delivered to this screen.
            p.detachView();
        }
        // Uploads are tagged with the activity itself
        OkGo.getInstance().cancelTag(this);
        // Unregisters the activity, so ActivityManger.finshApp does not finish it again.
        ActivityManger.remove(this);
        super.onDestroy();
    }
}
