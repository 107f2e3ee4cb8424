/*
 * Hosts the news tab: on creation it starts NewsActivity as its first child through TabGroup's
 * startChildActivity, under the id string passed as the first argument.
 */
package com.dordatro.tripitaka91;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dordatro.tripitaka91.news.NewsActivity;

public class NewsTabGroupActivity extends TabGroup {
	final String TAG = "NewsTabGroupActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		startChildActivity("MyLibraryTabGroupActivity", new Intent(
				NewsTabGroupActivity.this, NewsActivity.class));

	}

}
