/*
 * Shows a web page under a title bar: a vertical LinearLayout built in code holds the inflated
 * title layout on top and a WebProgressLayout below it, and loadHomePage points the web view at a
 * fixed start page once the content view is set.
 */
package com.cyrelor.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrelor.android.R;

import unnamed.WebProgressLayout;
import unnamed.BaseActivity;

public class WebActivity extends BaseActivity {
    private WebProgressLayout webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout contentView = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        contentView.setOrientation(LinearLayout.VERTICAL);

        // Created in code, so the web view is added after the title view and sits below it in the
        // vertical layout.
        webView = new WebProgressLayout(this);

        View titleView = View.inflate(this, R.layout.activity_webview, null);
        contentView.addView(titleView);
        contentView.addView(webView);
        setContentView(contentView);
        initView();
        loadHomePage();
    }

    private void initView() {
    }

    /**
     * Public, so other code can load the start page again.
     */
    public void loadHomePage() {
        webView.setLoadUrl("http://www.baidu.com");
    }
}
