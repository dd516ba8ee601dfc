/*
 * Common contract of banner views: release what they hold and expose their ad data.
 */
package com.co.garridor.sdk.views.bannerViews;

import com.co.garridor.sdk.model.AdData;

public interface AdBannerView {
	public void clear();
	AdData getAdData();
}
