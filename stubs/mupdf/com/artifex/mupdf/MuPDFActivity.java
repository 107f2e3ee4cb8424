/*
 * Stand-in for MuPDF's viewer activity. MuPDF is a native PDF renderer that no registry serves
 * for this JVM; this plain activity only shows which document (the intent's data) and which page
 * (the "page" extra) it was asked to open.
 */
package com.artifex.mupdf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getData() + "\npage " + getIntent().getStringExtra("page"));
		setContentView(text);
	}
}
