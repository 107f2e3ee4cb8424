/*
 * Follows each activity the app asks to launch, starting from the launcher intent, until
 * MainActivity is reached. It then waits for the News tab's list to fill and stops the
 * ServiceStub.
 */
package com.dordatro.tripitaka91;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import servicestub.ServiceStub;

/**
 * The start, not a test (the default test run leaves it out): `mvn test -Dtest=Start` runs the app
 * as a device would, under Robolectric, with the service stand-in on loopback, from the launcher
 * activity until the main screen shows its News tab, printing the app's log and each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Sends the app's Log output to standard output.
		ShadowLog.stream = System.out;
		ServiceStub service = TestHost.startService();
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = reached(
				TestHost.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
		// Each started intent is built as the next activity, and the loop ends at MainActivity.
		// startedActivity fails the run if no start comes within 20 seconds.
		while (!(activity instanceof MainActivity)) {
			activity = reached(TestHost.follow(TestHost.startedActivity()));
		}
		// The current tab's activity is a TabGroup, and its current child is the news screen.
		Activity news = reached(((TabGroup) ((MainActivity) activity).getCurrentActivity()).getCurrentActivity());
		ListView list = news.findViewById(R.id.listNews);
		// Drives the main looper until LoadNewsTask's result has added rows.
		TestHost.waitFor(() -> list.getAdapter().getCount() > 0);
		System.out.println("News tab shows " + list.getAdapter().getCount() + " news");
		service.stop();
	}

	private static Activity reached(Activity activity) {
		System.out.println("Reached " + activity.getClass().getName());
		return activity;
	}
}
