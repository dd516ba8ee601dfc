// Stand-in for the AdMixer ad SDK (com.admixer): a banner view that the layouts inflate.
// It serves no ads: a request is answered "no ad" through onFailedToReceiveAd.
package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	public static final int NO_AD = 1;

	private AdInfo adInfo;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdInfo(AdInfo adInfo, Activity activity) {
		this.adInfo = adInfo;
	}

	public void setAdapterOption(String adapterName, String key, String value) {
	}

	// Requests a banner for the app code of setAdInfo.
	public void setAdViewListener(final AdViewListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onFailedToReceiveAd(NO_AD, "No ad (stand-in) for " + adInfo.getAppCode(), AdView.this);
			}
		});
	}

	public void resume() {
	}

	public void pause() {
	}
}
