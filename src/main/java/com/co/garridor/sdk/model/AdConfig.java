package com.co.garridor.sdk.model;

import java.util.ArrayList;

/**
 * The app's ad config from the ad server: the interstitial and exit ad lists,
 * their orders (1 = 랜덤, 2 = 순차) and the interstitial interval in minutes (-999 = 출력 안함).
 */
public class AdConfig {
	private ArrayList<AdData> interstitialList = new ArrayList<AdData>();
	private ArrayList<AdData> exitList = new ArrayList<AdData>();
	private int interstitialOrder;
	private int exitOrder;
	private int interstitialInterval;

	public ArrayList<AdData> getInterstitialList() {
		return interstitialList;
	}

	public ArrayList<AdData> getExitList() {
		return exitList;
	}

	public int getInterstitialOrder() {
		return interstitialOrder;
	}

	public void setInterstitialOrder(int interstitialOrder) {
		this.interstitialOrder = interstitialOrder;
	}

	public int getExitOrder() {
		return exitOrder;
	}

	public void setExitOrder(int exitOrder) {
		this.exitOrder = exitOrder;
	}

	public int getInterstitialInterval() {
		return interstitialInterval;
	}

	public void setInterstitialInterval(int interstitialInterval) {
		this.interstitialInterval = interstitialInterval;
	}
}
