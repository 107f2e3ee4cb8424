/*
 * Shows the details of one fair topic that arrives as the serializable "fairTopic" extra, and lets
 * the user open its book or share it. onCreate reads the extra, initWidget finds the views, and
 * setupWidget fills them. To fill them, setupWidget parses the topic XML asset, looks up the
 * category and book by the topic's 1-based ids, and splits the topic's "book/page/line" path into
 * labels and a cover image. A click on one of the open controls starts MuPDFActivity at the book's
 * page. The Twitter and Facebook buttons share the topic title, and the Facebook share reuses the
 * nameImg value that setupWidget computed.
 */
package com.dordatro.tripitaka91.tripitaka;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.dordatro.tripitaka91.R;
import com.dordatro.tripitaka91.model.Book;
import com.dordatro.tripitaka91.model.FairTopic;
import com.dordatro.tripitaka91.model.ReligiousTopics;
import com.dordatro.tripitaka91.model.ReligiousTopicsModel;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Acts as its own click listener: onClick tells the registered views apart by reference equality.
 */
public class DhramaTopicFairDetailActivity extends Activity implements OnClickListener{

	static final String TAG = "DhramaTopicFairDetailActivity";
	
	/**
	 * The static APP_ID is initialised before any instance field, so this client is built with
	 * that value.
	 */
	private Facebook facebook = new Facebook(APP_ID);
	private AsyncFacebookRunner mAsyncRunner;
	String FILENAME = "AndroidSSO_data";
	/**
	 * Assigned only in loginToFacebook; its authorize callback writes the new token through it.
	 */
	private SharedPreferences mPrefs;
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID"; 
	/**
	 * Used both as the share dialog title and as the key that dialogShare compares against to pick
	 * the store page.
	 */
	private static String twitter = "Twitter";

    ImageButton btnRight;
    ImageButton btnFacebook;
    ImageButton btnTwitter;
    TextView lblTitleBook;
    TextView lblCateTitle;
    TextView lblCateDesc;
    TextView lblTypeTitle;
    TextView lblTypeDesc;
    TextView lblBookNumber;
    TextView lblBookPage;
    ImageView imgCoverBook;
    ImageView imgOpenBookType;
    LinearLayout btnOpenBookTypelayout;
    Button btnOpenBookType;
    
    ArrayList<FairTopic> fairTopics;
    /**
     * Stays null when the intent has no extras; setupWidget and openbook both dereference it.
     */
    FairTopic fairTopic;
    
