package com.training.Activity;

import android.text.TextUtils;

/**
 * PageDetailActivity with the title taken from the "title" extra.
 */
public class WebviewActivity extends PageDetailActivity {

    @Override
    protected String settitle() {
        // A missing or empty extra falls back to "详情".
        String title = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? "详情" : title;
    }
}
