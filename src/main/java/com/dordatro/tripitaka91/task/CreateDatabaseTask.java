/*
 * Provides openDatabase, which every reader uses to get the database with the fairtopic table in
 * place. Also provides the task that refills that table: it downloads, parses, then replaces all
 * rows inside one transaction. The task returns the stored count, or 0 on failure.
 */
package com.dordatro.tripitaka91.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.dordatro.tripitaka91.Tripitaka91Application;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads every topic from the service and stores it in the app's database in place of what was
 * there. When the service can't be reached, the database keeps what it holds.
 */
public class CreateDatabaseTask extends AsyncTask<Void, Void, Integer> {

	static final String TAG = "CreateDatabaseTask";
	static final String DB_NAME = "tripitaka91.db";

	/**
	 * Held as the application context, so the task keeps no reference to the activity that created
	 * it.
	 */
	Context mContext;

	public CreateDatabaseTask(Context c) {
		mContext = c.getApplicationContext();
	}

	/**
	 * Callers own the returned handle and must close it. The table is created on any open when
	 * absent, so readers work before the first download and then simply find no rows.
	 */
	public static SQLiteDatabase openDatabase(Context c) {
		SQLiteDatabase db = c.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS fairtopic (fairtitle TEXT, categoryid TEXT,"
				+ " typeid TEXT, path TEXT, isactive TEXT)");
		return db;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		String url = Tripitaka91Application.URL_SERVICE
				+ String.format(Tripitaka91Application.METHOD_GET_ALL_WORD, new Random().nextInt(100000));
		try (InputStream in = new URL(url).openStream()) {
			// The body is parsed before the database is opened, so an unreachable service or an
			// unparsable body leaves the table untouched.
			JSONArray topics = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
			SQLiteDatabase db = openDatabase(mContext);
			// The delete and the inserts share one transaction. If any insert throws, for example
			// because an object lacks path, endTransaction runs without setTransactionSuccessful,
			// the work is rolled back and the old rows remain.
			db.beginTransaction();
			try {
				db.delete("fairtopic", null, null);
				for (int i = 0; i < topics.length(); i++) {
					JSONObject o = topics.getJSONObject(i);
					db.execSQL("INSERT INTO fairtopic VALUES (?, ?, ?, ?, ?)", new Object[] {
							o.getString("fairtitle"), o.getString("categoryid"), o.getString("typeid"),
							o.getString("path"), o.getString("isactive") });
				}
				db.setTransactionSuccessful();
			} finally {
				// This runs on success and on failure alike, so the transaction always ends and
				// the handle is always closed.
				db.endTransaction();
				db.close();
			}
			Log.d(TAG, "stored topics : " + topics.length());
			// Returns the number of stored topics. An empty array also gives 0, so 0 alone does
			// not mean the refresh failed.
			return topics.length();
		} catch (Exception e) {
			Log.w(TAG, "topics not updated, keeping the stored ones: " + e);
			// Every failure lands here, with 0 returned and the stored rows left as they were.
			return 0;
		}
	}
}
