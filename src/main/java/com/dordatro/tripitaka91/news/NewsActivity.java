/*
 * Shows the news list. onCreate binds an empty list to the adapter and starts LoadNewsTask for
 * page 1. The task fetches and parses a JSON array on a background thread, and its result step on
 * the main thread appends the items and refreshes the adapter. newsList is shared by the adapter
 * and the task and is changed only on the main thread.
 */
package com.dordatro.tripitaka91.news;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.dordatro.tripitaka91.R;
import com.dordatro.tripitaka91.Tripitaka91Application;
import com.dordatro.tripitaka91.adapter.AdapterNews;
import com.dordatro.tripitaka91.model.News;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsActivity extends Activity {

	static final String TAG = "NewsActivity";
	/**
	 * The number of items per page, passed in the service request.
	 */
	static final int PAGE_SIZE = 20;

	ListView listNews;
	/**
	 * The adapter was given this same list, so adding items here and then calling
	 * notifyDataSetChanged is how rows appear.
	 */
	ArrayList<News> newsList = new ArrayList<News>();
	AdapterNews adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		Log.d(TAG, "onCreate");

		listNews = (ListView) findViewById(R.id.listNews);
		adapter = new AdapterNews(this, newsList);
		listNews.setAdapter(adapter);
		new LoadNewsTask().execute(1);
	}

	class LoadNewsTask extends AsyncTask<Integer, Void, ArrayList<News>> {

		@Override
		protected ArrayList<News> doInBackground(Integer... page) {
			ArrayList<News> rs = new ArrayList<News>();
			// The format from Tripitaka91Application takes the page number, PAGE_SIZE and a random
			// number below 100000, so each request URL differs.
			String url = Tripitaka91Application.URL_SERVICE + String.format(
					Tripitaka91Application.METHOD_GET_NEWS, page[0], PAGE_SIZE, new Random().nextInt(100000));
			try (InputStream in = new URL(url).openStream()) {
				// The whole body is read and decoded as UTF-8 before parsing. It must be a JSON
				// array of objects that each have the three string fields.
				JSONArray items = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
				for (int i = 0; i < items.length(); i++) {
					JSONObject o = items.getJSONObject(i);
					rs.add(new News(o.getString("newsTitle"), o.getString("newsShortDescription"),
							o.getString("newsModifiedDate")));
				}
			} catch (Exception e) {
				// Any network or parse failure is logged and ends the loop. Items parsed before
				// the failure stay in rs, so the list can come back partial or empty.
				Log.w(TAG, "news not loaded: " + e);
			}
			return rs;
		}

		@Override
		protected void onPostExecute(ArrayList<News> result) {
			// Runs on the main thread, which is why newsList and the adapter are changed here and
			// not in doInBackground.
			newsList.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}
}
