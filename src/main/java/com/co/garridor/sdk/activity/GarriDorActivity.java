/*
 * Shows a full-screen ad image described by intent extras; for viewtype 5 it instead opens the ad
 * at once and finishes without building a view. The extras are copied into one AdData, which
 * serves both openAd and saveLog, so each log line carries that ad's id and package. Tapping the
 * image opens the ad and finishes; the corner image only finishes. When need_result is set, finish
 * broadcasts which of the two closed the screen, once.
 */
package com.co.garridor.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.co.garridor.sdk.api.GarriDor;
import com.co.garridor.sdk.model.AdData;
import com.co.garridor.sdk.storage.AdStorage;
import com.co.garridor.sdk.util.AdLogger;
import com.co.garridor.sdk.util.AssetBitmapLoader;
import com.co.garridor.sdk.util.ImageLoader;

/**
 * viewtype 2 : 인터스티셜 광고 화면, viewtype 5 : 서비스 자신의 광고 열기 (GarriDor.openAd)
 */
public class GarriDorActivity extends Activity {
	private AdData adData;
	/**
	 * From the need_result extra; finish clears it after broadcasting, so a second finish sends
	 * nothing.
	 */
	private boolean needResult;
	/**
	 * True only after the image was tapped, so finish reports BANNERIMAGE rather than CANCENBTN.
	 */
	private boolean adOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		adData = new AdData();
		adData.setId(intent.getIntExtra("id", 0));
		adData.setType(intent.getIntExtra("type", 0));
		adData.setPackageName(intent.getStringExtra("packagename"));
		adData.setUrl(intent.getStringExtra("url"));
		adData.setImageUrl(intent.getStringExtra("image"));
		adData.setLandscapeImageUrl(intent.getStringExtra("image_land"));
		adData.setTStorePid(intent.getStringExtra("tstorepid"));
		adData.setMarketDirectUrl(intent.getStringExtra("marketdirecturl"));
		adData.setExecuteType(intent.getBooleanExtra("isexecutetype", false));
		adData.setContactName(intent.getStringExtra("contact_name"));
		adData.setContactNumber(intent.getStringExtra("contact_number"));

		// -99 marks the extra as absent, and the requested orientation is then left alone.
		int saveOrientation = intent.getIntExtra("saveorientation", -99);
		if (saveOrientation != -99) {
			setRequestedOrientation(saveOrientation);
		}

		// The viewtype 5 path logs LOG_OWN_AD with ACTION_CLICK and finishes before any view
		// exists. needResult is still false at this point, so no close broadcast is sent.
		if (intent.getIntExtra("viewtype", 0) == 5) {
			openAd(this, adData);
			saveLog(AdStorage.LOG_OWN_AD, AdStorage.ACTION_CLICK);
			finish();
			return;
		}

		needResult = intent.getBooleanExtra("need_result", false);
		int orientation = AdStorage.getScreenOrientation(this);
		// 0 and 8 are the landscape values from AdStorage.getScreenOrientation; 1 and 9 pick the
		// portrait image.
		boolean landscape = orientation == 0 || orientation == 8;

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ImageView image = new ImageView(this);
		image.setId(android.R.id.icon);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(ImageLoader.getImage(landscape ? adData.getLandscapeImageUrl() : adData.getImageUrl()));
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openAd(GarriDorActivity.this, adData);
				// Set before finish runs, so the broadcast reports BANNERIMAGE.
				adOpened = true;
				saveLog(AdStorage.LOG_INTERSTITIAL, AdStorage.ACTION_CLICK);
				finish();
			}
		});
		root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		ImageView close = new ImageView(this);
		close.setId(android.R.id.closeButton);
		try {
			// A missing asset, or a load before AdUtils.prepare, only leaves the close view
			// without an image; it still takes clicks.
			close.setImageBitmap(AssetBitmapLoader.load("x_btn.png"));
		} catch (Exception e) {
			AdLogger.debug("x_btn.png load error");
		}
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		int size = AdStorage.dpToPx(this, 40);
		root.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
		setContentView(root);

		// Only this path logs ACTION_SHOWN, and saveLog also stores it as the last interstitial
		// shown time.
		saveLog(AdStorage.LOG_INTERSTITIAL, AdStorage.ACTION_SHOWN);
	}

	private void saveLog(int logType, int logAction) {
		adData.setLogType(logType);
		adData.setLogAction(logAction);
		AdStorage.saveLog(this, adData);
	}

	@Override
	public void finish() {
		if (needResult) {
			needResult = false;
			Intent result = new Intent("action_interstitial_close");
			// Limiting the broadcast to this app's package means only this app's receivers get the
			// close result.
			result.setPackage(getPackageName());
			result.putExtra("key_selected_item", adOpened ? GarriDor.BANNERIMAGE : GarriDor.CANCENBTN);
			sendBroadcast(result);
		}
		super.finish();
	}

	// 설치된 앱실행 광고는 앱을, 그 외에는 마켓 다이렉트 URL, 패키지의 마켓 페이지, T store 상품, URL 순으로 연다.
	public static void openAd(Context context, AdData adData) {
		try {
			// A launch intent is looked up only for execute-type ads that have a package. When the
			// app has no launch intent this is null, and the chain falls through to the store and
			// link cases.
			Intent launch = adData.isExecuteType() && adData.getPackageName() != null
					? context.getPackageManager().getLaunchIntentForPackage(adData.getPackageName()) : null;
			if (launch != null) {
				launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launch);
			} else if (!TextUtils.isEmpty(adData.getMarketDirectUrl())) {
				AdStorage.openLink(context, adData.getMarketDirectUrl());
			} else if (!TextUtils.isEmpty(adData.getPackageName())) {
				AdStorage.openLink(context, "market://details?id=" + adData.getPackageName());
			} else if (!TextUtils.isEmpty(adData.getTStorePid())) {
				AdStorage.openStore(context, adData.getTStorePid());
			} else {
				// Reached only when the market direct url, package name and T store id are all
				// empty.
				AdStorage.openLink(context, adData.getUrl());
			}
		} catch (Exception e) {
			AdLogger.debug("광고 열기 오류 : " + e);
		}
	}
}
