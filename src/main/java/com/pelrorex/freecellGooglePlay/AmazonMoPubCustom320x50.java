/*
 * Serves a fixed 320x50 Amazon banner through MoPub's custom-event banner interface, using an app
 * key from a string constant rather than from server extras. loadBanner saves the MoPub listener,
 * builds the layout, registers this object as its Amazon listener and starts the request. The
 * Amazon callbacks for load, failure, expand and collapse are then forwarded to the saved
 * listener, with a log line at each step. localExtras and serverExtras are not read.
 */
package com.pelrorex.freecellGooglePlay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public class AmazonMoPubCustom320x50 extends CustomEventBanner implements AdListener{

	private CustomEventBannerListener listener;
	AdLayout adLayout;
	
	/**
	 * Builds the 320x50 layout with WRAP_CONTENT on both axes, so it is measured from its content.
	 */
	private AdLayout createLayout(Activity activity) 
	{
		AdLayout layout = new AdLayout(activity,AdSize.SIZE_320x50);
       
   
		
		
        RelativeLayout.LayoutParams layoutParams;
        
        
        layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        
        
        
        layout.setLayoutParams(layoutParams);  
        return layout;
	}

	@Override
	protected void loadBanner(Context context,
			CustomEventBannerListener customEventBannerListener, 
			Map<String, Object> localExtras, 
			Map<String, String> serverExtras) {
		// The listener is saved first so that the non-Activity branch can report its failure
		// through it.
		listener = customEventBannerListener;
		AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
		// Only an Activity can host the AdLayout. Any other Context reports INTERNAL_ERROR and
		// leaves adLayout null.
		if (context instanceof Activity) 
		{
			Activity activity = (Activity)context;
			Log.d("AmazonMoPubCustomOnlyBanner", "AMAZON BANNER INIT");
			
			
			adLayout = createLayout(activity);
			// The listener must be set before loadAd so that the load result comes back to this
			// object.
			adLayout.setListener(this);
			adLayout.loadAd(new AdTargetingOptions());
		}
		else
			listener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
		
	}

	/**
	 * Expects adLayout to have been created by loadBanner.
	 */
	@Override
	protected void onInvalidate() {
		// Detaching the listener keeps later Amazon callbacks from reaching the MoPub listener.
		// The layout itself is then destroyed.
		adLayout.setListener(null);
		adLayout.destroy();
		
	}

	@Override
	public void onAdCollapsed(Ad ad) {
		this.listener.onBannerCollapsed();
	}

	@Override
	public void onAdDismissed(Ad ad) {
		
	}

	@Override
	public void onAdExpanded(Ad ad) {
		this.listener.onBannerExpanded(); 
	}

	@Override
	public void onAdFailedToLoad(Ad ad, AdError error) {
		Log.d("AmazonMoPubCustomOnlyBanner", "AMAZON BANNER FAILED");
		
		// Each branch logs its case and then passes on the code. INTERNAL_ERROR and NO_FILL keep
		// their names, and any other Amazon code becomes UNSPECIFIED.
		if (error.getCode() == AdError.ErrorCode.INTERNAL_ERROR)	
	{
		Log.d("AmazonMoPubCustomOnlyBanner", "AMAZON BANNER INTERNAL_ERROR");
        listener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
	}
	else
    	if (error.getCode() == AdError.ErrorCode.NO_FILL)	
    	{
    		Log.d("AmazonMoPubCustomOnlyBanner", "AMAZON BANNER NO_FILL");
    		
        listener.onBannerFailed(MoPubErrorCode.NO_FILL);
    	}
    	else
    	{
    		Log.d("AmazonMoPubCustomOnlyBanner", "AMAZON BANNER UNSPECIFIED");
    		
        listener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
    	}
	
		
	}

	@Override
	public void onAdLoaded(Ad ad, AdProperties adProperties) {
		Log.d("AmazonMoPubCustomOnlyBanner", "AMAZON BANNER LOADED");
		
		// MoPub receives the same layout that made the request as the banner view.
		this.listener.onBannerLoaded(adLayout);
	}

}
