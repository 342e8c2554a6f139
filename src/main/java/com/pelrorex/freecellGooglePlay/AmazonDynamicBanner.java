/*
 * Connects Amazon's banner ad to MoPub's custom-event banner interface, with the app key and the
 * ad size taken from MoPub's server extras. loadBanner saves the MoPub listener, registers the
 * key, builds a sized AdLayout with this object as its Amazon listener, and starts the request.
 * Amazon's load, failure, expand and collapse callbacks are then passed on to that saved listener.
 * The listener and adLayout fields are set in loadBanner and read by every later callback and by
 * onInvalidate, so loadBanner must run first.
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

public class AmazonDynamicBanner extends CustomEventBanner implements AdListener {

	private CustomEventBannerListener listener;
	AdLayout adLayout;
	
	/**
	 * Matches the width and height exactly against five fixed Amazon sizes. Any other pair, such
	 * as 468x60, falls back to SIZE_AUTO. The parameters come height first, then width.
	 */
	private AdLayout createLayout(Activity activity, int height,int width) 
	{
		AdLayout layout;
		
		
		if (width==320 && height==50)
		{
			layout = new AdLayout(activity,AdSize.SIZE_320x50);
		       
		}
		else if (width==300 && height==250)
		{
			layout = new AdLayout(activity,AdSize.SIZE_300x250);
		}
		else if (width==728 && height==90)
		{
			layout = new AdLayout(activity,AdSize.SIZE_728x90);
	    }
		else if (width==600 && height==90)
		{
			layout = new AdLayout(activity,AdSize.SIZE_600x90);
		}
		else if (width==1024 && height==50)
		{
			layout = new AdLayout(activity,AdSize.SIZE_1024x50);
        
		}
		else
		{
			layout = new AdLayout(activity,AdSize.SIZE_AUTO);
		}
   
		
		
        RelativeLayout.LayoutParams layoutParams;
        
        
        // WRAP_CONTENT on both axes sizes the view from its content rather than stretching it to
        // the parent.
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
		// The listener is saved first so that every failure branch below can report through it.
		listener = customEventBannerListener;
		Log.d("Amazon", "Dynamic Banner");
		
		// If AD_UNIT is missing or empty, no request is made and a configuration error is reported
		// instead.
		if (hasAdUnit(serverExtras)) {
			String adUnit = serverExtras.get("AD_UNIT");
			// Both size extras must be present and numeric, because Integer.parseInt throws
			// NumberFormatException on null or non-numeric text.
			int adHeight = Integer.parseInt(serverExtras.get("AD_HEIGHT"));
			int adWidth = Integer.parseInt(serverExtras.get("AD_WIDTH"));
			
			AdRegistration.setAppKey(adUnit);
			
			// AdLayout needs an Activity. Any other Context reports INTERNAL_ERROR and leaves
			// adLayout null.
			if (context instanceof Activity) 
			{
				
				adLayout  = createLayout((Activity)context,adHeight,adWidth);
				
				// The listener is attached before loadAd so that the result of this request
				// reaches this object.
				adLayout.setListener(this);
				adLayout.loadAd(new AdTargetingOptions());
			}
			else
				listener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
		}
	    else
	    	listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		
		  
		
	}

	private boolean hasAdUnit(Map<String, String> serverExtras) {
		return serverExtras.get("AD_UNIT") != null
				&& serverExtras.get("AD_UNIT").length() > 0;
	}
	
	@Override
	protected void onInvalidate() {
		// Any exception from destroy is swallowed, including a NullPointerException when
		// loadBanner never created a layout.
		try
		{
		  
		   adLayout.destroy();
		}
        catch(Exception e)
        {
 	
        }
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
		Log.d("Amazon Banner", error.getMessage());
        
		// INTERNAL_ERROR and NO_FILL map to the MoPub codes of the same name. Every other Amazon
		// code, such as a network timeout, becomes UNSPECIFIED.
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
		// The layout that made the request is the view MoPub is given to display.
		this.listener.onBannerLoaded(adLayout);
	}

}
