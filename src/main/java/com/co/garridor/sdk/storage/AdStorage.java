/*
 * Holds the SDK's log constants and keeps its event log in the app's private garridor preferences,
 * along with screen, orientation and link helpers for the ad screens. saveLog appends one JSON
 * object per line to the logs string. For interstitial shows and clicks it also stores last_shown,
 * which getLastShownTime reads back. The orientation helpers turn the configuration and display
 * rotation into ActivityInfo values, and the link helpers start a view intent in a new task.
 */
package com.co.garridor.sdk.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.co.garridor.sdk.json.JsonObject;
import com.co.garridor.sdk.json.JsonString;
import com.co.garridor.sdk.model.AdData;

public class AdStorage {
	// 로그 타입 : 1 = 서비스 자신의 광고 (openAd), 2 = 인터스티셜, 3 = 종료 다이얼로그
	public static final int LOG_OWN_AD = 1;
	public static final int LOG_INTERSTITIAL = 2;
	public static final int LOG_EXIT = 3;
	// 로그 액션
	public static final int ACTION_SHOWN = 1;
	public static final int ACTION_SKIP = 2;
	public static final int ACTION_CLICK = 3;
	public static final int ACTION_INSTALL = 4;

	private static final String PREFS = "garridor";

	// The hidden names stay hidden: nothing is decoded.
	public static String decrypt(String hex, String key) {
		throw new UnsupportedOperationException("decrypt is not available");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	// Appends one JSON line to the log; a shown or clicked interstitial is also the last shown time.
	public static synchronized void saveLog(Context context, AdData adData) {
		// The same timestamp goes into the log line and last_shown, so the two always agree.
		long now = System.currentTimeMillis();
		JsonObject log = new JsonObject();
		log.putNumber("type", adData.getLogType());
		log.putNumber("action", adData.getLogAction());
		log.putNumber("id", adData.getId());
		log.putValue("package", adData.getPackageName() == null ? null : new JsonString(adData.getPackageName()));
		log.putNumber("time", now);

		SharedPreferences prefs = prefs(context);
		// The whole log is read and written back on every call, growing by one line each time.
		// synchronized stops two calls in this process from losing each other's line.
		SharedPreferences.Editor editor = prefs.edit().putString("logs", prefs.getString("logs", "") + log + "\n");
		if (adData.getLogType() == LOG_INTERSTITIAL
				&& (adData.getLogAction() == ACTION_SHOWN || adData.getLogAction() == ACTION_CLICK)) {
			editor.putLong("last_shown", now);
		}
		// commit writes synchronously, so the entry is saved before the method returns.
		editor.commit();
	}

	// -1 : 노출기록 없음
	public static long getLastShownTime(Context context) {
		return prefs(context).getLong("last_shown", -1);
	}

	public static boolean getOrientationState(Context context) {
		// True for portrait and for any configuration that is not landscape, such as square or
		// undefined.
		return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	// 화면 방향 : 1, 9 = 세로 / 0, 8 = 가로
	public static int getScreenOrientation(Context context) {
		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		// Example: landscape at ROTATION_270 gives SCREEN_ORIENTATION_REVERSE_LANDSCAPE (8), and
		// portrait at ROTATION_0 gives SCREEN_ORIENTATION_PORTRAIT (1).
		boolean reverse = rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270;
		if (getOrientationState(context)) {
			return reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		return reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	public static void restoreOrientationState(Activity activity, boolean isPortrait) {
		// Only the plain orientations are set, so a reversed screen comes back un-reversed.
		activity.setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public static int dpToPx(Context context, int dp) {
		// Rounded to the nearest pixel: 40 dp is 80 px at density 2.0 and 60 px at 1.5.
		return Math.round(dp * metrics(context).density);
	}

	public static void openLink(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application or receiver
		// context, start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// T store 상품 페이지
	public static void openStore(Context context, String pid) {
		openLink(context, "tstore://PRODUCT_VIEW/" + pid + "/0");
	}
}
