/*
 * Hosts the Tripitaka tab: on creation it starts DhramaTypeActivity as its first child through
 * TabGroup's startChildActivity, passing the same id string the news tab group uses.
 */
package com.dordatro.tripitaka91;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dordatro.tripitaka91.tripitaka.DhramaTypeActivity;

public class TripitakaTabGroupActivity extends TabGroup {
	final String TAG = "TripitakaTabGroupActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		startChildActivity("MyLibraryTabGroupActivity", new Intent(
				TripitakaTabGroupActivity.this, DhramaTypeActivity.class));
	}

}
