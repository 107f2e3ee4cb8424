/*
 * Shows the dharma topics and their books in an expandable list, built from the same XML asset
 * with the last topic removed. A click on any of the three open controls collects the ids of every
 * book whose isChecked flag is true and appends the fixed ids 1001–1006. It then wraps them in one
 * Book and starts DhramaShelfActivity inside the parent TabGroup. The list field is shared between
 * setupwidget, the adapter and onClick.
 */
package com.dordatro.tripitaka91.tripitaka;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordatro.tripitaka91.R;
import com.dordatro.tripitaka91.TabGroup;
import com.dordatro.tripitaka91.adapter.AdapterExpandTypeBook;
import com.dordatro.tripitaka91.model.Book;
import com.dordatro.tripitaka91.model.ReligiousTopics;
import com.dordatro.tripitaka91.model.ReligiousTopicsModel;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class DhramaTypeActivity extends Activity implements OnClickListener {
	
	static final String TAG = "DhramaTypeActivity";
	
	ImageButton btnRight;
	ExpandableListView epListview;
	Button btnOpenBookType;
	LinearLayout btnOpenBookTypelayout;
	ImageView imgOpenBookType;
	/**
	 * Filled in setupwidget and read by onClick; the adapter receives this same object.
	 */
	ArrayList<ReligiousTopics> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhrama_type);
        Log.d(TAG, "onCreate");
        
        initWidget();
        setupwidget();
	}
	
	private void initWidget(){
		btnRight = (ImageButton)findViewById(R.id.btnRight);
		epListview = (ExpandableListView)findViewById(R.id.epListview);
		btnOpenBookType =(Button)findViewById(R.id.btnOpenBookType);
		imgOpenBookType =(ImageView)findViewById(R.id.imgOpenBookType);
		btnOpenBookTypelayout =(LinearLayout)findViewById(R.id.btnOpenBookTypelayout);
	}
	
	private void setupwidget(){
		 btnRight.setVisibility(View.INVISIBLE);
		 list = dummyData();
		
		 // onClick later reads the checked flags from this exact list instance, not from a copy.
		 final AdapterExpandTypeBook adapter = new AdapterExpandTypeBook(this,list);
		
		  epListview.setAdapter(adapter); 
		  
		  imgOpenBookType.setImageDrawable(getResources().getDrawable(R.drawable.ic_download));
		  
		  btnOpenBookType.setOnClickListener(this);
		  imgOpenBookType.setOnClickListener(this);
		  btnOpenBookTypelayout.setOnClickListener(this);
	}
	/**
	 * Parses the asset like the detail screen does, then drops the final topic. If the model
	 * returns an empty list, remove(-1) throws, and the catch returns that empty list.
	 */
	private ArrayList<ReligiousTopics> dummyData() {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();			
		ArrayList<ReligiousTopics> rsList = new ArrayList<ReligiousTopics>();


		try {           
             DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(getResources().getAssets().open("tripitaka_91_topic_Dhama.xml"));

			ReligiousTopicsModel model = new ReligiousTopicsModel();
			rsList = model.getReligiousTopicsObj(doc);
			
			// leave out the last topic
			rsList.remove(rsList.size()-1);
			
		} catch (Exception e) {
			        e.printStackTrace();
			       
		}
		
		return rsList;
	}
	@Override
	public void onClick(View v) {
		
		// The three views that make up the open control all trigger the same collection step.
		if(v == btnOpenBookTypelayout || v == imgOpenBookType || v == btnOpenBookType){

			
			 ArrayList<Book> bList = new ArrayList<Book>();
		  // Visits every book of every topic, so the checked ids come out in topic order and then
		  // book order.
		  for(int i = 0 ; i < list.size(); i++){
			  
			  for(int j = 0 ; j < list.get(i).getBooks().size() ; j++){
				  
				  if(  list.get(i).getBooks().get(j).isChecked() ){
					  
					  Book b = new Book(list.get(i).getBooks().get(j).getBookID());
					  bList.add(b);
				  }
			  }
		  }
		  // The six fixed ids are always appended after the checked ones; two checked books
		  // therefore give eight entries.
		  bList.add(new Book("1001"));
		  bList.add(new Book("1002"));
		  bList.add(new Book("1003"));
		  bList.add(new Book("1004"));
		  bList.add(new Book("1005"));
		  bList.add(new Book("1006"));
		  Book forwardBook = new Book();
		  forwardBook.setBooks(bList);
		  
		  Intent intent = new Intent(this, DhramaShelfActivity.class)
          .putExtra("forwardBook", forwardBook);
          String idKey = "DhramaShelfActivity";
          // The parent is cast to TabGroup, so the shelf opens as a child in the same tab stack
          // under its key.
          TabGroup activityStack = (TabGroup) getParent();
          activityStack.startChildActivity(idKey, intent);
		}
	}
	
}
