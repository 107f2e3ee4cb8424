/*
 * Shows a splash screen that makes sure the PDF books are on external storage before it opens the
 * tabbed main screen. onCreate starts CreateDatabaseTask, then either starts DownloadZipFile or,
 * when the extracted folder exists and no zip is left, runs a thread that waits out the splash
 * time. A successful download hands off to UnzipTask, which extracts into unzipLocation and
 * deletes the zip. Every path ends by starting MainActivity and finishing this activity, and both
 * tasks update the one shared progress bar on the UI thread.
 */
package com.dordatro.tripitaka91;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;

import com.dordatro.tripitaka91.task.CreateDatabaseTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SplashActivity extends Activity {

	static final String TAG = "SplashActivity";

	private static final int BUFFER_SIZE = 4096;
	int countProcess;
	ProgressBar barDownloadFile;

	boolean resultTask = false;
	protected int _splashTime = 3000;
	/**
	 * The download writes pdf.zip into the Tripitaka91 folder at this same path, so its existence
	 * is what the download checks, what the unzip reads and what the next start tests.
	 */
	String zipFile = Environment.getExternalStorageDirectory()
			+ "/Tripitaka91/pdf.zip";
	String unzipLocation = Environment.getExternalStorageDirectory()
			+ "/Tripitaka91/PDF/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		screenResolution();

		barDownloadFile = (ProgressBar) findViewById(R.id.downLoadProgressBar);

		new CreateDatabaseTask(SplashActivity.this).execute();
		String url = "http://service.example/data.zip";
		File checkFile = new File(unzipLocation);
		// The zip is deleted once it is unzipped: if it is still there, the last unzip did not finish.
		if (!checkFile.isDirectory() || new File(zipFile).exists()) {
			new DownloadZipFile().execute(url);
		} else {
			barDownloadFile.setVisibility(View.INVISIBLE);
			Thread splashTread = new Thread() {
				@Override
				public void run() {
					try {
						// waited advances only while resultTask is false; with the 100 ms step it
						// reaches 3100 and leaves the loop after 31 sleeps, about 3.1 seconds.
						int waited = 0;
						while (waited <= _splashTime) {
							sleep(100);
							if (!resultTask) {
								waited += 100;
							}
						}
						Intent i = new Intent(SplashActivity.this,
								MainActivity.class);
						startActivity(i);
						finish();
					} catch (Exception e) {

					}
				}
			};
			splashTread.start();
		}
	}

	class DownloadZipFile extends AsyncTask<String, String, Integer> {

		@Override
		protected Integer doInBackground(String... f_url) {
			int rs = 0;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// this will be useful so that you can show a tipical 0-100% progress bar
				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + (lenghtOfFile));
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/Tripitaka91/");
				if (!file.isDirectory()) {
					file.mkdirs();
				}

				File outputFile = new File(file, "pdf.zip");
				
				InputStream input = new BufferedInputStream(url.openStream());
				OutputStream output = new FileOutputStream(outputFile);

				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					// The percent is bytes read so far over the reported length; total is a long,
					// so total * 100 cannot overflow, and 512000 of 2048000 bytes gives 25.
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
				System.out.println("Download zip complete");
				// Success is judged by the file at zipFile, the same path as outputFile; an
				// exception anywhere above skips this check and leaves rs at 0.
				File outZipFile = new File(zipFile);
				if (outZipFile.exists()) {
					rs = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rs;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			barDownloadFile.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * After the download, unzips the file if it was saved
		 * **/
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 1) {
				new UnzipTask().execute("");
			} else {
				resultTask = false;
				// The other tabs work without the books; the next start downloads them again.
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}

		}
	}

	class UnzipTask extends AsyncTask<String, String, Integer> {
		int rs = 0;

		@Override
		protected Integer doInBackground(String... f_url) {

			File destDir = new File(unzipLocation);
			// mkdir is enough here because the download has already created the Tripitaka91 parent
			// folder.
			if (!destDir.exists()) {
				destDir.mkdir();
			}

			try {
				long zipFileSize = new File(zipFile).length();
				System.out.println("File(zipFile).length() : " + zipFileSize);
				FileInputStream zipFileIn = new FileInputStream(zipFile);
				ZipInputStream zipIn = new ZipInputStream(zipFileIn);

				ZipEntry entry = zipIn.getNextEntry();
				long t = 0;
				// iterates over entries in the zip file
				while (entry != null) {
					String filePath = unzipLocation + File.separator
							+ entry.getName();
					// The entry's path is made canonical and must lie under the destination
					// folder; an entry such as ../x.pdf resolves into Tripitaka91 itself, fails
					// the prefix test and is logged and skipped instead of written.
					if (!isInsideDir(destDir, new File(filePath))) {
						Log.w(TAG, "Skipping zip entry: " + entry.getName());
					} else if (!entry.isDirectory()) {
						// if the entry is a file, extract it
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(filePath));

						byte[] bytesIn = new byte[BUFFER_SIZE];
						int read = 0;

						while ((read = zipIn.read(bytesIn)) != -1) {
							// Progress uses the raw file stream's position, the compressed bytes
							// consumed across the whole archive, so the bar moves once over all
							// entries; 3 MB read of a 12 MB zip gives 25.
							t = zipFileIn.getChannel().position();
							int percProgress = (int) (t * 100 / zipFileSize);
							publishProgress("" + percProgress);
							bos.write(bytesIn, 0, read);

						}
						bos.close();
					} else {
						// if the entry is a directory, make the directory
						File dir = new File(filePath);
						dir.mkdir();
					}
					zipIn.closeEntry();
					entry = zipIn.getNextEntry();
				}
				zipIn.close();
				// Reached only after every entry is written and the stream closed, so an
				// interrupted extraction never removes the zip.
				new File(zipFile).delete();
				System.out.println("unZip Complete");
				// Removes the __MACOSX folder that archives made on macOS may carry; for a missing
				// folder deleteDirectory just returns false.
				File folder_MACOSX = new File(unzipLocation + "/__MACOSX/");
				try {
					deleteDirectory(folder_MACOSX);
					System.out.println("Delete Temp Folder Complete");
				} catch (SecurityException e) {
					e.printStackTrace();
				}
				if (new File(unzipLocation).exists()) {
					rs = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rs;
		}

		private boolean isInsideDir(File dir, File file) throws IOException {
			// The trailing separator keeps a sibling folder such as PDF2 from passing as a prefix
			// of PDF.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		}

		/**
		 * After unzipping, opens the main screen; if it failed, the zip is kept so that the next
		 * start downloads again
		 * **/
		@Override
		protected void onPostExecute(Integer result) {
			barDownloadFile.setProgress(100);
			if (result == 1) {
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			} else {
				resultTask = false;
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			barDownloadFile.setProgress(0);

		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			barDownloadFile.setProgress(Integer.parseInt(progress[0]));
		}

	}

	/**
	 * Deletes children depth first and then path itself, and returns only that last delete's
	 * result, so a child that could not be removed shows up as path.delete() failing on a
	 * non-empty folder. A missing path returns false, and an unreadable listing returns true
	 * without deleting anything.
	 */
	public static boolean deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			if (files == null) {
				return true;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return (path.delete());
	}

	/**
	 * Back is ignored, so the splash screen is left only by the code paths that start
	 * MainActivity.
	 */
	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
		// do nothing.
	}

	/**
	 * Only logs the display's size and density in debug builds; nothing else reads these values.
	 */
	private void screenResolution() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		int displayWidth;
		int displayHeight;
		displayWidth = size.x;
		displayHeight = size.y;
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int metricsHeight = metrics.heightPixels;
		int metricsWidth = metrics.widthPixels;
		if(BuildConfig.DEBUG) {
			Log.i(TAG, "displayWidth : " + displayWidth);
			Log.i(TAG, "displayHeight : " + displayHeight);
			Log.i(TAG, "metricsHeight : " + metricsHeight);
			Log.i(TAG, "metricsWidth : " + metricsWidth);
			Log.i(TAG, "metrics.densityDpi : " + metrics.densityDpi);
		}
	}
}
