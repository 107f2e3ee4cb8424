/*
 * Shows a fixed mobile Wikipedia page in a WebView as the search tab, following the same steps as
 * the info tab. It inflates the layout and looks up the views, then hides the right button,
 * attaches a client that holds this screen's progress bar, enables JavaScript and loads the page.
 */
package com.dordatro.tripitaka91;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dordatro.tripitaka91.util.MyWebViewClient;

public class SearchActivity extends Activity {
	static final String TAG = "SearchActivity";

	ImageButton imgBtnRight;
	ProgressBar progressBarWiki;

	WebView webViewWiki;
	final static String urlWiki = "http://th.m.wikipedia.org/wiki/\u0e1e\u0e38\u0e17\u0e18\u0e28\u0e32\u0e2a\u0e19\u0e32";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		Log.d(TAG, "onCreate");
		initWidget();
		setupWidget();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes one page back in the WebView while there is history; only with no earlier page
		// does it reach the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewWiki.canGoBack()) {
			webViewWiki.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initWidget() {
		imgBtnRight = (ImageButton) findViewById(R.id.btnRight);
		webViewWiki = (WebView) findViewById(R.id.webViewWiki);
		progressBarWiki = (ProgressBar) findViewById(R.id.progressBarWiki);
	}

	private void setupWidget() {
		imgBtnRight.setVisibility(View.INVISIBLE);
		webViewWiki
				.setWebViewClient(new MyWebViewClient(SearchActivity.this, progressBarWiki));
		WebSettings webSettings = webViewWiki.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webViewWiki.loadUrl(urlWiki);
	}

}
