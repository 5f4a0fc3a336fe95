package com.solberen.blindspot.activities;

import android.os.Bundle;
import android.webkit.WebView;

import unnamed.MailToWebViewClient;

/**
 * Shows a web page (terms, privacy) given by the extras .EXTRA_URI and .EXTRA_TITLE; mailto: links
 * go to an email app.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);

        String title = getIntent().getStringExtra(".EXTRA_TITLE");
        if (title != null) {
            setTitle(title);
        }
        webView.setWebViewClient(new MailToWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra(".EXTRA_URI"));
    }
}
