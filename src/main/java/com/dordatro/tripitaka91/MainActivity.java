/*
 * Builds the app's main screen as four tabs (news, Tripitaka, search and info), each hosting its
 * own activity. onCreate first loads every tab's icon selector and label from resources, then
 * obtains and sets up the TabHost, then adds one tab spec per screen. The order matters:
 * setupTabSpec reads the fields that initIconTab fills, and tabs are added only after setup has
 * run. Each tab's indicator is a custom view built by createTabView.
 */
package com.dordatro.tripitaka91;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class MainActivity extends TabActivity {

	final String TAG = "MainActivity";

	TabHost mTabHost;

	Drawable newsIcon;
	Drawable tripitakaIcon;
	Drawable searchIcon;
	Drawable infoIcon;

	String lblTabNews;
	String lblTabTripitaka;
	String lblTabSearch;
	String lblTabInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must run before setupTabSpec, which passes these icon and label fields to every tab.
		initIconTab();
		setupTabHost();
		setupTabSpec();
		// Index 0 is the news tab, because tabs are numbered in the order setupTabSpec adds them.
		mTabHost.setCurrentTab(0);

	}

	private void initIconTab() {
		newsIcon = getResources().getDrawable(R.drawable.tab_news_selector);
		tripitakaIcon = getResources().getDrawable(
				R.drawable.tab_tripitaka_selector);
		searchIcon = getResources().getDrawable(R.drawable.tab_search_selector);
		infoIcon = getResources().getDrawable(R.drawable.tab_info_selector);

		lblTabNews = getResources().getString(R.string.tabLabelNewsUpdate);
		lblTabTripitaka = getResources().getString(R.string.tabLabelTripitaka91);
		lblTabSearch = getResources().getString(R.string.tabLabelSearch);
		lblTabInfo = getResources().getString(R.string.tabLabelInfo);

	}

	private void setupTabHost() {
		mTabHost = getTabHost();
		mTabHost.setup();
	}

	/**
	 * The call order fixes the tab order, and each label is also used as its tab's tag, so two
	 * equal labels would give two tabs the same tag.
	 */
	private void setupTabSpec() {

		// News Update
		setupTab(new TextView(this), lblTabNews, lblTabNews, newsIcon, new Intent(MainActivity.this, NewsTabGroupActivity.class));

		// Tripitaka
		setupTab(new TextView(this), lblTabTripitaka, lblTabTripitaka, tripitakaIcon,
				new Intent(MainActivity.this, TripitakaTabGroupActivity.class));

		// Search
		setupTab(new TextView(this), lblTabSearch, lblTabSearch, searchIcon, new Intent(
				MainActivity.this, SearchActivity.class));

		// Info
		setupTab(new TextView(this), lblTabInfo, lblTabInfo, infoIcon, new Intent(
				MainActivity.this, InfoActivity.class));
	}

	private void setupTab(final View view, final String tag, String tabName, Drawable icon, Intent i) {
		View tabview = createTabView(mTabHost.getContext(), tabName, icon);
		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview)
				.setContent(i);
		mTabHost.addTab(setContent);
	}

	private static View createTabView(final Context context, final String text,Drawable icon) {
		// Inflated with no parent, so the root element's layout attributes are not applied at
		// inflation time.
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_tab_bg, null);
		ImageView img = (ImageView) view.findViewById(R.id.tabsImg);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		img.setImageDrawable(icon);
		tv.setText(text);
		return view;
	}

}
