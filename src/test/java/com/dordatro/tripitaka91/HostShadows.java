/*
 * Robolectric shadow classes for the host. The empty TabHost and TabSpec shadows take the place of
 * the stock ones. The activity shadow restores parent lookup and child finishing, and the group
 * and tab-activity shadows inherit that behaviour. A sandbox shadow answers the one static check
 * that the activity manager makes.
 */
package com.dordatro.tripitaka91;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host setup: Robolectric's stock shadows fake TabHost, ActivityGroup and TabActivity, so that no
 * tab content or child activity starts. These replace them, letting the real Android code run.
 */
public class HostShadows {

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	/**
	 * Same for TabSpec, so setting its indicator and content behaves as on a device.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/**
	 * getParent() falls back to the real mParent that LocalActivityManager sets, and an embedded
	 * activity's finish() goes to its parent's finishFromChild(), as on a device.
	 */
	@Implements(Activity.class)
	public static class ActivityShadow extends ShadowActivity {
		/**
		 * The real activity behind this shadow, needed to read its private field and to pass it to
		 * the parent.
		 */
		@RealObject
		Activity real;

		@Implementation
		@Override
		protected Activity getParent() {
			Activity parent = super.getParent();
			// Reflection reads Activity.mParent, which LocalActivityManager sets on the children
			// it embeds.
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(real, "mParent");
		}

		@Implementation
		@Override
		protected void finish() {
			// A child's finish is handed to its parent, for example TabGroup.finishFromChild,
			// which pops that child instead of ending the whole screen.
			if (getParent() != null) {
				getParent().finishFromChild(real);
			} else {
				super.finish();
			}
		}
	}

	/**
	 * Declared so that ActivityGroup gets the same parent and finish handling as plain activities,
	 * instead of its stock shadow.
	 */
	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ActivityShadow {
	}

	/**
	 * Same for TabActivity, which extends ActivityGroup.
	 */
	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	/** Without it LocalActivityManager throws a NullPointerException. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class SandboxAuthorityShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// No intent counts as a sandbox one, so every start takes the ordinary path.
			return false;
		}
	}
}
