/*
 * Holds the game's screen: onCreate installs an empty RelativeLayout as the content view. When an
 * AdMob or Amazon banner reports a load, the matching callback logs the banner's width and height
 * and then swaps tableauLayout into that screen, so tableauLayout must already be built when
 * either callback runs.
 */
package com.pelrorex.freecellGooglePlay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * The game's activity, as far as the native banner custom events use it: they build
 * tableauLayout around a loaded banner, set gameOver, and call back here to show it.
 */
public class MainActivity extends Activity {

	public boolean gameOver = false;
	public boolean gameInProgress = false;
	public RelativeLayout tableauLayout;
	private RelativeLayout screenLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenLayout = new RelativeLayout(this);
		setContentView(screenLayout);
	}

	public void onAdMobBannerLoaded(int heightDp, int widthDp) {
		Log.d("MainActivity", "AdMob banner loaded: " + widthDp + "x" + heightDp);
		showTableau();
	}

	public void onAmazonBannerLoaded(int heightDp, int widthDp) {
		Log.d("MainActivity", "Amazon banner loaded: " + widthDp + "x" + heightDp);
		showTableau();
	}

	private void showTableau() {
		// Clears whatever was on screen before, so only one tableau shows at a time; addView
		// throws if tableauLayout already has another parent.
		screenLayout.removeAllViews();
		screenLayout.addView(tableauLayout);
	}
}
