// Stand-in for the AdMixer ad SDK (com.admixer): a full-screen ad.
// It serves no ads: startInterstitial is answered "no ad" through onInterstitialAdFailedToReceive.
package com.admixer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdInfo adInfo;
	private InterstitialAdListener listener;

	public InterstitialAd(Activity activity) {
	}

	public void setAdInfo(AdInfo adInfo, Activity activity) {
		this.adInfo = adInfo;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void startInterstitial() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onInterstitialAdFailedToReceive(AdView.NO_AD, "No ad (stand-in) for " + adInfo.getAppCode(), InterstitialAd.this);
				}
			}
		});
	}
}
