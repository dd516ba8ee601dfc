/*
 * Fetches the ad config on a new thread for each init call and publishes it through one shared
 * instance. The thread downloads the server's config path, parses the orders, the interval and
 * both ad lists, and asks ImageLoader for each ad's images. Only then does it assign the volatile
 * field, so readers see either null or a fully built config. A failure in download or parsing is
 * logged and leaves the earlier value in place. serverUrl builds every request from the manifest
 * meta-data.
 */
package com.co.garridor.sdk.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.co.garridor.sdk.model.AdConfig;
import com.co.garridor.sdk.model.AdData;
import com.co.garridor.sdk.util.AdLogger;
import com.co.garridor.sdk.util.AdUtils;
import com.co.garridor.sdk.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the app's ad config from the GarriDor ad server (meta-data GarriDor_Server_Url)
 * for its GarriDor_Application_Key, with the ads' images.
 */
public class SdkManager {
	private static final SdkManager instance = new SdkManager();

	/**
	 * Volatile so that a thread polling getConfig sees the config as soon as the loader thread
	 * assigns it.
	 */
	private volatile AdConfig config;

	public static SdkManager getInstance() {
		return instance;
	}

	// null until the config has arrived
	public AdConfig getConfig() {
		return config;
	}

	public void init(Context context) {
		// Using the application context keeps the thread from holding on to an activity.
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			public void run() {
				try {
					// The body is read as UTF-8 JSON. A missing interstitial_order, exit_order,
					// interstitial_interval, interstitial or exit key throws and aborts the whole
					// load.
					JSONObject json = new JSONObject(new String(AdUtils.download(serverUrl(appContext, "config")), "UTF-8"));
					AdConfig adConfig = new AdConfig();
					adConfig.setInterstitialOrder(json.getInt("interstitial_order"));
					adConfig.setExitOrder(json.getInt("exit_order"));
					adConfig.setInterstitialInterval(json.getInt("interstitial_interval"));
					readAds(json.getJSONArray("interstitial"), adConfig.getInterstitialList());
					readAds(json.getJSONArray("exit"), adConfig.getExitList());
					// Assigned last, so no reader gets a half-filled config.
					config = adConfig;
					AdLogger.debug("광고 설정 로딩 완료");
				} catch (Exception e) {
					AdLogger.debug("광고 설정 로딩 오류 : " + e);
				}
			}
		}).start();
	}

	public static String serverUrl(Context context, String path) throws PackageManager.NameNotFoundException {
		Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		return meta.getString("GarriDor_Server_Url") + "/" + path + "?key=" + meta.getInt("GarriDor_Application_Key");
	}

	private static void readAds(JSONArray array, ArrayList<AdData> list) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			AdData adData = new AdData();
			// Only id is required for each ad; without it the whole load aborts. Other keys fall
			// back to 0, false or empty text.
			adData.setId(item.getInt("id"));
			adData.setType(item.optInt("type"));
			adData.setName(item.optString("name"));
			// Defaults to null rather than empty text, so the package checks in openAd and
			// GarriDorReceiver see it as absent.
			adData.setPackageName(item.optString("package", null));
			adData.setUrl(item.optString("url"));
			adData.setImageUrl(item.optString("image"));
			adData.setLandscapeImageUrl(item.optString("image_land"));
			adData.setTStorePid(item.optString("tstore_pid"));
			adData.setMarketDirectUrl(item.optString("market_direct_url"));
			adData.setExecuteType(item.optBoolean("execute"));
			adData.setState(item.optInt("state"));
			adData.setContactName(item.optString("contact_name"));
			adData.setContactNumber(item.optString("contact_number"));
			adData.setClickHereIcon(item.optBoolean("click_here"));
			adData.setCloseButton(item.optBoolean("close_button"));
			// Both images are requested while the list is read, before the config is published.
			ImageLoader.load(adData.getImageUrl());
			ImageLoader.load(adData.getLandscapeImageUrl());
			list.add(adData);
		}
	}
}
