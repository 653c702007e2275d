/*
 * Screen that shows a web page in a WebView, with the title and address taken from the "title" and
 * "url" intent extras. initDefaultData stores both extras. initView sets the title bar, enables
 * JavaScript and ties the progress bar to page loading. getData loads the address after passing it
 * through HttpUtils.rewriteUrl, so it only loads something once initDefaultData has stored a url.
 */
package com.rensavia.org.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.http.HttpUtils;

public class CcWebActivity extends BaseActivity {

    private String title;
    private String url;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_cc_web);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault(title);
        final ProgressBar progress = findViewById(R.id.web_progress);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar hides once a load reaches 100 and shows again when a later load reports
                // less.
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void getData() {
        // Without a url extra nothing is loaded and the page stays blank.
        if (url != null) {
            ((WebView) findViewById(R.id.web_view)).loadUrl(HttpUtils.rewriteUrl(url));
        }
    }

    @Override
    public void initDefaultData(Intent intent) {
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }
}
