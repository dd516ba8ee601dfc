/*
 * Gathers static helpers for manifest checks, installed-package lookups, time and random values,
 * and HTTP downloads. prepare must run before AssetBitmapLoader reads assets, because it stores
 * the application context that the loader uses. download blocks, and the shown callers run it on
 * background threads.
 */
package com.co.garridor.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.co.garridor.sdk.receiver.GarriDorReceiver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AdUtils {
	// SDK 서비스에 필요한 퍼미션
	private static final String[] PERMISSIONS = { Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE };

	// AssetBitmapLoader 가 읽는 application context
	static Context appContext;

	public static void prepare(Context context) {
		appContext = context.getApplicationContext();
	}

	// "OK", or the first permission that the manifest lacks
	public static String checkPermissions(Context context) throws PackageManager.NameNotFoundException {
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
		for (String permission : PERMISSIONS) {
			// A manifest that requests no permissions reports INTERNET, the first entry in the
			// list.
			if (info.requestedPermissions == null || !Arrays.asList(info.requestedPermissions).contains(permission)) {
				return permission;
			}
		}
		return "OK";
	}

	public static boolean isReceiverRegistered(Context context) throws PackageManager.NameNotFoundException {
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
		if (info.receivers != null) {
			for (ActivityInfo receiver : info.receivers) {
				// Matched by the receiver's full class name as the manifest declares it.
				if (GarriDorReceiver.class.getName().equals(receiver.name)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Any exception from the lookup, such as NameNotFoundException, counts as not
			// installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	// 분 단위 (인터스티셜 출력주기의 단위)
	public static long getTimeDiff(Date before, Date after) {
		// Integer division truncates: 119 seconds gives 1 minute, and before later than after
		// gives a negative count.
		return (after.getTime() - before.getTime()) / (60 * 1000);
	}

	// 0 ~ max
	public static int randomIndex(int max) {
		// Inclusive bound: randomIndex(2) returns 0, 1 or 2, and a max of -1 or less makes nextInt
		// throw.
		return new Random().nextInt(max + 1);
	}

	public static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are 5 seconds, so a stalled server fails the call instead of blocking it
		// indefinitely.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			// Any status other than 200 throws, with the code and url in the message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " : " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Runs on both success and failure, so the connection is always released.
			conn.disconnect();
		}
	}
}
