/*
 * Serves a fixed 600x90 Amazon banner through MoPub's custom-event banner interface, using an app
 * key from a string constant. loadBanner saves the MoPub listener, builds the layout, attaches
 * this object as the Amazon listener and starts loading. Each Amazon callback for load, failure,
 * expand and collapse is logged and forwarded to the saved listener. localExtras and serverExtras
 * go unread.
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

public class AmazonMoPubCustom600x90 extends CustomEventBanner implements AdListener{

	private CustomEventBannerListener listener;
	AdLayout adLayout;
	
	/**
	 * Builds the 600x90 layout with WRAP_CONTENT on both axes, so the view is not stretched to its
	 * parent.
	 */
	private AdLayout createLayout(Activity activity) 
	{
		AdLayout layout = new AdLayout(activity,AdSize.SIZE_600x90);
       
   
		
		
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
		listener = customEventBannerListener;
		AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
		// A non-Activity context cannot host the AdLayout. It reports INTERNAL_ERROR and leaves
		// adLayout null.
		if (context instanceof Activity) 
		{
			Activity activity = (Activity)context;
			Log.d("AmazonMoPubCustom600x90", "AMAZON BANNER INIT");
			
			
			adLayout = createLayout(activity);
			// The listener must be attached before loadAd so that the result is delivered here.
			adLayout.setListener(this);
			adLayout.loadAd(new AdTargetingOptions());
		}
		else
			listener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
		
	}

	/**
	 * Expects loadBanner to have created adLayout.
	 */
	@Override
	protected void onInvalidate() {
		// Detaching the listener stops later Amazon callbacks from reaching MoPub. The layout is
		// then destroyed.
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
		Log.d("AmazonMoPubCustomTinyBanner", "AMAZON BANNER FAILED");
		
		// INTERNAL_ERROR and NO_FILL carry over to MoPub by name, and every other Amazon code is
		// reported as UNSPECIFIED, with a log line per case.
		if (error.getCode() == AdError.ErrorCode.INTERNAL_ERROR)	
	{
		Log.d("AmazonMoPubCustomTinyBanner", "AMAZON BANNER INTERNAL_ERROR");
        listener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
	}
	else
    	if (error.getCode() == AdError.ErrorCode.NO_FILL)	
    	{
    		Log.d("AmazonMoPubCustomTinyBanner", "AMAZON BANNER NO_FILL");
    		
        listener.onBannerFailed(MoPubErrorCode.NO_FILL);
    	}
    	else
    	{
    		Log.d("AmazonMoPubCustomTinyBanner", "AMAZON BANNER UNSPECIFIED");
    		
        listener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
    	}
	
		
	}

	@Override
	public void onAdLoaded(Ad ad, AdProperties adProperties) {
		Log.d("AmazonMoPubCustomTinyBanner", "AMAZON BANNER LOADED");
		
		// The requesting layout itself is handed to MoPub as the banner view.
		this.listener.onBannerLoaded(adLayout);
	}

}
