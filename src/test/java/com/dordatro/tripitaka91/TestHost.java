/*
 * Gives tests what a device gives the app. startService starts ServiceStub on a free port and
 * points the JVM's HTTP proxy at it, so the app's plain URL requests reach the stub. waitFor,
 * startedActivity and follow drive the main looper and turn the app's start requests into built
 * activities.
 */
package com.dordatro.tripitaka91;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import servicestub.ServiceStub;

/** What a device gives the app: the service (the stand-in, through the proxy), permissions, time. */
public class TestHost {

	public static ServiceStub startService() throws Exception {
		// Port 0 lets the stub take any free port, which is then read back through port().
		ServiceStub stub = new ServiceStub(0, Paths.get("stubs/service/data"));
		// These properties are JVM-wide, so every later plain-http URL in the process, whatever
		// its host, is sent to this port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.port()));
		// Permissions are granted on every start, because each Robolectric test begins with a
		// fresh application.
		grantPermissions();
		return stub;
	}

	/** Grants the permissions that the manifest asks for, as an install would. */
	public static void grantPermissions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	/** Runs the main looper until the condition holds, as the device's time passes. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 20 seconds of wall time.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs queued main-thread work before each check, so AsyncTask results posted from
			// background threads are delivered first.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// The short sleep lets background threads make progress between looper runs.
			Thread.sleep(20);
		}
	}

	/** Waits until the app asks to start an activity, and gives its intent. */
	public static Intent startedActivity() throws InterruptedException {
		// A one-element array lets the lambda keep the intent it took.
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call yields the next start
		// request.
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Builds the activity that the app asked to start, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Intent intent) throws Exception {
		// The intent must name an explicit component, whose class is loaded by name and built with
		// that same intent.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