    String religiousTopic;
    String religiousDesc;
    /**
     * Book number taken from the path in setupWidget and reused in shareFaceBook's picture URL;
     * stays 0 if parsing fails.
     */
    int nameImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_fair_detail);
        
        Bundle extras = getIntent().getExtras();
		 if (extras != null) {
			 fairTopic = (FairTopic) getIntent().getSerializableExtra("fairTopic");
		 }
		 
        // The view lookups must finish before setupWidget, because setupWidget calls methods on
        // every one of them.
        initWidget();
        setupWidget();
	}
	
	private void initWidget() {
		btnRight = (ImageButton) findViewById(R.id.btnRight);
		btnFacebook = (ImageButton) findViewById(R.id.btnFacebook);
		btnTwitter = (ImageButton) findViewById(R.id.btnTwitter);
		lblTitleBook = (TextView) findViewById(R.id.lblTitleBook);
		lblCateTitle = (TextView) findViewById(R.id.lblCateTitle);
		lblCateDesc = (TextView) findViewById(R.id.lblCateDesc);
		
		lblTypeTitle = (TextView) findViewById(R.id.lblTypeTitle);
		lblTypeDesc = (TextView) findViewById(R.id.lblTypeDesc);
		
		lblBookNumber = (TextView) findViewById(R.id.lblBookNumber);
		lblBookPage = (TextView) findViewById(R.id.lblBookPage);
		imgCoverBook = (ImageView) findViewById(R.id.imgFairCoverBook);
		
		imgOpenBookType = (ImageView) findViewById(R.id.imgOpenBookType);
		btnOpenBookTypelayout = (LinearLayout) findViewById(R.id.btnOpenBookTypelayout);
        btnOpenBookType = (Button) findViewById(R.id.btnOpenBookType);
	}
	
	private void setupWidget() {
			
		// Parsed again from the asset on every creation; an empty list here makes the get(cate)
		// calls below throw.
		ArrayList<ReligiousTopics> religiousTopics = dummyData();
		
		// The ids are 1-based numeric strings, so categoryid "3" selects index 2; a non-numeric id
		// throws NumberFormatException.
		final int cate = Integer.parseInt(fairTopic.getCategoryid())-1;
		final int type = Integer.parseInt(fairTopic.getTypeid())-1;
		
		Log.d(TAG, "religiousTopic : " + cate);
		Log.d(TAG, "religiousDesc : " + type);
		
		religiousTopic = religiousTopics.get(cate).getTopic();
		religiousDesc = religiousTopics.get(cate).getDesc();
		
		Log.d(TAG, "religiousTopic : " + religiousTopic);
		Log.d(TAG, "religiousDesc : " + religiousDesc);
		
		// type indexes the book list of the chosen category, not the whole topic list.
		final String bookName = religiousTopics.get(cate).getBooks().get(type).getName();
		final String bookDesc = religiousTopics.get(cate).getBooks().get(type).getDesc();
		
		// path is "book/page/line"
		final String[] arrPath = fairTopic.getPath().split("/");
		
		// %1$s is replaced by the book number, e.g. "12" from the path above.
		final String bookNumber = String.format("\u0e40\u0e25\u0e48\u0e21\u0e17\u0e35\u0e48 %1$s", arrPath[0]);
		// %1$s takes the page and %2$s the line, in that order.
		final String bookPage = String.format("\u0e2b\u0e19\u0e49\u0e32 %1$s \u0e1a\u0e23\u0e23\u0e17\u0e31\u0e14\u0e17\u0e35\u0e48 %2$s", arrPath[1],arrPath[2]);

    	
    	btnRight.setVisibility(View.INVISIBLE);
		btnFacebook.setOnClickListener(this);
		btnTwitter.setOnClickListener(this);
		btnOpenBookType.setOnClickListener(this);
		btnOpenBookTypelayout.setOnClickListener(this);
		imgOpenBookType.setOnClickListener(this);
		imgOpenBookType.setImageDrawable(getResources().getDrawable(R.drawable.icon_open));
		btnOpenBookTypelayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_open_green));
		
		lblTitleBook.setText(fairTopic.getFairtitle());
		lblCateTitle.setText(religiousTopic);
		lblCateDesc.setText(religiousDesc);
		lblTypeTitle.setText(bookName);
		lblTypeDesc.setText(bookDesc);
		lblBookNumber.setText(bookNumber);
		lblBookPage.setText(bookPage);

		// Any failure from a non-numeric book number or a missing asset is swallowed, and the
		// cover stays as the layout default.
		try {		
			nameImg = Integer.parseInt(arrPath[0]);
			Bitmap image;
			InputStream in;
			
			// Books 1001–1006 use cover/<n>.png; every other number, e.g. 12, uses
			// cover/tripitaka_cover_12.png.
			switch(nameImg){
			case 1001:
			case 1002:
			case 1003:
			case 1004:
			case 1005:
			case 1006:
				in = getResources().getAssets().
						open("cover/"+nameImg+".png");
				break;
			default:
				in = getResources().getAssets().
	                        open("cover/tripitaka_cover_"+nameImg+".png");
				break;
			}
			image = BitmapFactory.decodeStream(in);
			// The stream is closed once the bitmap is decoded; if decoding throws, the catch skips
			// this close.
			in.close();
			imgCoverBook.setImageBitmap(image);
		}catch (Exception e) {
		}
	}
	
	
	@Override
	public void onClick(View v) {
		if(v == btnFacebook){
			
			Log.d(TAG, "onClick : btnFacebook");
			shareFaceBook();
		}else if(v == btnTwitter){
			
			Log.d(TAG, "onClick : btnTwitter");
			shareTwitter();
		}else if(v == btnOpenBookTypelayout 
				|| v == imgOpenBookType 
				|| v == btnOpenBookType){
			
			Log.d(TAG, "onClick : btnOpenBookTypelayout");
			
			openbook();
		
		}
	}
	
	/**
	 * Builds the PDF path from the book number, so book 12 opens tripitaka_12.pdf; the page goes
	 * as a String extra named "page".
	 */
	private void openbook(){
		
		final String[] arrPath = fairTopic.getPath().split("/");
		Uri uri = Uri.parse("/mnt/sdcard/Tripitaka91/PDF/PDF/tripitaka_"+arrPath[0]+".pdf");
		Intent intent = new Intent(this, MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		intent.putExtra("page", arrPath[1]);
		startActivity(intent);
	}
	
	/**
	 * Shares the fair title as plain text through a chooser when a known client is installed;
	 * otherwise it asks whether to open the store page.
	 */
	private void shareTwitter() {
        Intent shareIntent = findTwitterClient();
        
        if (shareIntent != null)
        {
            shareIntent.putExtra(Intent.EXTRA_TEXT, fairTopic.getFairtitle());
            startActivity(Intent.createChooser(shareIntent, "Share"));
        }
        else
        {
            dialogShare(twitter);
        }
    }
	/**
	 * Posts a feed dialog with the category topic as name, the fair title as description and a
	 * cover URL built from nameImg. The dialog is hosted on the parent activity, and the listener
	 * only prints errors.
	 */
	private void shareFaceBook() {
		
		Bundle parameters = new Bundle();
		parameters.putString("name" , religiousTopic);
		parameters.putString("description" , fairTopic.getFairtitle());
		parameters.putString("link","http://social.example/pages/app-page" );
		parameters.putString("picture", "http://covers.example/book-cover/tripitaka_cover_"+nameImg+".png");
		parameters.putString("display", "page");
		
		
		facebook.dialog(this.getParent(), "feed", parameters,
		            new DialogListener() {
		                @Override
		                public void onFacebookError(FacebookError e) {
		                	e.printStackTrace();
		                }
		                @Override
		                public void onError(DialogError e) {
		                	e.printStackTrace();
		                }
						@Override
						public void onComplete(Bundle values) {
							
						}
						@Override
						public void onCancel() {
							
						}
		            });

	}
	
	/**
	 * Restores the token and expiry saved earlier, and starts authorization only when the restored
	 * session is not valid.
	 */
	public void loginToFacebook() {

        mPrefs = getPreferences(MODE_PRIVATE);
        String access_token = mPrefs.getString("access_token", null);
        long expires = mPrefs.getLong("access_expires", 0);

        if (access_token != null) {
            facebook.setAccessToken(access_token);
            
            Log.d("FB Sessions", "" + facebook.isSessionValid());
        }

        if (expires != 0) {
            facebook.setAccessExpires(expires);
        }

        if (!facebook.isSessionValid()) {
            facebook.authorize(this,
                    new String[] { "email", "publish_stream" },
                    new DialogListener() {

                @Override
                public void onCancel() {
                }

                // Persists the fresh token and expiry so the next call can skip authorization.
                @Override
                public void onComplete(Bundle values) {
                    // Edit Preferences and update facebook access_token
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putString("access_token",
                            facebook.getAccessToken());
                    editor.putLong("access_expires",
                            facebook.getAccessExpires());
                    editor.commit();
                }

                @Override
                public void onError(DialogError error) {

                }

                @Override
                public void onFacebookError(FacebookError fberror) {

                }

            });
        }
    }
	
	/**
	 * Passes results on to the Facebook client so that an authorize flow it started can finish.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebook.authorizeCallback(requestCode, resultCode, data);
    }
	
	/**
	 * Lists the activities that accept text/plain, then walks the preferred package prefixes in
	 * order. An earlier prefix wins even when a later one appears first in the query results.
	 * Returns an intent pinned to the first match, or null if none matches.
	 */
	public Intent findTwitterClient() {
	    final String[] twitterApps = {
	            "com.twitter.android",
	            "com.twidroid",
	            "com.handmark.tweetcaster",
	            "com.thedeck.android",
	            };
	    Intent tweetIntent = new Intent();
	    tweetIntent.setType("text/plain");
	    final PackageManager packageManager = getPackageManager();
	    List<ResolveInfo> list = packageManager.queryIntentActivities(
	        tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

	    for (int i = 0; i < twitterApps.length; i++) 
	    {
	        for (ResolveInfo resolveInfo : list) 
	        {
	            String p = resolveInfo.activityInfo.packageName;
	            if (p != null && p.startsWith(twitterApps[i])) {
	                tweetIntent.setPackage(p);
	                return tweetIntent;
	            }
	        }
	    }
	    
	    return null;
	}
	
	/**
	 * Returns the topic list built from the XML asset; when parsing throws, the empty list created
	 * above is returned.
	 */
	private ArrayList<ReligiousTopics> dummyData() {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();			
		ArrayList<ReligiousTopics> rsList = new ArrayList<ReligiousTopics>();

		
		try {           
            
            DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(getResources().getAssets().open(
					"tripitaka_91_topic_Dhama.xml"));
			
			ReligiousTopicsModel model = new ReligiousTopicsModel();
			rsList = model.getReligiousTopicsObj(doc);
			
		} catch (Exception e) {
			        e.printStackTrace();
			       
		}
		
		return rsList;
	}
	
	/**
	 * Builds a non-cancelable dialog on the parent activity. Yes opens the Twitter store page when
	 * typeShare equals the twitter constant, and No only cancels.
	 */
	public void dialogShare(final String typeShare){
    	
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getParent());		
		alertDialogBuilder.setTitle(typeShare);
 
		// set dialog message
		alertDialogBuilder
			.setMessage("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e14\u0e32\u0e27\u0e42\u0e2b\u0e25\u0e14 "+typeShare)
			.setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
									
					if(typeShare.equals(twitter)){
						
						Intent intent = new Intent(Intent.ACTION_VIEW);					
			     		intent.setData(Uri.parse("market://details?id=com.twitter.android"));
			     		startActivity(intent);
					}
					
					if(typeShare.equals(facebook)){
						
						Intent intent = new Intent(Intent.ACTION_VIEW);					
			     		intent.setData(Uri.parse("market://details?id=com.facebook.katana"));
			     		startActivity(intent);
					}
				}
			  })
			.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});
 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
 
			// show it
			alertDialog.show();
	}
}
