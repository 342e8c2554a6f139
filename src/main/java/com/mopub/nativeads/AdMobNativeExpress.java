/*
 * Serves an AdMob banner through MoPub's native custom event path, sized in dp from the AD_WIDTH
 * and AD_HEIGHT server extras. loadNativeAd skips the request while the host MainActivity reports
 * gameOver or gameInProgress. It then checks the ad unit, converts sizes to pixels and rejects the
 * request if the banner plus a 238 dp tableau does not fit the screen. Otherwise AdMobNativeAd
 * sets the AdView's size and layout. When the ad loads, it wraps the view in a new
 * MainActivity.tableauLayout, sets gameOver so later requests return early, and reports success to
 * both MoPub and the activity.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelrorex.freecellGooglePlay.MainActivity;

import java.util.Map;

public class AdMobNativeExpress extends CustomEventNative {
    
	/**
	 * Each call makes at most one immediate listener call: a configuration error, or an
	 * invalid-request failure when the size does not fit. Otherwise it hands off to
	 * AdMobNativeAd.load, which reports later through the AdView callbacks.
	 */
	@Override
	protected void loadNativeAd(Context context, CustomEventNativeListener listener, Map<String, Object> localExtras,Map<String, String> serverExtras) {
	        
		        Log.d("AdMobNativeExpress","REQ");
	        	// The early return calls no listener method, so MoPub gets no result for that
	        	// request. If the context is not a MainActivity, the cast throws, the exception is
	        	// only printed, and loading goes on.
	        	try{
	    			if(((MainActivity) context).gameOver  || ((MainActivity) context).gameInProgress ){
	    				Log.d("Native", "Admob Already Loaded");	    				
	    	            return;
	    			}
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
	        
	        // A missing or empty AD_UNIT fails before AD_HEIGHT and AD_WIDTH are parsed.
	        if (!hasAdUnit(serverExtras)) {
	        	listener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
	            return;
	        }
	       
	        String adUnitId = serverExtras.get("AD_UNIT");
	        // Integer.parseInt throws NumberFormatException for a missing or non-numeric value,
	        // and nothing here catches it.
	        int adHeight = Integer.parseInt(serverExtras.get("AD_HEIGHT"));
	        int adWidth = Integer.parseInt(serverExtras.get("AD_WIDTH"));	        
	        
	        // The ad's size in pixels: 250 dp at density 3.0 gives 750.
	        int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, context.getResources().getDisplayMetrics());
		    int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, context.getResources().getDisplayMetrics());

		    Log.d("AdMobNativeExpressREQ_S", String.valueOf(adWidth)+","+String.valueOf(adHeight));
		    Log.d("AdMobNativeExpressREQDP", String.valueOf(widthPx)+","+String.valueOf(heightPx));
	        		    		    
		    int width =  context.getResources().getDisplayMetrics().widthPixels;
		    int height =  context.getResources().getDisplayMetrics().heightPixels;
		    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		    int screenWidthDp = Math.round(width/(metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		    // The divisor is xdpi over 160, so the result follows the physical horizontal dpi
		    // rather than the density that applyDimension uses below.
		    int screenHeightDp = Math.round(height/(metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		   
		    int tableauHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 238.0F, context.getResources().getDisplayMetrics());
		    // Same value as heightPx. It is subtracted inside maxsize and added again in the fit
		    // test, so the banner counts twice against the screen limit.
		    int bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, context.getResources().getDisplayMetrics());
		    // The limit is 90% of screen height in dp (integer tenth), converted to px, minus
		    // bannerHeight. For example, 1920 px tall at xdpi 480 and density 3 gives 640 - 64 =
		    // 576 dp, which is 1728 px, minus 300 for a 100 dp banner = 1428.
		    int maxsize =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenHeightDp-(screenHeightDp/10), context.getResources().getDisplayMetrics())-bannerHeight;
		    
		    
		    Log.d("Native", "Max size: "+ maxsize);			    
		    Log.d("Native", "Req size: "+ (bannerHeight+tableauHeight));
		    
		    // The banner plus a 238 dp tableau must fit under the limit. A 100 dp banner at
		    // density 3 needs 300 + 714 = 1014, which passes against 1428.
		    if(bannerHeight+tableauHeight>maxsize){
		    	listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_REQUEST);
		    }else{
		    	// Both pixel and requested dp sizes are passed: load derives the AdSize from the
		    	// pixel values and the layout from the dp values.
		    	AdMobNativeAd adAdMobAd = new AdMobNativeAd(context,listener,new AdView(context),adUnitId,widthPx,heightPx,adWidth,adHeight);
			    adAdMobAd.load();	   
		    }
		    
	    }
	       
		    		    
	 /**
	  * True only for a non-null, non-empty AD_UNIT value.
	  */
	 private boolean hasAdUnit(Map<String, String> extras) {
	        String adUnit = extras.get("AD_UNIT");
	        return adUnit != null && adUnit.length() > 0;
	    }


	/**
	 * Wraps one AdView whose callbacks drive the MoPub listener. load sets the size, unit id and
	 * listener before calling loadAd, because AdView needs size and unit id in place before a
	 * request.
	 */
	static class AdMobNativeAd extends StaticNativeAd {
		   private final CustomEventNativeListener listener;
		   private final Context context;
		   private final String adUnitId;
		   private final int widthPx;
		   private final int heightPx;
		   private final int widthDp;
		   private final int heightDp;
		   final AdView adView;
		   /**
		    * Written by load from heightDp and read again in onAdLoaded to size the container.
		    */
		   int topMargin = 0;
		 
		   AdMobNativeAd(Context context, CustomEventNativeListener listener, 
				   AdView adView, String adUnitId, int widthPx, int heightPx , int widthDp,  int heightDp) {
			   
			   this.context = context;
			   this.listener = listener;
			   this.adUnitId = adUnitId;
			   this.widthPx = widthPx;
			   this.heightPx = heightPx;
			   this.adView = adView;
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
		        adView.destroy();
		    }

		   void load() {
				// Dividing truncated pixels by density can lose one dp: 250 dp at density 2.625 is
				// 656 px, and 656 / 2.625 = 249.9, truncated to 249.
				int heightReDp = (int) (this.heightPx/context.getResources().getDisplayMetrics().density);
				int widthReDp = (int) (this.widthPx/context.getResources().getDisplayMetrics().density);
				
				AdSize adMobSize =  new AdSize(widthReDp, heightReDp);
					
		        Log.d("AdMobNativeExpressDP_S", String.valueOf(widthReDp)+","+String.valueOf(heightReDp));
		        
				adView.setAdSize(adMobSize);
				adView.setAdUnitId(adUnitId);
				
				// The layout box is 320 dp wide whatever the ad width; narrower ads are centred
				// with equal left and right margins.
				int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, context.getResources().getDisplayMetrics());
				int realHeightAd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics());
				int left = 0;
				
				if(this.widthDp<320){
					// Integer division of the spare width: a 300 dp ad gets (320 - 300) / 2 = 10
					// dp on each side.
					left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (320-this.widthDp)/2, context.getResources().getDisplayMetrics());
				}
				
				
				// Short banners are centred in a 66 dp band, so 50 dp gives (66 - 50) / 2 = 8 dp.
				// Heights strictly between 66 and 300, other than 132, get 10 dp. Exactly 66,
				// exactly 132, or 300 and up get 0.
				if(heightDp < 66){
					topMargin = (66-heightDp)/2;
				}else if (heightDp>66 && heightDp<132){
					topMargin = 10;
				}else if (heightDp>132 && heightDp<300){
					topMargin = 10;
				}
				else{
					topMargin = 0;
				}
				
				
				int realTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMargin, context.getResources().getDisplayMetrics());
				
				RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(maxWidth, realHeightAd);
				bannerParams.leftMargin = left;
				bannerParams.rightMargin = left;
				bannerParams.topMargin = realTopMargin;
				
				adView.setLayoutParams(bannerParams);
				// The listener is attached before loadAd so the load result is delivered through
				// these callbacks.
				adView.setAdListener(new AdListener() {
		            @Override
		            public void onAdOpened() {
		                super.onAdOpened();
		            	Log.d("Native Express", "Ad Opened");
		            	// An ad opening its overlay is reported to MoPub as a click.
		            	notifyAdClicked();
		            }

		            @Override
		            public void onAdClosed() {
		                super.onAdClosed();
		            }

		            @Override
		            public void onAdFailedToLoad(int errorCode) {
		                super.onAdFailedToLoad(errorCode);
		                
		                Log.d("ADMOB NATIVE", "FAILED withCode: "+String.valueOf(errorCode));
		                // AdMob codes map to MoPub codes: internal error becomes a configuration
		                // error, network error becomes invalid state, and any other unlisted code
		                // becomes UNSPECIFIED.
		                if(AdRequest.ERROR_CODE_INTERNAL_ERROR == errorCode){
		                	Log.d("ADMOB NATIVE", "FAILED ERROR_CODE_INTERNAL_ERROR");
		    				listener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
		    			}
		            	else if(AdRequest.ERROR_CODE_INVALID_REQUEST == errorCode){
		            		Log.d("ADMOB NATIVE", "FAILED ERROR_CODE_INVALID_REQUEST");
		    				listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_REQUEST);
		    			}
		            	else if(AdRequest.ERROR_CODE_NETWORK_ERROR == errorCode){
		            		Log.d("ADMOB NATIVE", "FAILED ERROR_CODE_NETWORK_ERROR");
		    				listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
		    			}
		    			else if(AdRequest.ERROR_CODE_NO_FILL == errorCode){
		    				Log.d("ADMOB NATIVE", "FAILED ERROR_CODE_NO_FILL ");
		    				listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
		    			}
		    			else{
		    				listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
		    			}
		            }

		            @Override
		            public void onAdLeftApplication() {
		                super.onAdLeftApplication();
		                
		            }

		            @Override
		            public void onAdLoaded() {
		                super.onAdLoaded();
		                
		                
		                // The container is 320 dp wide and as tall as the ad plus topMargin above
		                // and below; 250 dp with a 10 dp margin at density 3 gives 750 + 2 × 30 =
		                // 810 px.
		                int adjHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics());
		        		int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,320, context.getResources().getDisplayMetrics());
		        		int adjMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,topMargin, context.getResources().getDisplayMetrics());
		        		int adjPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1, context.getResources().getDisplayMetrics());
		                MainActivity mainActivity = (MainActivity) context;
		                int borderHeight = adjHeight+(adjMargin*2);
		        		RelativeLayout.LayoutParams tableauLayoutParams = new RelativeLayout.LayoutParams(maxWidth, borderHeight);
		        		tableauLayoutParams.topMargin = 0;
		        		// A new RelativeLayout replaces the activity's tableauLayout; the AdView,
		        		// still carrying the margins set in load, is its only child.
		        		mainActivity.tableauLayout = new RelativeLayout(context);
		        		mainActivity.tableauLayout.setLayoutParams(tableauLayoutParams);
		        		mainActivity.tableauLayout.addView(adView);
		        		// While gameOver stays true, later loadNativeAd calls return before any
		        		// request.
		        		mainActivity.gameOver = true;
		        		// notifyAdImpressed is called both before and after MoPub's listener is
		        		// told of the load.
		        		notifyAdImpressed();
		        		listener.onNativeAdLoaded(AdMobNativeAd.this);
		        		notifyAdImpressed();
		        		// The activity is told last, with the requested dp height and width rather
		        		// than the truncated AdSize values.
		        		mainActivity.onAdMobBannerLoaded(heightDp, widthDp);
		            }
		        });	 
				
				
				// A plain request with no targeting set.
				AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
				AdRequest adRequest = adRequestBuilder.build();
				adView.loadAd(adRequest);
				
		   }
	   } 
	}
