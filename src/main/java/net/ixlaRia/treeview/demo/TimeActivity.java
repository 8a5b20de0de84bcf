/*
 * Lets the user pick a time, which is returned to the caller as a zero-padded "HH-mm" string in
 * the result intent's data URI. The title comes from the "dateTitle" extra. An interstitial ad is
 * requested on creation and shown on stop if it has finished loading.
 */
package net.ixlaRia.treeview.demo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

import net.ixlaRia.treeview.R;

public class TimeActivity extends Activity {
	private TimePicker timePicker;
	private Button buttonOk;
	private DecimalFormat df;
	
	private InterstitialAd mInterstitialAd;
	
	 View.OnClickListener buttonOK = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
		        	Intent data = new Intent();
		        	df = new DecimalFormat("00"); 
		        	// Example: 9:05 on the picker gives "09-05", because each part is padded to
		        	// two digits.
		        	String time = df.format(timePicker.getCurrentHour())+"-"+ df.format(timePicker.getCurrentMinute());
		        	data.setData(Uri.parse(time));
		    	

		        	setResult(RESULT_OK, data);
		        	finish();
	        }
	 };
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		buttonOk = (Button) findViewById(R.id.btn_OK);
		buttonOk.setOnClickListener(buttonOK);
		String title = getIntent().getStringExtra("dateTitle");
		
		//ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        
		setTitle(title);
		
	}
	
	@Override
	public void onStop() {
		// The ad is shown only when loading has completed; otherwise nothing is shown.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
	    }
		super.onStop();
    }
}
