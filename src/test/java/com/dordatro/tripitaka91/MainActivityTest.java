/*
 * Checks MainActivity's tab host: four tabs with their labels and icons, the first tab selected,
 * and the activity each tab shows. A tab hosted in a TabGroup is checked through the group's
 * current child.
 */
package com.dordatro.tripitaka91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dordatro.tripitaka91.news.NewsActivity;
import com.dordatro.tripitaka91.tripitaka.DhramaTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void showsFourTabsEachStartingItsScreen() {
		// setup drives the activity through create, start and resume, so the tab content is built.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabWidget tabs = main.getTabWidget();
		String[] labels = { "News Update", "Tripitaka 91", "Search", "Info" };
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabsText)).getText());
			// Checks only that an icon is set, not which one.
			assertTrue(((ImageView) tabs.getChildTabViewAt(i).findViewById(R.id.tabsImg)).getDrawable() != null);
		}
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertTrue(tabs.getChildTabViewAt(0).isSelected());

		Class<?>[] screens = { NewsActivity.class, DhramaTypeActivity.class, SearchActivity.class,
				InfoActivity.class };
		for (int i = 0; i < 4; i++) {
			// Switching tabs creates that tab's activity on demand, so getCurrentActivity reflects
			// the chosen tab.
			main.getTabHost().setCurrentTab(i);
			Activity screen = main.getCurrentActivity();
			if (screen instanceof TabGroup) {
				// The group's parent must be main, which holds only through ActivityShadow's
				// fallback to mParent.
				assertEquals(main, screen.getParent());
				screen = ((TabGroup) screen).getCurrentActivity();
			}
			assertEquals(screens[i], screen.getClass());
		}
	}
}
