/*
 * Ties a WebView's page loads to a progress bar: every started load shows the bar and every
 * finished load hides it. Followed links are loaded into the same view.
 */
package com.dordatro.tripitaka91.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/** Keeps links inside the WebView and shows the bar while a page loads. */
public class MyWebViewClient extends WebViewClient {

	Activity activity;
	ProgressBar progressBar;

	public MyWebViewClient(Activity a, ProgressBar bar) {
		activity = a;
		progressBar = bar;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true makes this view handle the link itself, so no
		// other app is asked to open it.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progressBar.setVisibility(View.GONE);
	}
}
