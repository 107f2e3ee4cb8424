/*
 * Checks TabGroup's stack in the Tripitaka tab. A pushed MuPDFActivity child becomes the group's
 * only content. Back restores the same first child instance, and back on that first child finishes
 * the whole main activity.
 */
package com.dordatro.tripitaka91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.artifex.mupdf.MuPDFActivity;
import com.dordatro.tripitaka91.tripitaka.DhramaTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabGroupTest {

	@Test
	public void showsStartedChildAndGoesBackToThePreviousOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(1);
		TabGroup group = (TabGroup) main.getCurrentActivity();
		Activity first = group.getCurrentActivity();
		assertTrue(first instanceof DhramaTypeActivity);

		// "pdf" is a new id, so the manager creates the child and the group shows its window.
		group.startChildActivity("pdf", new Intent(group, MuPDFActivity.class));
		Activity child = group.getCurrentActivity();
		assertTrue(child instanceof MuPDFActivity);
		assertSame(group, child.getParent());
		assertShown(group, child);

		// onBackPressed finishes the child, ActivityShadow routes that to finishFromChild, and
		// idle runs the work this posts.
		child.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// assertSame proves that the earlier instance came back rather than a new one.
		assertSame(first, group.getCurrentActivity());
		assertShown(group, first);
		assertFalse(group.isFinishing());

		// With one child left, the group finishes itself. Through ActivityShadow that finish
		// reaches MainActivity's finishFromChild.
		first.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	/**
	 * setContentView replaces the content, so exactly one view must be there, and it must be the
	 * child's decor view.
	 */
	private static void assertShown(TabGroup group, Activity child) {
		ViewGroup content = group.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		assertSame(child.getWindow().getDecorView(), content.getChildAt(0));
	}
}
