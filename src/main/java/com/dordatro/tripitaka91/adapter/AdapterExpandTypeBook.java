/*
 * Feeds an expandable list whose groups are ReligiousTopics entries and whose children are each
 * topic's books, with a check box on every group and child row. Row views are recycled through
 * holder objects kept as view tags. Each check box carries a tag naming what it edits: a Book for
 * a child, the group index for a group. The two shared listeners write check changes straight into
 * the list given to the constructor, and ticking a group ticks all of its books and redraws the
 * list.
 */
package com.dordatro.tripitaka91.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dordatro.tripitaka91.R;
import com.dordatro.tripitaka91.model.Book;
import com.dordatro.tripitaka91.model.ReligiousTopics;

import java.util.ArrayList;

public class AdapterExpandTypeBook extends BaseExpandableListAdapter {
	static final String TAG = "AdapterTypeBook";

	LayoutInflater mGInflater, mCInflater;

	Context mContext;

	/**
	 * Held by reference from the caller: the positions the list view passes in index straight into
	 * it, and topic and book flags are changed in place.
	 */
	private ArrayList<ReligiousTopics> groupsList;

	public AdapterExpandTypeBook(Context c,
			ArrayList<ReligiousTopics> groupList) {
		mContext = c;
		groupsList = groupList;
		mGInflater = LayoutInflater.from(c);
		mCInflater = LayoutInflater.from(c);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder cholder;
		if (convertView == null) {
			cholder = new ChildHolder();
			convertView = mCInflater.inflate(
					R.layout.expandlist_child_dhrama_topic, null);
			cholder.tvChildName = (TextView) convertView
					.findViewById(R.id.txtChildDhramaTopic);
			cholder.checkTypeChild = (CheckBox) convertView
					.findViewById(R.id.checkTypeChlid);
			// The listener is attached once per inflated view and finds its book through the box's
			// tag, so one listener serves every recycled child row.
			cholder.checkTypeChild.setOnCheckedChangeListener(childChecklistener);
			convertView.setTag(cholder);
		} else
			cholder = (ChildHolder) convertView.getTag();

		// The tag must be set before setChecked, because setChecked can fire the listener; on a
		// recycled view the old tag would still point at the previous row's book and overwrite its
		// flag.
		cholder.checkTypeChild.setTag(groupsList.get(groupPosition).getBooks()
				.get(childPosition));
		cholder.checkTypeChild.setChecked(groupsList.get(groupPosition)
				.getBooks().get(childPosition).isChecked());
		cholder.tvChildName.setText(groupsList.get(groupPosition).getBooks()
				.get(childPosition).getName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty book list gives a group that expands to nothing.
		return groupsList.get(groupPosition).getBooks().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupsList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder gholder;
		if (convertView == null) {
			gholder = new GroupHolder();
			convertView = mGInflater.inflate(
					R.layout.expandlist_group_dhrama_topic, null);
			gholder.tvGroupName = (TextView) convertView
					.findViewById(R.id.txtGroupDhramaTopic);
			gholder.checkTypeGroup = (CheckBox) convertView
					.findViewById(R.id.checkTypeGroup);
			gholder.checkTypeGroup.setOnCheckedChangeListener(groupchecklistener);
			convertView.setTag(gholder);
		} else
			gholder = (GroupHolder) convertView.getTag();

		gholder.tvGroupName.setText(groupsList.get(groupPosition).getTopic()
				);
		// The index is tagged before setChecked so that, if this bind fires the listener, the
		// listener reads this row's group.
		gholder.checkTypeGroup.setTag(groupPosition);
		gholder.checkTypeGroup.setChecked(groupsList.get(groupPosition)
				.isChecked());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	// Child Checkbox Event Listener
	private CompoundButton.OnCheckedChangeListener childChecklistener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton checkboxView, boolean isChecked) {
			Book b = (Book) checkboxView.getTag();
			b.setChecked(isChecked);
		}
	};

	// Parent CheckBox Event Listener
	private CompoundButton.OnCheckedChangeListener groupchecklistener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unboxes the group position tagged in getGroupView.
			int index = (Integer) buttonView.getTag();
			// Binding a recycled row sets its box to the group's own flag: that is no user's change.
			if (groupsList.get(index).isChecked() == isChecked) {
				return;
			}
			// On a real toggle, for example unticking a topic with three books, all three book
			// flags are cleared first and then the topic's own flag.
			for (int i = 0; i < groupsList.get(index).getBooks().size(); i++) {
				groupsList.get(index).getBooks().get(i).setChecked(isChecked);
			}
			groupsList.get(index).setChecked(isChecked);

			// Redraws so that visible child rows rebind their boxes to the new book flags.
			notifyDataSetChanged();
		}
	};

	/**
	 * Holders cache the looked-up views so that recycled rows skip findViewById.
	 */
	static class ChildHolder {
		TextView tvChildName;
		CheckBox checkTypeChild;
	}

	static class GroupHolder {
		TextView tvGroupName;
		CheckBox checkTypeGroup;

	}
}
