package net.ixlaRia.treeview.demo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.ixlaRia.treeview.R;

public class HelpViewActivity extends Activity 
{
	private String strHelp;
	private InterstitialAd mInterstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_view);

		// The launching intent must carry this extra, because it is tested with contains further
		// down.
		strHelp = getIntent().getStringExtra("help");

		WebView wv = (WebView) findViewById(R.id.webview1);
		wv.getSettings().setBuiltInZoomControls(true);
		
	    // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
		wv.setWebViewClient(new Callback());
		if(strHelp.contains("http") || strHelp.contains("www."))
			wv.loadUrl(strHelp);
		else
			wv.loadUrl("file:///android_asset/" + strHelp);


	}
	
	private class Callback extends WebViewClient
	{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			// Returning false lets the WebView load clicked links itself instead of handing them
			// to another app.
			return(false);
		}
	}
	
	@Override
	public void onStop()
	{
	      if (mInterstitialAd.isLoaded()) 
	        {
	          mInterstitialAd.show();
	        }
	    super.onStop();
	}

}
