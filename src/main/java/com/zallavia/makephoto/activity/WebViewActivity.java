/*
 * Shows a page in a WebView under a title bar; the intent carries the title and the URL, and the
 * back button closes the screen. JavaScript is turned on, and a plain WebViewClient makes link
 * taps load inside this view.
 */
package com.zallavia.makephoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zallavia.makephoto.R;

/**
 * Shows a web page under a title bar with back.
 */
public class WebViewActivity extends BaseActivity {

    public static void runActivity(Context context, String title, String url, String extra) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("extra", extra);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The URL is loaded once, at creation. The back icon finishes the screen rather than
        // stepping through the page history.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
