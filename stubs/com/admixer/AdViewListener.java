// Stand-in for the AdMixer ad SDK (com.admixer): the banner's callbacks.
package com.admixer;

public interface AdViewListener {
	void onClickedAd(String adapterName, AdView adView);

	void onReceivedAd(String adapterName, AdView adView);

	void onFailedToReceiveAd(int errorCode, String errorMsg, AdView adView);
}
