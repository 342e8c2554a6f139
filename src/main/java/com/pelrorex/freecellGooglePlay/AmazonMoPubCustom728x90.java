/*
 * Serves a fixed 728x90 Amazon banner through MoPub's custom-event banner interface, with a
 * constant app key and no logging. loadBanner saves the MoPub listener, builds the layout, sets
 * this object as its Amazon listener and starts the request. Later Amazon callbacks for load,
 * failure, expand and collapse are forwarded to the saved listener.
 */
package com.pelrorex.freecellGooglePlay;

import android.app.Activity;
import android.content.Context;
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

public class AmazonMoPubCustom728x90 extends CustomEventBanner implements AdListener{

	private CustomEventBannerListener listener;
	AdLayout adLayout;
	
	/**
	 * Builds the 728x90 layout with WRAP_CONTENT layout parameters on both axes.
	 */
	private AdLayout createLayout(Activity activity) 
	{
		AdLayout layout = new AdLayout(activity,AdSize.SIZE_728x90);
       
   
		
		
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
		// Only an Activity can host the AdLayout. Otherwise INTERNAL_ERROR is reported and
		// adLayout stays null.
		if (context instanceof Activity) 
		{
			
			
			
			adLayout = createLayout((Activity)context);
			// The listener is set before loadAd so that the outcome reaches this object.
			adLayout.setListener(this);
			adLayout.loadAd(new AdTargetingOptions());
		}
		else
			listener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
		
	}

	/**
	 * Expects adLayout from loadBanner. Detaching the listener first keeps late Amazon callbacks
	 * away from MoPub.
	 */
	@Override
	protected void onInvalidate() {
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
		
		// INTERNAL_ERROR and NO_FILL map by name, and any other code becomes UNSPECIFIED.
		if (error.getCode() == AdError.ErrorCode.INTERNAL_ERROR)	
	{
        listener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
	}
	else
    	if (error.getCode() == AdError.ErrorCode.NO_FILL)	
    	{
        listener.onBannerFailed(MoPubErrorCode.NO_FILL);
    	}
    	else
    	{
        listener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
    	}
	
		
	}

	@Override
	public void onAdLoaded(Ad ad, AdProperties adProperties) {
		// MoPub displays the same layout that made the request.
		this.listener.onBannerLoaded(adLayout);
	}

}
