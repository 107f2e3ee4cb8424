/*
 * Tests the Tripitaka tab's screens inside their TabGroup. It covers the topic and book selection
 * that opens the shelf, the covers on the shelf, the per-book topic list read from fairtopic, the
 * detail screen with its page link, and the Twitter and Facebook shares. Helpers build the tab and
 * push screens as the app does, store topics from ServiceStub, click list items, and compare the
 * top-left pixel of shown images with the asset covers.
 */
package com.dordatro.tripitaka91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;

import com.dordatro.tripitaka91.model.Book;
import com.dordatro.tripitaka91.model.FairTopic;
import com.dordatro.tripitaka91.task.CreateDatabaseTask;
import com.dordatro.tripitaka91.tripitaka.DhramaShelfActivity;
import com.dordatro.tripitaka91.tripitaka.DhramaTopicFairActivity;
import com.dordatro.tripitaka91.tripitaka.DhramaTopicFairDetailActivity;
import com.dordatro.tripitaka91.tripitaka.DhramaTypeActivity;
import com.facebook.android.FbDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import servicestub.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class TripitakaTabTest {

	private static TabGroup tripitakaTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab 1 is the Tripitaka tab. Its content is a TabGroup whose first child is
		// DhramaTypeActivity.
		main.getTabHost().setCurrentTab(1);
		return (TabGroup) main.getCurrentActivity();
	}

	/** The shelf as DhramaTypeActivity opens it. */
	private static TabGroup shelfOf(String... bookIDs) {
		TabGroup group = tripitakaTab();
		ArrayList<Book> books = new ArrayList<Book>();
		for (String id : bookIDs) {
			books.add(new Book(id));
		}
		// The shelf reads only getBooks of the forwarded Book, so an outer Book without an id is
		// enough.
		Book forwardBook = new Book();
		forwardBook.setBooks(books);
		group.startChildActivity("DhramaShelfActivity",
				new Intent(group, DhramaShelfActivity.class).putExtra("forwardBook", forwardBook));
		return group;
	}

	private static void storeTopics() throws Exception {
		// Runs the real refresh against the stub and waits up to 10 seconds, so the table holds
		// the topics before any screen queries it.
		ServiceStub service = TestHost.startService();
		new CreateDatabaseTask(RuntimeEnvironment.getApplication()).execute().get(10, TimeUnit.SECONDS);
		service.stop();
	}

	private static void click(AbsListView list, int position) {
		// performItemClick with a freshly built row reaches the activity's OnItemClickListener,
		// with the position also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static int pixel(ImageView image) {
		// Only the top-left pixel is compared, and an equal pixel is taken as the same cover.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
	}

	private static int coverPixel(String name) throws Exception {
		// Decodes the expected cover from the app's assets under cover/.
		Bitmap cover = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open("cover/" + name));
		return cover.getPixel(0, 0);
	}

	@Test
	public void checkedTopicsAndBooksOpenTheShelf() {
		TabGroup group = tripitakaTab();
		DhramaTypeActivity type = (DhramaTypeActivity) group.getCurrentActivity();
		ExpandableListView list = type.findViewById(R.id.epListview);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The topics XML yields three groups. The label of group 2 and the label of child 2 in
		// group 0 are checked against fixed text.
		assertEquals(3, adapter.getGroupCount());
		assertEquals("พระอภิธรรมปิฎก", text(adapter.getGroupView(2, false, null, list), R.id.txtGroupDhramaTopic));
		assertEquals("ภิกขุนีวิภังค์", text(adapter.getChildView(0, 2, true, null, list), R.id.txtChildDhramaTopic));

		// Clicking a group row's box must check all three children of that group.
		View checkedGroupRow = adapter.getGroupView(1, false, null, list);
		((CheckBox) checkedGroupRow.findViewById(R.id.checkTypeGroup)).performClick();
		for (int j = 0; j < 3; j++) {
			// isLastChild is true only for j == 2, as the list itself would pass it.
			View row = adapter.getChildView(1, j, j == 2, null, list);
			assertTrue(((CheckBox) row.findViewById(R.id.checkTypeChlid)).isChecked());
		}
		((CheckBox) adapter.getChildView(0, 1, false, null, list).findViewById(R.id.checkTypeChlid)).performClick();
		// After checking child 1 of group 0, the checked group-1 row is handed back as the
		// recycled view for group 0.
		adapter.getGroupView(0, false, checkedGroupRow, list); // the checked row, recycled
		// The open button pushes DhramaShelfActivity with the selection as forwardBook.
		type.findViewById(R.id.btnOpenBookType).performClick();

		DhramaShelfActivity shelf = (DhramaShelfActivity) group.getCurrentActivity();
		ArrayList<String> ids = new ArrayList<String>();
		for (Book b : ((Book) shelf.getIntent().getSerializableExtra("forwardBook")).getBooks()) {
			ids.add(b.getBookID());
		}
		// The exact ids and their order are what the button forwards after these clicks, so any
		// change in selection or row recycling shows up here.
		assertEquals(Arrays.asList("2", "12", "14", "25", "1001", "1002", "1003", "1004", "1005", "1006"), ids);
	}

	@Test
	public void shelfShowsEachCoverAndOpensTheTappedBooksTopics() throws Exception {
		// Topics must be stored before the list opens, because it reads them only once, in
		// onCreate.
		storeTopics();
		TabGroup group = shelfOf("2", "1003");
		AbsListView grid = group.getCurrentActivity().findViewById(R.id.gridShelf);
		// Book 2's cover comes from a tripitaka_cover_ asset, while book 1003's asset is named
		// after its id.
		assertEquals(coverPixel("tripitaka_cover_2.png"), pixel((ImageView) grid.getAdapter().getView(0, null, grid)));
		assertEquals(coverPixel("1003.png"), pixel((ImageView) grid.getAdapter().getView(1, null, grid)));

		// Tapping sets Tripitaka91Application.book and pushes the topic list.
		click(grid, 0);
		assertEquals("2", Tripitaka91Application.book.getBookID());
		AbsListView topics = group.getCurrentActivity().findViewById(R.id.listTopicFair);
		// Only one stored topic lies in book 2. Its path label carries that path's book, page and
		// line numbers.
		assertEquals(1, topics.getAdapter().getCount());
		assertEquals("เล่มที่ 2 หน้า 30 บรรทัดที่ 5", text(topics.getAdapter().getView(0, null, topics), R.id.lblPath));
	}

	@Test
	public void topicListShowsTheBooksTopicsAndOpensOne() throws Exception {
		storeTopics();
		TabGroup group = shelfOf("25");
		click((AbsListView) group.getCurrentActivity().findViewById(R.id.gridShelf), 0);
		DhramaTopicFairActivity fair = (DhramaTopicFairActivity) group.getCurrentActivity();
		AbsListView list = fair.findViewById(R.id.listTopicFair);
		// Book 25 has two stored topics.
		assertEquals(2, list.getAdapter().getCount());
		View active = list.getAdapter().getView(0, null, list);
		assertEquals("อริยสัจ 4", text(active, R.id.lblTopicfair));
		assertEquals("เล่มที่ 25 หน้า 140 บรรทัดที่ 7", text(active, R.id.lblPath));
		// Row 0 must carry the color_bg_row_active colour, and row 1 opaque white, 0xFFFFFFFF.
		int highlight = fair.getResources().getColor(R.color.color_bg_row_active);
		assertEquals(highlight, background(active));
		assertEquals(0xFFFFFFFF, background(list.getAdapter().getView(1, null, list)));

		// Tapping row 1 pushes the detail screen with that row's FairTopic. The path 25/20/3 shows
		// it is the second row, not the one at 25/140/7.
		click(list, 1);
		Activity detail = group.getCurrentActivity();
		assertTrue(detail instanceof DhramaTopicFairDetailActivity);
		assertEquals("25/20/3", ((FairTopic) detail.getIntent().getSerializableExtra("fairTopic")).getPath());
	}

	/** The detail screen as the topic list opens it, for topic 2, book 3 of the XML. */
	private static DhramaTopicFairDetailActivity detail() {
		TabGroup group = tripitakaTab();
		// Constructor order: title, category id 2, type id 3, path 25/140/7, isactive 1.
		FairTopic topic = new FairTopic("อริยสัจ 4", "2", "3", "25/140/7", "1");
		group.startChildActivity("DhramaTopicFairDetailActivity",
				new Intent(group, DhramaTopicFairDetailActivity.class).putExtra("fairTopic", topic));
		return (DhramaTopicFairDetailActivity) group.getCurrentActivity();
	}

	@Test
	public void detailShowsTheTopicAndOpensItsPage() throws Exception {
		DhramaTopicFairDetailActivity detail = detail();
		// Expected texts in order: title, category name and description, type name and
		// description, the book number, and the page and line taken from the path.
		String[] shown = { "อริยสัจ 4", "พระสุตตันตปิฎก", "ว่าด้วยพระสูตร", "ขุททกนิกาย", "ธรรมบท", "เล่มที่ 25",
				"หน้า 140 บรรทัดที่ 7" };
		int[] labels = { R.id.lblTitleBook, R.id.lblCateTitle, R.id.lblCateDesc, R.id.lblTypeTitle, R.id.lblTypeDesc,
				R.id.lblBookNumber, R.id.lblBookPage };
		for (int i = 0; i < labels.length; i++) {
			assertEquals(shown[i], text(detail.getWindow().getDecorView(), labels[i]));
		}
		// The book number 25 from the path selects the tripitaka_cover_25 asset.
		assertEquals(coverPixel("tripitaka_cover_25.png"), pixel((ImageView) detail.findViewById(R.id.imgFairCoverBook)));

		// The open button starts MuPDFActivity with the book's PDF file as its data and the path's
		// page, 140, as a string extra.
		detail.findViewById(R.id.btnOpenBookType).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("/mnt/sdcard/Tripitaka91/PDF/PDF/tripitaka_25.pdf", open.getData().toString());
		assertEquals("140", open.getStringExtra("page"));
	}

	@Test
	public void twitterAsksToInstallAClientOrSharesThroughOne() {
		DhramaTopicFairDetailActivity detail = detail();
		detail.findViewById(R.id.btnTwitter).performClick();
		// With no app resolving a text/plain share, a dialog offers the install, and its positive
		// button opens the client's store entry.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("market://details?id=com.twitter.android",
				shadowOf(app).getNextStartedActivity().getData().toString());

		// Registering a text/plain resolver from the client package makes the second click share
		// instead.
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent().setType("text/plain"), twitter);
		detail.findViewById(R.id.btnTwitter).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a share intent that is limited to the client package and carries the
		// topic title as its text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", share.getPackage());
		assertEquals("อริยสัจ 4", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void facebookOpensTheFeedDialog() throws Exception {
		// Granted here because this test starts no service, which is where permissions are
		// otherwise granted.
		TestHost.grantPermissions();
		detail().findViewById(R.id.btnFacebook).performClick();
		// The button opens the SDK's FbDialog, whose WebView loads the feed dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof FbDialog);
		// getWebView is reached by reflection.
		WebView web = ReflectionHelpers.callInstanceMethod(dialog, "getWebView");
		Uri feed = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertTrue(feed.getPath().endsWith("/dialog/feed"));
		// The feed carries the category name as name, the title as description, and a cover
		// address built from the book number.
		assertEquals("พระสุตตันตปิฎก", feed.getQueryParameter("name"));
		assertEquals("อริยสัจ 4", feed.getQueryParameter("description"));
		assertEquals("http://covers.example/book-cover/tripitaka_cover_25.png", feed.getQueryParameter("picture"));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the colour of the row's RelativeLayoutTopicFrair background, which must be a
	 * ColorDrawable.
	 */
	private static int background(View row) {
		return ((android.graphics.drawable.ColorDrawable) row.findViewById(R.id.RelativeLayoutTopicFrair)
				.getBackground()).getColor();
	}
}
