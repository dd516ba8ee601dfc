// Stand-in for the AdMixer ad SDK (com.admixer), which no registry here serves: only the
// members the app calls. It holds the settings and serves no ads.
package com.admixer;

public class AdInfo {
	private final String appCode;
	private int interstitialTimeout;
	private int maxRetryCountInSlot;
	private boolean backgroundAlpha;
	private boolean testMode;

	public AdInfo(String appCode) {
		this.appCode = appCode;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setInterstitialTimeout(int timeout) {
		interstitialTimeout = timeout;
	}

	public void setMaxRetryCountInSlot(int count) {
		maxRetryCountInSlot = count;
	}

	public void setBackgroundAlpha(boolean alpha) {
		backgroundAlpha = alpha;
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}
}
