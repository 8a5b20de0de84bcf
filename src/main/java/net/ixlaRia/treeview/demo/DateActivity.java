/*
 * Lets the user pick a date and hands it back to the calling activity. The title comes from the
 * "dateTitle" intent extra. Pressing OK sets RESULT_OK with an intent whose data carries the
 * picked date as yyyy-MM-dd text, then closes the activity.
 */
package net.ixlaRia.treeview.demo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.DecimalFormat;

import net.ixlaRia.treeview.R;

public class DateActivity extends Activity{

	private DatePicker datePicker;
	private Button buttonOk;
	private DecimalFormat df;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set view
		setContentView(R.layout.dateactivity);	
		// Get date
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		// Get button
		buttonOk = (Button) findViewById(R.id.btn_OK);
		buttonOk.setOnClickListener(buttonOK);
		// get calling intent title
        String str = getIntent().getStringExtra("dateTitle");
        // set title
		setTitle(str);
	}

	// OK button returns the picked date
	View.OnClickListener buttonOK = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	// Result intent
	Intent data = new Intent();
	// DatePicker months are zero-based, hence the +1. The "00" pattern pads month and day to two
	// digits, so month index 0 and day 5 give -01-05. The date string is parsed as a URI only to
	// carry it in the result's data.
	df = new DecimalFormat("00");
    // Date as yyyy-MM-dd
   	String date =""+datePicker.getYear()+"-"+df.format(datePicker.getMonth()+1)+"-"+df.format(datePicker.getDayOfMonth());
	data.setData(Uri.parse(date));
		setResult(RESULT_OK, data);
	finish();
	}
	};



}
