/*
 * Reads the matching fairtopic rows into FairTopic objects once, in onCreate, and shows them in a
 * list. On a tap it pushes the detail screen onto the parent TabGroup with the chosen topic as a
 * serializable extra.
 */
package com.dordatro.tripitaka91.tripitaka;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dordatro.tripitaka91.R;
import com.dordatro.tripitaka91.TabGroup;
import com.dordatro.tripitaka91.Tripitaka91Application;
import com.dordatro.tripitaka91.adapter.AdapterTopicFiar;
import com.dordatro.tripitaka91.model.FairTopic;
import com.dordatro.tripitaka91.task.CreateDatabaseTask;

import java.util.ArrayList;

/** Lists the stored topics whose path ("book/page/line") lies in Tripitaka91Application.book. */
public class DhramaTopicFairActivity extends Activity implements OnItemClickListener {

	static final String TAG = "DhramaTopicFairActivity";

	ListView listTopicFair;
	/**
	 * Filled in query order and read by index on clicks, so adapter positions map straight to
	 * entries.
	 */
	ArrayList<FairTopic> fairTopics = new ArrayList<FairTopic>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_fair);
		Log.d(TAG, "onCreate");

		// Opening through CreateDatabaseTask creates the table when needed, so the query works
		// before any download and then returns no rows.
		SQLiteDatabase db = CreateDatabaseTask.openDatabase(this);
		// The pattern is the book id followed by "/%". For example, book 2 gives "2/%", which
		// matches "2/30/5" but not "25/140/7", because the slash must come right after the id.
		Cursor c = db.rawQuery("SELECT fairtitle, categoryid, typeid, path, isactive FROM fairtopic"
				+ " WHERE path LIKE ?", new String[] { Tripitaka91Application.book.getBookID() + "/%" });
		while (c.moveToNext()) {
			// Column indexes follow the SELECT order, which is also the order of the FairTopic
			// constructor's parameters.
			fairTopics.add(new FairTopic(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
					c.getString(4)));
		}
		// Every row has been copied out, so the cursor and the database close before any view is
		// built.
		c.close();
		db.close();

		listTopicFair = (ListView) findViewById(R.id.listTopicFair);
		listTopicFair.setAdapter(new AdapterTopicFiar(this, fairTopics));
		listTopicFair.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DhramaTopicFairDetailActivity.class)
				.putExtra("fairTopic", fairTopics.get(position));
		TabGroup activityStack = (TabGroup) getParent();
		activityStack.startChildActivity("DhramaTopicFairDetailActivity", intent);
	}
}
