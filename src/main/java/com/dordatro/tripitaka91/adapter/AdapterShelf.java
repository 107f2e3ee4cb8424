/*
 * Supplies one cover ImageView per book, reading the image from the app's assets on the calling
 * thread in each getView. The asset file name is built from the book's numeric ID. An inner
 * AsyncTask does the same asset lookup in the background and sets the result on the ImageView it
 * was given once loading finishes.
 */
package com.dordatro.tripitaka91.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dordatro.tripitaka91.R;
import com.dordatro.tripitaka91.model.Book;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AdapterShelf extends BaseAdapter {

	LayoutInflater inflater;

	ArrayList<Book> booksList;

	Context mContext;

	public AdapterShelf(Context c, ArrayList<Book> data) {
		mContext = c;
		booksList = data;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return booksList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Holder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.layout_item_shelf, null);
			holder = new Holder();
			holder.img = (ImageView) v.findViewById(R.id.imgCoverBook);
			v.setTag(holder);
		} else
			holder = (Holder) v.getTag();

		try {
			// bookID must parse as an int. A non-numeric ID or a missing asset is caught, and the
			// view shows no cover rather than the one a recycled cell had.
			int nameImg = Integer.parseInt(booksList.get(position).getBookID());
			BitmapDrawable bm;
			InputStream in;
			// IDs 1001 to 1006 load cover/<id>.png, and any other ID loads
			// cover/tripitaka_cover_<id>.png. For example, ID 12 reads
			// cover/tripitaka_cover_12.png.
			if(nameImg == 1001 || nameImg == 1002 || nameImg == 1003 || nameImg == 1004
					|| nameImg == 1005 || nameImg == 1006){
				in = mContext
						.getResources().getAssets()
						.open("cover/"+ nameImg + ".png");
			}else{
				in = mContext
						.getResources().getAssets()
						.open("cover/tripitaka_cover_"+ nameImg + ".png");
			}
			// The BitmapDrawable constructor decodes the whole stream, so the stream can be closed
			// right after.
			bm = new BitmapDrawable(in);
			in.close();
			
			 holder.img.setImageDrawable(bm);
		} catch (Exception e) {
			holder.img.setImageDrawable(null);
		}

		return v;
	}

	static class Holder {
		ImageView img;
	}
	

	/*
	 * ASynctask Task
	 */
	class ImagesTask extends AsyncTask<String, Void, BitmapDrawable> {

		/**
		 * The view that receives the cover when loading finishes.
		 */
		ImageView imgView;
		
		public ImagesTask(ImageView imgView) {
			this.imgView = imgView;
		}

		@Override
		protected BitmapDrawable doInBackground(String... params) {
			BitmapDrawable bm = null;
			try {
				// params[0] is the book ID as text. It is parsed only to choose the file-name
				// pattern, and the raw string goes into the path. An IOException leaves the result
				// null.
				int nameImg = Integer.parseInt(params[0]);
				InputStream in;
				if(nameImg == 1001 || nameImg == 1002 || nameImg == 1003 || nameImg == 1004
						|| nameImg == 1005 || nameImg == 1006){
					in = mContext
							.getResources().getAssets()
							.open("cover/"+ params[0] + ".png");
				}else{
					in = mContext
							.getResources().getAssets()
							.open("cover/tripitaka_cover_"+ params[0] + ".png");
				}
				bm = new BitmapDrawable(in);
				in.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}

			return bm;
		}

		@Override
		protected void onPostExecute(BitmapDrawable result) {
			super.onPostExecute(result);
			 imgView.setImageDrawable(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
