/*
 * Shows the agreement page at the "url" extra in a JavaScript-enabled WebView, and the agree
 * button opens ApplyForKingActivity. initData(Bundle) reads the address, and initView configures
 * the WebView, exposes a bridge object as "Jnapp" and loads the page. The lifecycle overrides
 * forward pause, resume and destroy to the WebView. The web and chrome clients only pass each
 * callback on to the default behaviour.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyrelor.android.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.BaseActivity2;

/**
 * 加载大神申请的H5页面
 */
public class H5ApplyKingActivity extends BaseActivity2 {
    private TextView agreeView;
    private WebView webView;
    private WebSettings webSettings;
    /**
     * Page address; getStringExtra returns null when the extra is absent, and that null replaces
     * this empty default.
     */
    private String url = "";

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if ( getIntent() != null ){
            url = getIntent().getStringExtra("url");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_king_h5;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("大神协议");
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new H5ApplyWebClient());
        webView.setWebChromeClient(new H5ApplyChromeClient());
        webSettings = webView.getSettings();
        // LOAD_NO_CACHE loads the page from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach this object as window.Jnapp; on API 17 and up, only its
        // @JavascriptInterface methods are callable from JavaScript.
        webView.addJavascriptInterface(new H5ApplyJsBridge(), "Jnapp");//可以在webview中加载js文件用来访问js
        webSettings.setBuiltInZoomControls(true);
        // setSupportZoom(false) disables zooming, which the built-in zoom controls setting depends
        // on.
        webSettings.setSupportZoom(false);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // Together with overview mode, this makes the WebView honour the page's viewport meta tag
        // and zoom out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        //开启dom存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from Lollipop; compatibility mode lets an https page
        // load some http content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //加载html页面
        webView.loadUrl(url);
        agreeView = (TextView) findViewById(R.id.tv_agree);
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty covers both a null and an empty url, so the agree button does
                // nothing without a page address.
                if ( !TextUtils.isEmpty(url) ){
                    Intent applyKingIntent = new Intent(H5ApplyKingActivity.this,ApplyForKingActivity.class);//进入申请大神界面
                    startActivity(applyKingIntent);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    //加载web页面监听
    public class H5ApplyWebClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    //监听web页面
    public class H5ApplyChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * web页面js调用安卓本地访问类
     */
    public class H5ApplyJsBridge {
        //js调用安卓本地方法，可以访问本地方法
        @JavascriptInterface
        public void jn_share(int type, String title, String desc, String url, String icon) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base class's onDestroy, which releases its page and
        // native resources.
        webView.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // WebView.onResume is looked up and invoked by reflection; a lookup or call failure is
            // only printed, and the activity keeps resuming.
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView, (Object[])null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The WebView is paused the same way, so it can suspend page activity while the screen
            // is hidden; failures are only printed.
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
