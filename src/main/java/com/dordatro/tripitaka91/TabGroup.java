/*
 * Keeps a stack of embedded child activities for one tab through the LocalActivityManager.
 * startChildActivity pushes an id and shows that child's window. finishFromChild pops the top id,
 * destroys that child and shows the one below it again. mIdList always mirrors the order of the
 * children the manager holds.
 */
package com.dordatro.tripitaka91;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;

/**
 * The screen of one tab: it shows its children one at a time and keeps them in the order they
 * were started, so that back (a child finishing) returns to the previous one as it was left.
 */
public class TabGroup extends ActivityGroup {

	/**
	 * Ids of the started children, oldest first, with the last entry shown. An id is added only
	 * when its start returned a window.
	 */
	private ArrayList<String> mIdList = new ArrayList<String>();

	public void startChildActivity(String id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(id, intent);
		if (window != null) {
			mIdList.add(id);
			setContentView(window.getDecorView());
		}
	}

	@Override
	public void finishFromChild(Activity child) {
		int index = mIdList.size() - 1;
		// With one child or none left, the group itself finishes and leaves the tab. For example,
		// a size of 1 gives index 0, so finish is called.
		if (index < 1) {
			finish();
			return;
		}
		LocalActivityManager manager = getLocalActivityManager();
		manager.destroyActivity(mIdList.remove(index), true);
		String lastId = mIdList.get(index - 1);
		// The intent passed is the one the activity was started with, so the manager returns the
		// existing instance as it was left rather than a new one.
		Window window = manager.startActivity(lastId, manager.getActivity(lastId).getIntent());
		setContentView(window.getDecorView());
	}
}
