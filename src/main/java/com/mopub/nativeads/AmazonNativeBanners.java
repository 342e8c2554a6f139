/*
 * Serves an Amazon banner through MoPub's native custom event path, with the same gate and
 * screen-fit check as the AdMob adapter but a 135 dp tableau reserve. loadNativeAd registers the
 * AD_UNIT value as the Amazon app key, then passes the requested dp size to AmazonNativeAd. load
 * builds the AdLayout through createAdLayout, which picks an Amazon AdSize and also sets
 * topMargin. The load callback wraps the AdLayout in a new MainActivity.tableauLayout, sets
 * gameOver and notifies the activity before the MoPub listener.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.pelrorex.freecellGooglePlay.MainActivity;

import java.util.Map;

public class AmazonNativeBanners extends CustomEventNative {

	/**
	 * Returns without any listener call while MainActivity reports gameOver or gameInProgress.
	 * With a context that is not a MainActivity, the cast throws, the exception is printed, and
	 * loading goes on.
	 */
	@Override
	protected void loadNativeAd(Context context, CustomEventNativeListener listener, Map<String, Object> localExtras,Map<String, String> serverExtras) {
	        Log.d("Native", "Amazon Native Banners REQ");
	        try{
    			if(((MainActivity) context).gameOver  || ((MainActivity) context).gameInProgress ){
    				Log.d("Native", "Amazon Native  Already Loaded");    				
    	            return;
    			}
    		}catch(Exception e){
    			e.printStackTrace();
    		}
	        
	        if (!hasAdUnit(serverExtras)) {
	        	listener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
	            return;
	        }
	       
	        // The AD_UNIT extra serves as the Amazon application key, set through the static
	        // AdRegistration call before any AdLayout is created.
	        String amazon_app_key = serverExtras.get("AD_UNIT");
	        // A missing or non-numeric AD_HEIGHT or AD_WIDTH makes parseInt throw
	        // NumberFormatException, uncaught here.
	        int adHeight = Integer.parseInt(serverExtras.get("AD_HEIGHT"));
	        int adWidth = Integer.parseInt(serverExtras.get("AD_WIDTH"));
	        
	        AdRegistration.setAppKey(amazon_app_key);
	        
	        // heightPx and widthPx are only logged; AmazonNativeAd receives the dp values.
	        int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, context.getResources().getDisplayMetrics());
		    int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, context.getResources().getDisplayMetrics());
		    
		    
		    Log.d("AmazonREQ_S", String.valueOf(adWidth)+","+String.valueOf(adHeight));
		    Log.d("AmazonREQDP", String.valueOf(widthPx)+","+String.valueOf(heightPx));
	        		    		    
		    int width =  context.getResources().getDisplayMetrics().widthPixels;
		    int height =  context.getResources().getDisplayMetrics().heightPixels;
		    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		    int screenWidthDp = Math.round(width/(metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		    // Screen height in dp divides by xdpi over 160, not by density.
		    int screenHeightDp = Math.round(height/(metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		   
		    int tableauHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 135.0F, context.getResources().getDisplayMetrics());
		    int bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, context.getResources().getDisplayMetrics());
		    // bannerHeight is subtracted here and added again in the test below, so the condition
		    // is 2 × banner + 135 dp > the 90% limit. A 50 dp banner at density 3 needs 300 + 405
		    // = 705 px.
		    int maxsize =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenHeightDp-(screenHeightDp/10), context.getResources().getDisplayMetrics())-bannerHeight;
		    
		    
		    Log.d("Native", "Max size: "+ maxsize);			    
		    Log.d("Native", "Req size: "+ (bannerHeight+tableauHeight));
		    
		    if(bannerHeight+tableauHeight>maxsize){
		    	listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_REQUEST);
		    }else{
		    	// Built from dp values only; no Amazon view exists until load runs.
		    	AmazonNativeAd amazonNativeAd = new AmazonNativeAd(context,listener,adWidth,adHeight);
			    amazonNativeAd.load();	   
		    }
		    
	    }
	       
		    		    
	 private boolean hasAdUnit(Map<String, String> extras) {
	        String adUnit = extras.get("AD_UNIT");
	        return adUnit != null && adUnit.length() > 0;
	    }

	/**
	 * Owns the AdLayout created in load; topMargin is written by createAdLayout and read in
	 * onAdLoaded.
	 */
	static class AmazonNativeAd extends StaticNativeAd {
		   private final CustomEventNativeListener listener;
		   private final Context context;
		   private final int widthDp;
		   private final int heightDp;
		   /**
		    * Stays 0 for any size other than 300x250 and 320x50.
		    */
		   private int topMargin = 0;
		   
		   AdLayout adLayout;
		   
		 
		   AmazonNativeAd(Context context, CustomEventNativeListener listener, int widthDp, int heightDp) {
			   
			   this.context = context;
			   this.listener = listener;
			   this.widthDp = widthDp;
			   this.heightDp = heightDp;
		   }
		   
		   @Override
		    public void prepare(final View view) {
		        super.prepare(view);
		    }
		   
		   @Override
		    public void clear(final View view) {
		    }

		   @Override
		    public void destroy() {
			   // adLayout is null until load runs, so destroy before load does nothing.
			   if(adLayout!=null){
				   adLayout.destroy();   
			   }		        
		    }
		   
		   /**
		    * Takes height before width. Only exact pairs select a fixed Amazon size; any other
		    * pair, such as 320x100, falls back to SIZE_AUTO while the layout box is still sized to
		    * the requested dp.
		    */
		   private AdLayout createAdLayout(Activity activity, int height, int width){
			    AdLayout adLayout = null;
			   
			    if(width == 300 && height == 250){
			    	 adLayout = new AdLayout(activity,AdSize.SIZE_300x250);
			    	 topMargin = 10;
			    }else if(width == 320 && height == 50){
			    	 adLayout = new AdLayout(activity,AdSize.SIZE_320x50);
			    	 topMargin = 8;
			    }else if(width == 600 && height == 90){
			    	 adLayout = new AdLayout(activity,AdSize.SIZE_600x90);
			    }else if(width == 728 && height == 90){
			    	 adLayout = new AdLayout(activity,AdSize.SIZE_728x90);
			    }else if(width == 1024 && height == 50){
			    	 adLayout = new AdLayout(activity,AdSize.SIZE_1024x50);
			    }
			    else{
			    	adLayout = new AdLayout(activity,AdSize.SIZE_AUTO);
			    }
					
				int realHeightAd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
				int realWidthAd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
				int left = 0;
				
				
				
				// Centres ads narrower than 320 dp: a 300 dp ad gets (320 - 300) / 2 = 10 dp on
				// the left, and no right margin is set.
				if(width<320){
					left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (320-this.widthDp)/2, context.getResources().getDisplayMetrics());
				}
				
				// Depends on topMargin having been set by the size branch above.
				int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMargin, context.getResources().getDisplayMetrics());
				
				RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(realWidthAd, realHeightAd);
				bannerParams.leftMargin = left;
				bannerParams.topMargin = top;
				
				adLayout.setLayoutParams(bannerParams);
				

				return adLayout;
		   }

		   void load() {
			   // The context must be an Activity, or this cast throws ClassCastException.
			   adLayout = createAdLayout((Activity) context, heightDp, widthDp);
			   // The listener is set before loadAd so the load result reaches these callbacks.
			   adLayout.setListener(new AdListener() {

					@Override
					public void onAdLoaded(Ad ad, AdProperties properties) {
						Log.d("Amazon NATIVE", "LOADED");
						// Container height is the ad plus topMargin above and below: 250 dp with a
						// 10 dp margin at density 3 gives 750 + 60 = 810 px, plus a 1 dp bottom
						// margin.
						int adjHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics());
		        		int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,320, context.getResources().getDisplayMetrics());
		        		int adjMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,topMargin, context.getResources().getDisplayMetrics());
		        		int adjPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1, context.getResources().getDisplayMetrics());
		                MainActivity mainActivity = (MainActivity) context;
		                
		                int left = 0;
						
						if(widthDp<320){
							left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (320-widthDp)/2, context.getResources().getDisplayMetrics());
						}
		                
		                int borderHeight = adjHeight+(adjMargin*2);
		        		RelativeLayout.LayoutParams tableauLayoutParams = new RelativeLayout.LayoutParams(maxWidth, borderHeight);
		        		tableauLayoutParams.bottomMargin = adjPadding;
		        		mainActivity.tableauLayout = new RelativeLayout(context);
		        		mainActivity.tableauLayout.setLayoutParams(tableauLayoutParams);
		        		mainActivity.tableauLayout.addView(adLayout);
		        		// While gameOver stays true, later loadNativeAd calls return early.
		        		mainActivity.gameOver = true;
		                notifyAdImpressed();		
		                // The activity is notified before MoPub's listener, the reverse of the
		                // AdMob adapter's order.
		                mainActivity.onAmazonBannerLoaded(heightDp, widthDp);
		                listener.onNativeAdLoaded(AmazonNativeAd.this);
		                
					}

					@Override
					public void onAdFailedToLoad(Ad ad, AdError error) {
					 
						// Amazon codes map as in the AdMob adapter: internal error to
						// configuration error, request error to invalid request, network error to
						// invalid state, no fill to no fill, anything else to UNSPECIFIED.
						if (AdError.ErrorCode.INTERNAL_ERROR == error.getCode()) {
			    			Log.d("Amazon NATIVE", "FAILED ERROR_CODE_INTERNAL_ERROR");
			    			listener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
			    		} else if (AdError.ErrorCode.REQUEST_ERROR == error.getCode()) {
			    			Log.d("Amazon NATIVE", "FAILED ERROR_CODE_INVALID_REQUEST");
			    			listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_REQUEST); 
			    		} else if (AdError.ErrorCode.NETWORK_ERROR == error.getCode()) {
			    			Log.d("Amazon NATIVE", "FAILED ERROR_CODE_NETWORK_ERROR");
			    			listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
			    		} else if (AdError.ErrorCode.NO_FILL == error.getCode()) {
			    			Log.d("Amazon NATIVE", "FAILED ERROR_CODE_NO_FILL ");
			    			listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
			    		} else{
			    			listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
			    		}
							
					}

					@Override
					public void onAdCollapsed(Ad ad) {
						
					}

					@Override
					public void onAdDismissed(Ad ad) {
						
					}

					@Override
					public void onAdExpanded(Ad ad) {
						// Expanding the ad counts as a click; collapse and dismiss are ignored.
						Log.d("Amazon Native", "Ad Opened");
		            	notifyAdClicked();
					}
		        });
			   
			   // Default targeting options with nothing set.
			   AdTargetingOptions adOptions = new AdTargetingOptions();
			   adLayout.loadAd(adOptions);
			   
		   }
	   } 
	}
