/*
 * Robolectric tests that open the search and info screens and check, through one shared helper,
 * that each web view loads its start address, shows its progress bar only while a page loads,
 * keeps followed links in the same view, and turns the back key into a step back in history
 * instead of closing.
 */
package com.dordatro.tripitaka91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

	@Test
	public void searchShowsWikipediaAndGoesBackThroughItsPages() {
		browse(SearchActivity.class, R.id.webViewWiki, R.id.progressBarWiki, SearchActivity.urlWiki);
	}

	@Test
	public void infoShowsFacebookPageAndGoesBackThroughItsPages() {
		browse(InfoActivity.class, R.id.webViewFacebook, R.id.progressBarFace, InfoActivity.urlFacebook);
	}

	private void browse(Class<? extends Activity> screen, int webId, int barId, String url) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		WebView web = activity.findViewById(webId);
		View bar = activity.findViewById(barId);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Pushed by hand so the back step at the end has this page to return to.
		shadowOf(web).pushEntryToHistory(url);
		web.getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, bar.getVisibility());
		web.getWebViewClient().onPageStarted(web, url, null);
		assertEquals(View.VISIBLE, bar.getVisibility());

		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		String link = url + "/link";
		// True means the screen loads the link itself; idling the main looper lets any posted load
		// run before the checks.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, link));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, bar.getVisibility());
		shadowOf(web).pushEntryToHistory(link);

		// Down and up are both sent; with two history entries, back must return to url and leave
		// the activity open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(url, web.getUrl());
		assertFalse(activity.isFinishing());
	}
}
