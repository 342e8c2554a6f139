/*
 * Picks a 728x90 or a 320x50 Amazon banner from the device and serves it through MoPub's
 * custom-event banner interface. A device that reports no phone radio and is at least 728 dp wide
 * gets 728x90; every other device gets 320x50. After that choice, the listener is attached, the ad
 * is loaded, and Amazon callbacks are forwarded to the MoPub listener saved in loadBanner, as in a
 * fixed-size adapter. The app key is a string constant and the extras maps are not read.
 */
package com.pelrorex.freecellGooglePlay;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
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

public class AmazonMoPubCustomBanner extends CustomEventBanner implements AdListener{

	private CustomEventBannerListener listener;
	AdLayout adLayout;
	
	/**
	 * Builds the 320x50 layout, which is the choice for phones and for narrow devices with no
	 * radio.
	 */
	private AdLayout createLayout320x50(Activity activity) 
	{
		AdLayout layout = new AdLayout(activity,AdSize.SIZE_320x50);
       
   
		
		
        RelativeLayout.LayoutParams layoutParams;
        
        
        layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);  
        return layout;
	}
	
/**
 * Builds the 728x90 layout, which is used only for wide devices with no radio.
 */
private AdLayout createLayout728x90(Activity activity) 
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
		if (context instanceof Activity) 
		{
			Activity activity = (Activity)context;
			// The dp width is computed from the physical xdpi, not the density bucket. For
			// example, 1536 px at an xdpi of 320 gives 1536 / (320 / 160) = 768, which is enough
			// for 728x90.
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

			// Screen width in dp
			int screenWidthDp =  Math.round(metrics.widthPixels/(metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
			
			
	    	// getPhoneType reports the device's radio type. Only PHONE_TYPE_NONE allows the wider
	    	// banner.
	    	TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(
				Context.TELEPHONY_SERVICE);

		int phoneType = telephonyManager.getPhoneType();
			if (phoneType == TelephonyManager.PHONE_TYPE_NONE) 
			{
			            // No phone radio, likely a tablet: use 728x90 if wide enough.
					if (screenWidthDp>=728) 
					{
						
						adLayout = createLayout728x90(activity);
					}
					else
					{						
						adLayout = createLayout320x50(activity);
					}
			}
			else 
			{
			            // Phone, make ad 320x50.
				adLayout = createLayout320x50(activity);
			}
			
			// The listener is attached after either layout is chosen and before loadAd, so the
			// result reaches this object.
			adLayout.setListener(this);
			adLayout.loadAd(new AdTargetingOptions());
		}
		else
			listener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
		
	}

	/**
	 * Expects loadBanner to have created adLayout. Removing the listener before destroy keeps late
	 * callbacks from reaching MoPub.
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
		
		// INTERNAL_ERROR and NO_FILL carry over by name, and every other Amazon code is sent as
		// UNSPECIFIED.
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
		// The layout chosen in loadBanner is what MoPub receives to display.
		this.listener.onBannerLoaded(adLayout);
	}

}
