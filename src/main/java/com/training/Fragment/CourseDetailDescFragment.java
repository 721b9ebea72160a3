/*
 * Shows a course description in a WebView. setData loads text that starts with "http" as a URL and
 * any other text as inline HTML, and it ignores null or empty text. The request callbacks do
 * nothing.
 */
package com.training.Fragment;

import android.text.TextUtils;
import android.webkit.WebView;

import com.training.Base.BaseFragment;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.R;

public class CourseDetailDescFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {

    WebView webView;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        return R.layout.layout_webview;
    }

    @Override
    protected void initview() {
        webView = (WebView) findviewById(R.id.webview);
    }

    public void setData(String detail){
        if (!TextUtils.isEmpty(detail)){
            if (!detail.startsWith("http")){
                // With a null base URL, relative links inside the HTML have no page to resolve
                // against.
                webView.loadDataWithBaseURL(null,detail,"text/html", "utf-8",null);
            }else {
                webView.loadUrl(detail);
            }

        }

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
