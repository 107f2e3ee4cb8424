/*
 * Tests the splash start path and the News tab against ServiceStub, which is started before and
 * stopped after each test. The first-start test compares the unpacked PDFs byte for byte with the
 * served files and counts the stored topics. Other tests cover skipping the download, recovering
 * from failed starts, and running with the service down. items gives the expected rows from a stub
 * data file.
 */
package com.dordatro.tripitaka91;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordatro.tripitaka91.news.NewsActivity;
import com.dordatro.tripitaka91.task.CreateDatabaseTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servicestub.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class StartAndNewsTest {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The emulated external storage, under which the tests expect the Tripitaka91 folder.
	 */
	File storage = Environment.getExternalStorageDirectory();
	ServiceStub service;

	@Before
	public void startService() throws Exception {
		service = TestHost.startService();
	}

	@After
	public void stopService() {
		service.stop();
	}

	/**
	 * Counts rows through the app's own openDatabase, so the table exists even when nothing was
	 * stored, and the count is then 0.
	 */
	private int storedTopics() {
		SQLiteDatabase db = CreateDatabaseTask.openDatabase(app);
		Cursor c = db.rawQuery("SELECT count(*) FROM fairtopic", null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		db.close();
		return count;
	}

	@Test
	public void firstStartDownloadsBooksStoresTopicsAndOpensMain() throws Exception {
		// setup runs the splash until it asks for MainActivity, and startedActivity waits, driving
		// the looper, for that request.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), TestHost.startedActivity().getComponent().getClassName());
		assertEquals(100, ((ProgressBar) splash.findViewById(R.id.downLoadProgressBar)).getProgress());
		// Each of the 14 served PDFs must appear, with equal bytes, under Tripitaka91/PDF/PDF.
		File[] served = new File("stubs/service/data/PDF").listFiles();
		assertEquals(14, served.length);
		for (File pdf : served) {
			File unzipped = new File(storage, "Tripitaka91/PDF/PDF/" + pdf.getName());
			assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(unzipped.toPath()));
		}
		// Every object line of topics.json must have become one fairtopic row.
		assertEquals(items("topics.json").length, storedTopics());
	}

	@Test
	public void laterStartDownloadsNothingAndOpensMainAfterTheSplashTime() throws Exception {
		// With a Tripitaka91/PDF folder already present, the test expects no pdf.zip to be created
		// and MainActivity to open only after at least 3000 ms.
		new File(storage, "Tripitaka91/PDF").mkdirs();
		long start = System.currentTimeMillis();
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(MainActivity.class.getName(), TestHost.startedActivity().getComponent().getClassName());
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertFalse(new File(storage, "Tripitaka91/pdf.zip").exists());
	}

	@Test
	public void failedStartsStillOpenMainAndTheNextStartDownloadsAgain() throws Exception {
		// First case: the service is unreachable, and the splash must still open MainActivity.
		service.stop();
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(MainActivity.class.getName(), TestHost.startedActivity().getComponent().getClassName());

		service = TestHost.startService();
		// Second case: the service is back, but a plain file occupies the PDF folder's path.
		new File(storage, "Tripitaka91").mkdirs();
		File blocker = new File(storage, "Tripitaka91/PDF");
		blocker.createNewFile(); // a file where the folder goes: extracting fails
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(MainActivity.class.getName(), TestHost.startedActivity().getComponent().getClassName());

		// Third case: the blocking file is replaced by an empty folder.
		blocker.delete();
		blocker.mkdirs(); // the folder as an interrupted extraction leaves it, beside the zip
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(MainActivity.class.getName(), TestHost.startedActivity().getComponent().getClassName());
		// This start must still unpack all 14 files.
		assertEquals(14, new File(storage, "Tripitaka91/PDF/PDF").list().length);
	}

	@Test
	public void newsTabListsPageOneInOrderWithRowBackgrounds() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewsActivity news = (NewsActivity) ((TabGroup) main.getCurrentActivity()).getCurrentActivity();
		ListView list = news.findViewById(R.id.listNews);
		ListAdapter adapter = list.getAdapter();
		// The stub's news.json holds three items. waitFor drives the looper until the task's
		// result reaches the adapter.
		TestHost.waitFor(() -> adapter.getCount() == 3);
		String[] lines = items("news.json");
		// Expected backgrounds by position: top for the first row, plain for the middle row,
		// bottom for the last.
		int[] backgrounds = { R.drawable.bg_news_top_selector, R.drawable.bg_news_selector,
				R.drawable.bg_news_bottom_selector };
		for (int i = 0; i < 3; i++) {
			View row = adapter.getView(i, null, list);
			for (int id : new int[] { R.id.lblNewsTitle, R.id.lblNewsDesc, R.id.lblNewsModDate }) {
				String text = ((TextView) row.findViewById(id)).getText().toString();
				// Each shown text must appear in quotes in the news.json line with the same index,
				// which checks both the content and the order.
				assertTrue(text, lines[i].contains("\"" + text + "\""));
			}
			// getCreatedFromResId gives the drawable resource that the row's background was loaded
			// from.
			assertEquals(backgrounds[i], shadowOf(row.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void serviceDownKeepsStoredTopicsAndLeavesNewsEmpty() throws Exception {
		// Fills the table while the service is up, so there are rows to keep.
		new CreateDatabaseTask(app).execute().get(10, TimeUnit.SECONDS);
		service.stop();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewsActivity news = (NewsActivity) ((TabGroup) main.getCurrentActivity()).getCurrentActivity();
		// AsyncTasks run one after another: this one ends after the news screen's.
		assertEquals(0, (int) new CreateDatabaseTask(app).execute().get(10, TimeUnit.SECONDS));
		// Runs pending main-thread work, including the news task's onPostExecute, before the list
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The rows stored earlier survive the failed refresh.
		assertEquals(items("topics.json").length, storedTopics());
		// The news load failed, so nothing was added to the list.
		assertEquals(0, ((ListView) news.findViewById(R.id.listNews)).getAdapter().getCount());
	}

	private static String[] items(String file) throws Exception {
		// Any line that does not start with "{" is ignored, so only object lines are taken as
		// items.
		return Files.lines(Paths.get("stubs/service/data", file)).filter(l -> l.startsWith("{"))
				.toArray(String[]::new);
	}
}
