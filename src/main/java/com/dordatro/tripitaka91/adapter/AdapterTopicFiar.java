/*
 * Lists FairTopic items. Each row shows a title, a date line built from the topic's path, and a
 * background that marks active topics. Rows are recycled through a Holder kept as the view's tag.
 */
package com.dordatro.tripitaka91.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordatro.tripitaka91.R;
import com.dordatro.tripitaka91.model.FairTopic;

import java.util.ArrayList;

public class AdapterTopicFiar extends BaseAdapter{
	
	Activity activity;
	LayoutInflater inflater;
	ArrayList<FairTopic> datas;
	
	public AdapterTopicFiar(Activity a, ArrayList<FairTopic> data){
		activity = a;
		datas = data;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return datas.size();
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
		Holder h;
		
		if(v == null){
			v = inflater.inflate(R.layout.layout_row_topic_fair, null);
			h = new Holder();
			h.layoutTopicFrair = (RelativeLayout) v.findViewById(R.id.RelativeLayoutTopicFrair);
			h.title = (TextView) v.findViewById(R.id.lblTopicfair);
			h.path = (TextView) v.findViewById(R.id.lblPath);
			v.setTag(h);
		}else{
			h = (Holder) v.getTag();
		}
		Log.d("AdapterTopicFiar", datas.get(position).getPath());
		Resources res = activity.getResources();
				
		// The path needs at least three slash-separated parts, and the first three fill the
		// lbl_topicfair_date format. For example, a path a/b/c/d passes a, b and c.
		String[] arrPath = datas.get(position).getPath().split("/");
		String path = String.format(res.getString(R.string.lbl_topicfair_date), arrPath[0], arrPath[1], arrPath[2]);
		
		h.title.setText(datas.get(position).getFairtitle());
		h.path.setText(path);
		// isactive is text and must parse as an int. Only the value 1 gives the active colour, and
		// any other number gives white. Both branches set a colour, so a recycled row never keeps
		// the previous row's background.
		if(Integer.parseInt(datas.get(position).getIsactive()) == 1){
			h.layoutTopicFrair.setBackgroundColor(res.getColor(R.color.color_bg_row_active));
		}else{
			h.layoutTopicFrair.setBackgroundColor(res.getColor(android.R.color.white));
		}
		return v;
	}
	
	static class Holder{
		RelativeLayout	layoutTopicFrair;
		TextView 	title;
		TextView    path;
	}

}
