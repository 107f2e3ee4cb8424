/*
 * Lists News items in rows whose title, short description and modified date are rendered from
 * HTML. Each row's background is picked by its place in the list so that the rows draw as one
 * grouped block. Row views are recycled through a Holder kept as the view's tag.
 */
package com.dordatro.tripitaka91.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordatro.tripitaka91.R;
import com.dordatro.tripitaka91.model.News;

import java.util.ArrayList;

public class AdapterNews extends BaseAdapter{
	
	Activity activity;
	ArrayList<News> datas;
	LayoutInflater inflater;
	
	public AdapterNews(Activity a, ArrayList<News> data){
		activity = a;
		datas = data;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {		
		// Hands back the position itself, not the News item.
		return position;
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		View vi = convertView;
		if(convertView == null){
			vi = inflater.inflate(R.layout.layout_row_news, null);			
			holder = new Holder();
			holder.layoutRowNews = (RelativeLayout) vi.findViewById(R.id.layoutRowNews);
			holder.newsTitle = (TextView) vi.findViewById(R.id.lblNewsTitle);
			holder.newsDesc = (TextView) vi.findViewById(R.id.lblNewsDesc);
			holder.newsModDate = (TextView) vi.findViewById(R.id.lblNewsModDate);
			vi.setTag(holder);
		}else{
			holder = (Holder) vi.getTag();
		}
		
		/**
		 * change background this level
		 */
		if(position == 0 && datas.size() == 1){
			vi.setBackgroundResource(R.drawable.bg_news_single_selector);
		}else if(position == 0){
			vi.setBackgroundResource(R.drawable.bg_news_top_selector);
			
		}else if(position == datas.size() - 1){
			vi.setBackgroundResource(R.drawable.bg_news_bottom_selector);
		}else{
			vi.setBackgroundResource(R.drawable.bg_news_selector);
		}		
		
		// Html.fromHtml turns markup in these strings into styled text, so tags and entities
		// render instead of showing raw.
		holder.newsTitle.setText(Html.fromHtml(datas.get(position).getNewsTitle()));
		holder.newsDesc.setText(Html.fromHtml(datas.get(position).getNewsShortDescription()));
		holder.newsModDate.setText(Html.fromHtml(datas.get(position).getNewsModifiedDate()));
		
		return vi;
	}

	static class Holder{
		RelativeLayout		layoutRowNews;
		TextView			newsTitle;
		TextView 			newsDesc;
		TextView 			newsModDate;
	}
}
