package net.ixlaRia.treeview.demo;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

// Banner ad for the bottom of a screen
public class AdvertView {

	// Returns a banner of the given ad unit with its ad requested
	public AdView mAdView(Context context, String adUnitId) {
		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(adUnitId);
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}
}
