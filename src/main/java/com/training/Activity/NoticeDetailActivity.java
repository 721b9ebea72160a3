/*
 * Shows the notice body passed in the "content" extra in a WebView: text that starts with "http"
 * is loaded as a URL, and anything else is shown as an HTML string.
 */
package com.training.Activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import com.training.Base.BaseActivity;
import com.training.Base.BasePresenter;
import com.training.R;

public class NoticeDetailActivity extends BaseActivity{

    WebView webView;

    @Override
    protected BasePresenter createP() {
        // No presenter, because this screen makes no requests of its own.
        return null;
    }

    @Override
    protected void initview() {
        String content=getIntent().getStringExtra("content");
        webView=(WebView) findViewById(R.id.webview);
        // Missing or empty content leaves the web view blank.
        if(!TextUtils.isEmpty(content)){
            if(content.startsWith("http")){
                webView.loadUrl(content);
            }else{
                // Rendered as UTF-8 HTML with no base URL, so any relative links in the content
                // have nothing to resolve against.
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        }
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.layout_webview;
    }

    @Override
    protected String settitle() {
        return "\u516c\u544a\u8be6\u60c5";
    }
}
