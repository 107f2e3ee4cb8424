/*
 * Shows a grid of the forwarded books. On a tap it records that book in the static
 * Tripitaka91Application.book and asks the parent TabGroup to push the topic list, which reads
 * that field in its own onCreate.
 */
package com.dordatro.tripitaka91.tripitaka;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.dordatro.tripitaka91.R;
import com.dordatro.tripitaka91.TabGroup;
import com.dordatro.tripitaka91.Tripitaka91Application;
import com.dordatro.tripitaka91.adapter.AdapterShelf;
import com.dordatro.tripitaka91.model.Book;

import java.util.ArrayList;

/** Shows the covers of the books that DhramaTypeActivity forwards in one Book. */
public class DhramaShelfActivity extends Activity implements OnItemClickListener {

	static final String TAG = "DhramaShelfActivity";

	GridView gridShelf;
	/**
	 * The child list of the forwarded Book. The grid's adapter and the click handler index this
	 * same list, so positions match.
	 */
	ArrayList<Book> books;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dhrama_shelf);
		Log.d(TAG, "onCreate");

		// Needs a Book under forwardBook whose books were set; a missing extra throws here, and a
		// Book without setBooks leaves this null.
		books = ((Book) getIntent().getSerializableExtra("forwardBook")).getBooks();
		gridShelf = (GridView) findViewById(R.id.gridShelf);
		gridShelf.setAdapter(new AdapterShelf(this, books));
		gridShelf.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Must be set before startChildActivity, because the topic list is created and reads this
		// field during that call.
		Tripitaka91Application.book = books.get(position);
		// Works only while the activity is embedded in a TabGroup, since the parent is cast to
		// one.
		TabGroup activityStack = (TabGroup) getParent();
		activityStack.startChildActivity("DhramaTopicFairActivity",
				new Intent(this, DhramaTopicFairActivity.class));
	}
}
