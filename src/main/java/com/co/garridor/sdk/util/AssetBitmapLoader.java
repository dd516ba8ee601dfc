/*
 * Decodes a bitmap from the SDK's asset files through the context stored by AdUtils.prepare, and
 * closes the stream even when decoding fails.
 */
package com.co.garridor.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

// SDK 에 포함된 이미지 (assets) 로딩
public class AssetBitmapLoader {
	public static Bitmap load(String name) throws IOException {
		InputStream in = AdUtils.appContext.getAssets().open(name);
		try {
			// decodeStream returns null rather than throwing when the data is not an image.
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
