/*
 * Loads and shows an Amazon interstitial through MoPub's custom-event interstitial interface.
 * loadInterstitial registers a constant app key, creates an InterstitialAd with this object as its
 * listener, sets a floor price and a timeout, and starts the load. onAdLoaded tells MoPub the ad
 * is ready, and MoPub later calls showInterstitial, which depends on interstitialAd having been
 * created. Load failures are translated to MoPub error codes, and dismissal is forwarded so MoPub
 * knows the ad closed.
 */
package com.pelrorex.freecellGooglePlay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public class AmazonMoPubCustomInterstitials extends CustomEventInterstitial implements 
AdListener
{
	private CustomEventInterstitialListener listener;
	private InterstitialAd interstitialAd;
	private Context context;
	private Activity activity;
	private String appKey="YOUR_AMAZON_APP_KEY";
	
	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, Object> localExtras, 
			Map<String, String> serverExtras) {
		this.context = context;
		this.listener = customEventInterstitialListener;
		// Only an Activity can create the InterstitialAd. Any other Context reports INTERNAL_ERROR
		// and leaves interstitialAd null.
		if (context instanceof Activity) 
		{
			this.activity = (Activity)context;
			
			
			
			
			
			Log.d("Amazon Interstital", "Init");
			AdRegistration.setAppKey(this.appKey);
			interstitialAd = new InterstitialAd(activity);
			// The listener is attached before loadAd so that load and dismiss callbacks come to
			// this object.
			interstitialAd.setListener(this);
			
			// The default floor of 850000 stays in place when serverExtras is null, or when
			// AmazonPrice is missing or non-numeric, because parseInt then throws and the
			// exception is swallowed. An AmazonPrice of "500000" replaces it.
			int floorPrice =850000;
			
			
			if (serverExtras!=null)
			{
				
					try
					{
						floorPrice = Integer.parseInt(serverExtras.get("AmazonPrice"));
					}
					catch(Exception e)
					{
						
					}

			}
	
			
			
			
			
			final AdTargetingOptions adOptions = new AdTargetingOptions();
			// The floor price travels with the targeting options passed to loadAd.
			adOptions.setFloorPrice(floorPrice);
			interstitialAd.setTimeout(20000);
			interstitialAd.loadAd(adOptions);
			
		}
		else
			listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);

	}

	@Override
	protected void onInvalidate() {
		

	}
	
	@Override
	protected void showInterstitial() {
        
		Log.d("Amazon Interstital", "showInterstitial");
		
		// Show loaded interstitial
		interstitialAd.showAd();
		// Shown is reported right after showAd is called, without waiting for any Amazon callback.
		listener.onInterstitialShown();
		
	}

	@Override
	public void onAdFailedToLoad(final Ad ad, final AdError error) {
		Log.d("Amazon Interstital", "onAdFailedToLoad");
		// INTERNAL_ERROR, NETWORK_TIMEOUT and NO_FILL map by name. NETWORK_ERROR becomes
		// NETWORK_INVALID_STATE and REQUEST_ERROR becomes ADAPTER_NOT_FOUND. Any other Amazon code
		// becomes UNSPECIFIED.
		if (error.getCode() == AdError.ErrorCode.INTERNAL_ERROR)	
    	{
            listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
    	}
    	else
    		if (error.getCode() == AdError.ErrorCode.NETWORK_TIMEOUT)	
        	{
                listener.onInterstitialFailed(MoPubErrorCode.NETWORK_TIMEOUT);
        	}
    		else
    			if (error.getCode() == AdError.ErrorCode.NETWORK_ERROR)	
            	{
                    listener.onInterstitialFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
            	}
    			else
    				if (error.getCode() == AdError.ErrorCode.NO_FILL)	
    	        	{
    	                listener.onInterstitialFailed(MoPubErrorCode.NO_FILL);
    	        	}
	        		else
	        			if (error.getCode() == AdError.ErrorCode.REQUEST_ERROR)	
	    	        	{
	    	                listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_NOT_FOUND);
	    	        	}
	    	        	else
	    	        	{
	    	                listener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
	    	        	}
	}

	@Override
	public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
		Log.d("Amazon Interstital", "onAdLoaded");
		
		// This tells MoPub it may now call showInterstitial.
		listener.onInterstitialLoaded();
	}

	@Override
	public void onAdCollapsed(final Ad ad) {
		
	}

	@Override
	public void onAdDismissed(final Ad ad) {
		Log.d("Amazon Interstital", "onAdDismissed");
		// Dismissal is the only display event passed back to MoPub after the shown call.
		listener.onInterstitialDismissed();
	}

	@Override
	public void onAdExpanded(final Ad ad) {
		
	}

	
	
}
