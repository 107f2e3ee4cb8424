/*
 * Shows a fixed web page in a WebView as the info tab of the main screen. onCreate inflates the
 * layout, then initWidget looks up the views and setupWidget configures them, so the views exist
 * before they are used; onKeyDown lets the back key step back through the page history before it
 * leaves the screen.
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

public class InfoActivity extends Activity {
	static final String TAG = "InfoActivity";

	ImageButton imgBtnContact;
	ImageButton imgBtnRight;
	ProgressBar progressBarFacebook;
	WebView webViewFacebook;
	final static String urlFacebook = "http://www.facebook.com/pages/ExamplePage/1000000000000000?fref=ts";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		Log.d(TAG, "onCreate");

		initWidget();
		setupWidget();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The key is consumed and the WebView goes back one page; only once it has no earlier page
	    // does back reach the activity.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewFacebook.canGoBack()) {
	    	webViewFacebook.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	private void initWidget() {
		imgBtnRight = (ImageButton) findViewById(R.id.btnRight);
		webViewFacebook = (WebView) findViewById(R.id.webViewFacebook);
		progressBarFacebook = (ProgressBar) findViewById(R.id.progressBarFace);
	}

	private void setupWidget() {
		// INVISIBLE hides the layout's right-hand button but keeps its space in the layout.
		imgBtnRight.setVisibility(View.INVISIBLE);
		webViewFacebook.setWebViewClient(new MyWebViewClient(InfoActivity.this,progressBarFacebook));
        WebSettings webSettings = webViewFacebook.getSettings();
        webSettings.setJavaScriptEnabled(true);
		webViewFacebook.loadUrl(urlFacebook);
	}

}
