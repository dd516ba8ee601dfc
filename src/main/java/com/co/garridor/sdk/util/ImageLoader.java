package com.co.garridor.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the ad images in memory by URL, downloaded once. Each call decodes a new Bitmap,
 * since the banner views recycle theirs.
 */
public class ImageLoader {
	private static final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

	public static Bitmap getImage(String url) {
		return load(url);
	}

	public static Bitmap load(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		byte[] data = images.get(url);
		if (data == null) {
			try {
				data = AdUtils.download(url);
				images.put(url, data);
			} catch (Exception e) {
				AdLogger.debug("image load error : " + url + " " + e);
				return null;
			}
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
