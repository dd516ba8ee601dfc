/*
 * Robolectric tests of the image banner BannerTypeA and the web banner BannerTypeC inside a
 * GarriDorBanner. setUp prepares one AdData with an image, a page URL, a click-here icon and a
 * close button. Each test attaches a view to the banner, sets the banner as the activity's
 * content, and then reaches child views by index. The tests therefore depend on the child order
 * each banner builds: a container first, holding the image or web view at index 0.
 */
package com.co.garridor.sdk.views.bannerViews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.co.garridor.sdk.GarriDorBanner;
import com.co.garridor.sdk.model.AdData;
import com.co.garridor.sdk.util.AdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerViewsTest {
	private Activity activity;
	private GarriDorBanner banner;
	private AdData adData;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Called before any banner view is built, just as the SDK tests do.
		AdUtils.prepare(activity);
		banner = new GarriDorBanner(activity);
		adData = new AdData();
		// Must decode for the drawable assertions. The true flags for the click-here icon and the
		// close button make container children 1 and 2 present.
		adData.setImageUrl("http://localhost:18080/images/landscape1.png");
		adData.setUrl("http://localhost:18080/banner");
		adData.setClickHereIcon(true);
		adData.setCloseButton(true);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void imageBannerShowsTheAdAndHidesWithItsClickHereIcon() {
		BannerTypeA view = new BannerTypeA(activity, adData);
		banner.addView(view);
		activity.setContentView(banner);
		// Container children: 0 is the ad image, 1 the close button, 2 the click-here icon.
		ViewGroup container = (ViewGroup) view.getChildAt(0);
		assertNotNull(((ImageView) container.getChildAt(0)).getDrawable());
		assertEquals(View.VISIBLE, container.getChildAt(1).getVisibility()); // close button
		assertNotNull(((ImageView) container.getChildAt(2)).getDrawable()); // click here icon

		assertFalse(view.isClickHereShown());
		view.showClickHere(null);
		assertTrue(view.isClickHereShown());
		// Starts an animation on the icon; the next line runs it past its end in one step, after
		// which the icon counts as hidden and the banner is GONE.
		view.hideWithAnimation(banner);
		container.getChildAt(2).getAnimation().getTransformation(Long.MAX_VALUE, new android.view.animation.Transformation());
		assertFalse(view.isClickHereShown());
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void webBannerRoutesLinksAndClosesFromThePage() throws Exception {
		// a banner inflated from a layout has no ad yet and loads nothing
		BannerTypeC inflated = new BannerTypeC(activity, Robolectric.buildAttributeSet().build());
		// Built from a layout with no ad, so no URL has been loaded.
		assertNull(shadowOf((WebView) ((ViewGroup) inflated.getChildAt(0)).getChildAt(0)).getLastLoadedUrl());

		BannerTypeC view = new BannerTypeC(activity, adData, 320, 50, banner);
		banner.addView(view);
		activity.setContentView(banner);
		ViewGroup container = (ViewGroup) view.getChildAt(0);
		WebView webView = (WebView) container.getChildAt(0);
		assertEquals("http://localhost:18080/banner", shadowOf(webView).getLastLoadedUrl());

		WebViewClient client = shadowOf(webView).getWebViewClient();
		String[][] cases = { // link, opened
				{ "tel:0212345678", "tel:0212345678" },
				{ "http://tsto.re/0000123456", "tstore://PRODUCT_VIEW/0000123456/0" },
				{ "http://m.tstore.co.kr/app?param=0000654321&x=1", "tstore://PRODUCT_VIEW/0000654321/0" },
				{ "https://play.google.com/store/apps/details?id=com.example.a", "market://details?id=com.example.a" },
				{ "http://www.example.com/event", "http://www.example.com/event" },
				{ "naversearchapp://search?q=a", "naversearchapp://search?q=a" },
				{ "intent://scan/#Intent;scheme=zxing;package=com.example.scan;end", "zxing://scan/" } };
		for (String[] c : cases) {
			assertTrue(c[0], client.shouldOverrideUrlLoading(webView, c[0]));
			List<String> opened = new ArrayList<String>();
			for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
				opened.add(intent.getDataString());
			}
			assertTrue(c[0] + " " + opened, opened.contains(c[1]));
		}
		// A market link is consumed, yet nothing is started.
		assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example.a"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A click-tracking link is consumed but loaded in the web view itself.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://click.adserver.example.com/c?id=1"));
		assertEquals("http://click.adserver.example.com/c?id=1", shadowOf(webView).getLastLoadedUrl());
		// With activity checks on, a start with no matching activity throws; the tel link must not
		// crash the client.
		shadowOf(activity.getApplication()).checkActivities(true);
		client.shouldOverrideUrlLoading(webView, "tel:0212345678"); // no dialer
		shadowOf(activity.getApplication()).checkActivities(false);

		// the page asks whether the banner is shown, which leaves a shown banner as it is
		BannerTypeC.JsBridge bridge = (BannerTypeC.JsBridge) shadowOf(webView).getJavascriptInterface("GarriDor");
		assertEquals("1", bridge.isShow());
		idle();
		assertFalse(shadowOf(webView).wasDestroyCalled());

		// the page's cancel() closes the banner, which clears the web view
		bridge.cancel();
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(0, container.getChildCount());
		assertTrue(shadowOf(webView).wasDestroyCalled());
	}
}
