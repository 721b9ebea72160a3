/*
 * Shows article content passed as the "content" extra in a WebView, with no presenter: text
 * starting with "http" is loaded as a URL, anything else as an HTML string.
 */
package com.training.Activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import com.training.Base.BaseActivity;
import com.training.Base.BasePresenter;
import com.training.R;

public class PageDetailActivity extends BaseActivity {
    WebView webView;

    @Override
    protected BasePresenter createP() {
        return null;
    }

    @Override
    protected void initview() {
        String content = getIntent().getStringExtra("content");
        webView = (WebView) findViewById(R.id.webview);
        // Null or empty content leaves the WebView blank; HTML is loaded with a null base URL, so
        // relative links in it have no base to resolve against.
        if (!TextUtils.isEmpty(content)){
            if (!content.startsWith("http")) {
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            } else {
                webView.loadUrl(content);
            }
        }
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "文章";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.layout_webview;
    }
}
