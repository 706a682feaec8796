/*
 * Hosts a JavaScript-enabled WebView that fills the frame, with a horizontal progress bar laid
 * over its top edge. The chrome client's progress callback moves the bar and hides it once loading
 * reaches 100. setLoadUrl resets and shows the bar before each load.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top that shows while a page loads. Fills its
 * parent.
 */
public class WebProgressLayout extends FrameLayout {

    private WebView webView;
    private ProgressBar progressBar;

    public WebProgressLayout(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in a browser app.
        webView.setWebViewClient(new WebViewClient());
        // progressBar is read when a progress callback fires, not when the client is registered,
        // so assigning the field further down is enough.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added after the WebView, so the FrameLayout draws it on top. Its height is 3 dp rounded
        // to pixels: at density 2.0, 3 × 2 + 0.5 = 6.5, which truncates to 6 px.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void setLoadUrl(String url) {
        // Resets the bar first, so a bar left at 100 and hidden by the last page does not show
        // full while the next load starts.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
