/*
 * Robolectric tests of the app's web screen MainActivity and of SplashActivity. launch() builds
 * and resumes a new activity and keeps its web view. Assertions then read what the shadows
 * recorded: last loaded URL, started intents, toasts, dialogs and download requests.
 * ConfiguredActivity overrides chosen string resources, such as start page, delay date and ad
 * position, so code driven by those strings runs without another build. setUp clears the
 * overrides, so each test starts from the packaged values.
 */
package com.mobile.app.webhard.kdisk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The start page expected when no start_url override applies.
	 */
	private static final String LOAD_URL = "http://m.kdisk.co.kr/";
	private static final String START_URL = "http://m.kdisk.co.kr/start";

	private ActivityController<? extends MainActivity> controller;
	private MainActivity activity;
	private WebView webView;

	/** MainActivity with some string resources set as another build of the app sets them. */
	public static class ConfiguredActivity extends MainActivity {
		/**
		 * Static and shared by every ConfiguredActivity; values put here apply to activities
		 * launched afterward.
		 */
		static final Map<Integer, String> strings = new HashMap<Integer, String>();
		private Resources resources;

		@Override
		public Resources getResources() {
			// Wraps the real Resources once per activity. Only getString(int) is overridden, so
			// every other lookup returns the packaged values.
			if (resources == null) {
				Resources base = super.getResources();
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						// Ids missing from the map fall through to the packaged string.
						return strings.containsKey(id) ? strings.get(id) : super.getString(id);
					}
				};
			}
			return resources;
		}
	}

	@Before
	public void setUp() {
		ConfiguredActivity.strings.clear();
	}

	private void launch(Class<? extends MainActivity> type) {
		// setup() runs create, start and resume. Calling launch again replaces activity and
		// webView, and the previous activity is not destroyed.
		controller = Robolectric.buildActivity(type).setup();
		activity = controller.get();
		webView = activity.findViewById(R.id.webview);
	}

	private String loaded() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	private WebViewClient client() {
		return shadowOf(webView).getWebViewClient();
	}

	private void back() {
		// Sends only the key-up event, straight to onKeyUp, which is where these tests expect back
		// handling.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static JsResult jsResult() {
		// The receiver ignores completion; tests read getResult() on the JsResult afterward.
		return new JsResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult result) {
			}
		});
	}

	@Test
	public void launchShowsSplashStartPageAndRequestsAds() {
		launch(MainActivity.class);
		// The splash screen is the first activity started, before any other intent is read.
		assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(LOAD_URL, loaded());
		assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// both AdMixer requests were answered "no ad": the banner hides itself
		assertEquals(View.GONE, activity.adView.getVisibility());
		// Tags the ad callback log with the name of the failure method, so a non-empty list means
		// an interstitial request failed.
		assertFalse(ShadowLog.getLogsForTag("onInterstitialAdFailedToReceive").isEmpty());

		// a build with the banner over the bottom of the page keeps that layout
		ConfiguredActivity.strings.put(R.string.ad_unit_position, "DOWN_OVER");
		// With "DOWN_OVER" the web view stays the first child of its parent.
		launch(ConfiguredActivity.class);
		assertSame(webView, ((ViewGroup) webView.getParent()).getChildAt(0));
	}

	@Test
	public void startPageFollowsDelayDateAndStartUrl() {
		// Worked cases: delay date "20140101" gives LOAD_URL even with a start URL; "99991231"
		// with a start URL gives START_URL; an empty start URL always gives LOAD_URL; "11111111"
		// behaves like "99991231".
		String[][] cases = { // delay_date, start_url, expected start page
				{ "20140101", START_URL, LOAD_URL }, { "99991231", START_URL, START_URL },
				{ "99991231", "", LOAD_URL }, { "11111111", START_URL, START_URL }, { "11111111", "", LOAD_URL } };
		for (String[] c : cases) {
			ConfiguredActivity.strings.put(R.string.delay_date, c[0]);
			ConfiguredActivity.strings.put(R.string.start_url, c[1]);
			launch(ConfiguredActivity.class);
			assertEquals(c[0] + " " + c[1], c[2], loaded());
		}
	}

	@Test
	public void optionsMenu() {
		launch(MainActivity.class);
		webView.loadUrl("http://m.kdisk.co.kr/list");
		// Menu item ids: 1 loads the home page, 2 reloads, 3 finishes the activity.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(LOAD_URL, loaded());
		shadowOf(activity).clickMenuItem(2);
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		shadowOf(activity).clickMenuItem(3);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyGoesBackThenExitsOnSecondPress() {
		launch(MainActivity.class);
		// Two history entries make canGoBack true, so the first back goes back instead of counting
		// toward exit.
		shadowOf(webView).pushEntryToHistory(LOAD_URL);
		shadowOf(webView).pushEntryToHistory("http://m.kdisk.co.kr/list");
		back();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());

		// The first press with nothing to go back to shows the finish toast and keeps the activity
		// open.
		back();
		assertEquals(activity.getString(R.string.finish_message), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// the second press counts only within two seconds
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		// 2.1 s later the earlier press has expired, so this one only toasts again; the immediate
		// next press finishes.
		back();
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyOnThePageAfterTheStartPageExits() {
		ConfiguredActivity.strings.put(R.string.delay_date, "11111111");
		ConfiguredActivity.strings.put(R.string.start_url, START_URL);
		launch(ConfiguredActivity.class);
		// With START_URL configured and in history before the current page, back does not go back:
		// the first press behaves as the first exit press, and the second finishes.
		shadowOf(webView).pushEntryToHistory(START_URL);
		shadowOf(webView).pushEntryToHistory("http://m.kdisk.co.kr/list");
		back();
		assertEquals(0, shadowOf(webView).getGoBackInvocations());
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linksAreRoutedByKind() {
		launch(MainActivity.class);
		// Drains the splash intent so the next read is the link's intent.
		shadowOf(activity).getNextStartedActivity(); // splash
		// Each link is consumed and starts one intent with the given action, data and type. An
		// intent: link whose package isn't installed opens that package's store page, with or
		// without a "//" path.
		String[][] cases = { // url, expected action, data, type
				{ "tel:0212345678", Intent.ACTION_DIAL, "tel:0212345678", null },
				{ "mailto:help@example.com", Intent.ACTION_SENDTO, "mailto:help@example.com", null },
				{ "sms:0101234", Intent.ACTION_SENDTO, "sms:0101234", null },
				{ "kakaolink://send?x=1", Intent.ACTION_VIEW, "kakaolink://send?x=1", null },
				{ "market://details?id=a.b", Intent.ACTION_VIEW, "market://details?id=a.b", null },
				{ "http://m.kdisk.co.kr/v/1.mp4", Intent.ACTION_VIEW, "http://m.kdisk.co.kr/v/1.mp4", "video/*" },
				{ "intent://scan/#Intent;scheme=zxing;package=com.example.scan;end", Intent.ACTION_VIEW,
						"market://details?id=com.example.scan", null },
				{ "intent:#Intent;package=com.example.scan;end", Intent.ACTION_VIEW, "market://details?id=com.example.scan", null } };
		for (String[] c : cases) {
			assertTrue(client().shouldOverrideUrlLoading(webView, c[0]));
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(c[0], c[1], started.getAction());
			assertEquals(c[0], c[2], started.getDataString());
			assertEquals(c[0], c[3], started.getType());
		}

		// an installed app opens through its own scheme
		ActivityInfo app = new ActivityInfo();
		app.packageName = "com.example.scan";
		app.name = "com.example.scan.Main";
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app.getComponentName());
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app.getComponentName(), launcher);
		// Installed now, so the link keeps the whole string with its fragment and only swaps the
		// intent scheme for the app's own scheme.
		client().shouldOverrideUrlLoading(webView, "intent://scan/#Intent;scheme=zxing;package=com.example.scan;end");
		assertEquals("zxing://scan/#Intent;scheme=zxing;package=com.example.scan;end",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// a device without a dialer stays on the page
		shadowOf(activity.getApplication()).checkActivities(true);
		// With activity checks on, starting a dialer with none present must not throw, and the
		// link is still consumed.
		assertTrue(client().shouldOverrideUrlLoading(webView, "tel:0212345678"));
		shadowOf(activity.getApplication()).checkActivities(false);

		// other pages load in the app
		assertTrue(client().shouldOverrideUrlLoading(webView, "http://m.kdisk.co.kr/list"));
		assertEquals("http://m.kdisk.co.kr/list", loaded());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void chargePagesOpenInTheBrowser() {
		launch(MainActivity.class);
		shadowOf(activity).getNextStartedActivity();
		String charge = "http://m.kdisk.co.kr/index.php?mode=cash";
		// A charge page is consumed without loading and shows a dialog; its positive button opens
		// the same URL outside the app.
		assertTrue(client().shouldOverrideUrlLoading(webView, charge));
		assertNotEquals(charge, loaded());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(charge, shadowOf(activity).getNextStartedActivity().getDataString());

		webView.loadUrl("http://m.kdisk.co.kr/list");
		// A second charge link, declined with the negative button, takes the web view back to
		// LOAD_URL.
		client().shouldOverrideUrlLoading(webView, "http://m.kdisk.co.kr/?mode=free_ecloud");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(LOAD_URL, loaded());

		// free point pages bring the user back to the home page
		client().onPageStarted(webView, "http://cash.innoclick.co.kr/x", null);
		assertEquals(LOAD_URL, loaded());
		assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(LOAD_URL, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void downloadsGoToTheDownloadManager() {
		launch(MainActivity.class);
		DownloadManager manager = activity.getSystemService(DownloadManager.class);
		ShadowDownloadManager downloads = shadowOf(manager);
		// Five downloads: a plain filename, a URL-only apk, a quoted name with a space, a name
		// followed by another parameter, and a name with "../" segments.
		shadowOf(webView).getDownloadListener().onDownloadStart("http://m.kdisk.co.kr/down?id=7", "UA",
				"attachment; filename=report.pdf", "application/pdf", 10);
		shadowOf(webView).getDownloadListener().onDownloadStart("http://m.kdisk.co.kr/files/app.apk", "UA", "", "", 10);
		shadowOf(webView).getDownloadListener().onDownloadStart("http://m.kdisk.co.kr/down?id=8", "UA",
				"attachment; filename=\"lecture 04.mp3\"", "", 10);
		shadowOf(webView).getDownloadListener().onDownloadStart("http://m.kdisk.co.kr/down?id=9", "UA",
				"attachment; filename=notes.txt; size=2048", "", 10);
		shadowOf(webView).getDownloadListener().onDownloadStart("http://m.kdisk.co.kr/down?id=10", "UA",
				"attachment; filename=../../Android/data/list.pdf", "", 10);
		// Each download becomes one request.
		assertEquals(5, downloads.getRequestCount());

		DownloadManager.Request pdf = downloads.getRequest(0);
		assertEquals("report.pdf", shadowOf(pdf).getTitle().toString());
		assertEquals("application/pdf", shadowOf(pdf).getMimeType().toString());
		// The filename comes from Content-Disposition, and the file lands in the public Downloads
		// directory.
		assertTrue(shadowOf(pdf).getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/report.pdf"));
		DownloadManager.Request apk = downloads.getRequest(1);
		assertEquals("app.apk", shadowOf(apk).getTitle().toString());
		// When the header's type is empty, the type follows the file extension, as with apk, mp3
		// and txt.
		assertEquals("application/vnd.android.package-archive", shadowOf(apk).getMimeType().toString());
		DownloadManager.Request quoted = downloads.getRequest(2);
		assertEquals("lecture 04.mp3", shadowOf(quoted).getTitle().toString());
		assertEquals("audio/mpeg", shadowOf(quoted).getMimeType().toString());
		DownloadManager.Request sized = downloads.getRequest(3);
		assertEquals("notes.txt", shadowOf(sized).getTitle().toString());
		assertEquals("text/plain", shadowOf(sized).getMimeType().toString());
		DownloadManager.Request nested = downloads.getRequest(4);
		// The "../" parts are dropped, so the file still lands directly in Downloads.
		assertTrue(shadowOf(nested).getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/list.pdf"));
	}

	@Test
	public void downloadCompleteIsAnnouncedWhileResumed() {
		launch(MainActivity.class);
		shadowOf(activity).getNextStartedActivity();
		// The idle below lets the registered receiver run before the toast and the downloads
		// screen are checked.
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		idle();
		assertEquals("File DownLoad Success!", ShadowToast.getTextOfLatestToast());
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());

		// Once paused, a completed download starts nothing, and the web view was paused with the
		// activity.
		controller.pause();
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(shadowOf(webView).wasOnPauseCalled());
	}

	@Test
	public void imageLongPressMenuSavesAndViewsImages() throws Exception {
		launch(MainActivity.class);
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		// A link hit adds no menu items.
		shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, LOAD_URL));
		activity.onCreateContextMenu(menu, webView, null);
		assertEquals(0, menu.size());

		String image = "http://localhost:18080/images/portrait1.png";
		shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
		activity.onCreateContextMenu(menu, webView, null);
		assertEquals("Image Save", menu.getItem(0).getTitle());
		// Item 2 loads the image in the web view; item 1 saves it.
		menu.performIdentifierAction(2, 0);
		assertEquals(image, loaded());

		// Saving checks that external storage is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu.performIdentifierAction(1, 0);
		assertEquals("Image Save Start.", ShadowToast.getTextOfLatestToast());
		File folder = new File(Environment.getExternalStorageDirectory(), "Download");
		// The save runs off the main thread, so this polls up to 100 times at 100 ms and runs
		// posted toasts each time.
		for (int i = 0; i < 100 && !"Image Save Success".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals("Image Save Success", ShadowToast.getTextOfLatestToast());
		// The file goes to the Download folder and keeps the image's .png extension.
		assertTrue(folder.listFiles()[0].getName().endsWith(".png"));
	}

	@Test
	public void pageAlertAndConfirmShowDialogs() {
		launch(MainActivity.class);
		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		JsResult alert = jsResult();
		assertTrue(chrome.onJsAlert(webView, LOAD_URL, "line 1<br>line 2", alert));
		// The alert text's <br> becomes a newline.
		assertEquals("line 1\nline 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(alert.getResult());

		JsResult confirm = jsResult();
		chrome.onJsConfirm(webView, LOAD_URL, "Delete?", confirm);
		Button no = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(activity.getString(R.string.no), no.getText().toString());
		no.performClick();
		idle();
		// Idled twice; the confirm result is read only after both.
		idle();
		assertFalse(confirm.getResult());
	}

	@Test
	public void fileChooserHandsOnThePickedFile() {
		launch(MainActivity.class);
		// Starts as EMPTY rather than null, so the cancel case can prove a null was really
		// delivered.
		final Uri[] picked = { Uri.EMPTY, Uri.EMPTY };
		activity.webchromeClient.openFileChooser(new ValueCallback<Uri>() {
			public void onReceiveValue(Uri value) {
				picked[0] = value;
			}
		});
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The started chooser wraps a GET_CONTENT request for images.
		Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		assertEquals("image/*", content.getType());
		Uri photo = Uri.parse("content://media/1");
		// An OK result's data goes to the first callback.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(photo, picked[0]);

		activity.webchromeClient.openFileChooser(new ValueCallback<Uri>() {
			public void onReceiveValue(Uri value) {
				picked[1] = value;
			}
		}, "", "");
		// This overload takes accept type and capture; a cancelled pick delivers null.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(picked[1]);
	}

	@Test
	public void fullScreenVideoEndsWithTheBackKey() {
		launch(MainActivity.class);
		final boolean[] hidden = { false };
		View video = new View(activity);
		activity.webchromeClient.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
			public void onCustomViewHidden() {
				hidden[0] = true;
			}
		});
		// Showing the video attaches it, turns on fullscreen, requests landscape and sets the
		// fullscreen window flag.
		assertTrue(activity.isFullscreen);
		assertNotNull(video.getParent());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// Back first ends fullscreen: the callback runs, the wrapper around the video is detached,
		// orientation and flag are restored, and the web view does not go back.
		back();
		assertTrue(hidden[0]);
		assertFalse(activity.isFullscreen);
		assertNull(((ViewGroup) video.getParent()).getParent());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(0, shadowOf(webView).getGoBackInvocations());
	}

	@Test
	public void progressBarFollowsThePageLoad() {
		launch(MainActivity.class);
		ProgressBar progress = activity.findViewById(R.id.progress);
		// The bar appears when a page starts and follows onProgressChanged; within 1.5 s of the
		// page finishing it is GONE.
		client().onPageStarted(webView, LOAD_URL, null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals(40, progress.getProgress());
		client().onPageFinished(webView, LOAD_URL);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void chatBuildBlocksPageMessagesAndEndsOnErrors() throws Exception {
		launch(MainActivity.class);
		// The default build shows no dialog for a load error.
		client().onReceivedError(webView, -2, "net::ERR", LOAD_URL);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ConfiguredActivity.strings.put(R.string.ad_unit_position, "CHAT");
		launch(ConfiguredActivity.class);
		// The CHAT build loads a script into the "#v_area_in" element after launch; this polls up
		// to 100 times at 10 ms.
		for (int i = 0; i < 100 && !loaded().startsWith("javascript:$(\"#v_area_in\")"); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(loaded().startsWith("javascript:$(\"#v_area_in\")"));
		Thread chat = null;
		// Finds the thread running code of a MainActivity inner class; if none is found, chat
		// stays null and the join below throws.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith(MainActivity.class.getName() + "$")) chat = thread.getKey();
			}
		}
		JsResult alert = jsResult();
		// In the chat build a page alert is replaced by a fixed network-trouble dialog, and the
		// web view turns invisible.
		shadowOf(webView).getWebChromeClient().onJsAlert(webView, LOAD_URL, "hello", alert);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("네트워크 상태가 원활하지 않습니다.\n잠시 후 다시 시도해 주세요.", shadowOf(dialog).getMessage().toString());
		assertEquals(View.INVISIBLE, webView.getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Its positive button finishes the activity, and the page's alert gets a false result.
		assertTrue(activity.isFinishing());
		assertFalse(alert.getResult());
		// the chat page's script stops with the screen
		controller.pause().stop().destroy();
		// Destroying the activity must end that thread within one second.
		chat.join(1000);
		assertFalse(chat.isAlive());
	}

	@Test
	public void splashShowsTheAppNameThenCloses() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View content = splash.findViewById(android.R.id.content);
		// The app name is the first child of the layout's root view.
		TextView name = (TextView) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), name.getText().toString());
		assertFalse(splash.isFinishing());
		// After two seconds of looper time the splash has finished itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
	}
}
