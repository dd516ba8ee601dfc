/*
 * Hosts one WebView that loads a configured start page and wraps it with optional AdMixer banner
 * and interstitial ads, all switched by string resources. onCreate picks a layout from
 * ad_unit_position, configures the WebView in init, registers ad network codes, builds the ads and
 * then picks the start URL from delay_date, start_url and load_url. Each link the page follows
 * passes through QWebviewClient.shouldOverrideUrlLoading, which tries a chain of handlers (video,
 * per-site rules, non-web schemes) before loading the URL itself. QWebChromeClient handles JS
 * dialogs, file upload, progress and fullscreen video. The Back key, fullscreen video and the
 * two-press exit share the isBack and isFullscreen flags.
 */
package com.mobile.app.webhard.kdisk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.admixer.AdInfo;
import com.admixer.AdMixerManager;
import com.admixer.AdView;
import com.admixer.AdViewListener;
import com.admixer.InterstitialAd;
import com.admixer.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The inner clients read and write this activity's fields directly (mWebView, mProgress,
 * mUploadMessage, isFullscreen, strPageUrl, strStartUrl), so those fields act as state shared
 * between the activity and its WebView callbacks.
 */
public class MainActivity extends Activity {
	/**
	 * Request code passed to startActivityForResult by openFileChooser; onActivityResult hands a
	 * result to the page only when this code comes back.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;

	private Context mContext;
	private ProgressBar mProgress;
	/**
	 * Upload callback from the page, set by QWebChromeClient.openFileChooser and set back to null
	 * after one value is delivered, so a later result cannot reach an old callback.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private WebView mWebView;
	public QWebChromeClient webchromeClient;
	private RelativeLayout bannerLayout;

	/**
	 * Armed by the first Back press in finishToast. It is cleared when the SHOW_TIME timer in
	 * showFinishToast runs out, on a normal goBack, or by the second press that finishes the
	 * activity.
	 */
	private boolean isBack;

	private String strMobileUserAgent;
	private String strPCUserAgent;
	public String strStartUrl;

	/**
	 * True while a custom fullscreen view is shown. onKeyUp checks it first, so Back closes the
	 * video before it touches history.
	 */
	public boolean isFullscreen;
	/**
	 * Loop condition of the replaceJavascript thread. It is volatile because onDestroy clears it
	 * on the UI thread while the background thread reads it on every pass.
	 */
	private volatile boolean isChatRunning;
	/**
	 * Milliseconds during which a second Back exits. It is both the length and the tick interval
	 * of the CountDownTimer, so only its onFinish matters.
	 */
	private final int SHOW_TIME = 2000;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 3 must match the cases in onOptionsItemSelected; changing one side needs
		// the other changed too.
		menu.add(0, 1, 0, "Home").setIcon(R.drawable.ic_menu_home2);
		menu.add(0, 2, 0, "Refresh").setIcon(R.drawable.ic_menu_refresh2);
		menu.add(0, 3, 0, "Exit").setIcon(R.drawable.ic_menu_close2);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Home always loads load_url, not strStartUrl, so it ignores the start_url that
			// onCreate may have chosen.
			mWebView.loadUrl(getResources().getString(R.string.load_url));
			break;
		case 2:
			mWebView.reload();
			break;
		case 3:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each layout is expected to provide the webview and progress ids looked up below, and the
		// banner layouts also bannerLayout; any ad_unit_position value not listed here sets no
		// content view at all.
		if (getResources().getString(R.string.ad_unit_position).equals("DOWN")) {
			setContentView(R.layout.activity_main_down);
		} else if (getResources().getString(R.string.ad_unit_position).equals("DOWN_OVER")) {
			setContentView(R.layout.activity_main_down_ad_over);
		} else if (getResources().getString(R.string.ad_unit_position).equals("UP")) {
			setContentView(R.layout.activity_main_up);
		} else if (getResources().getString(R.string.ad_unit_position).equals("UP_OVER")) {
			setContentView(R.layout.activity_main_up_over);
		} else if (getResources().getString(R.string.ad_unit_position).equals("CHAT")) {
			setContentView(R.layout.activity_randomchat);
		}

		// 스플래시 화면 표시
		startActivity(new Intent(this, SplashActivity.class));

		// mContext is this activity; toasts, dialogs and the QWebviewClient constructor below use
		// it.
		mContext = this;

		isBack = false;
		isFullscreen = false;

		mWebView = (WebView) findViewById(R.id.webview);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		// The progress bar starts hidden; onPageStarted shows it and onPageFinished hides it
		// again.
		mProgress.setVisibility(View.GONE);

		// A long press on the WebView reaches onCreateContextMenu, which offers to save or view an
		// image.
		registerForContextMenu(mWebView);

		// init must run before the loadUrl below, so JavaScript, both clients and the download
		// listener are set up for the first page.
		init();
		// Adapter codes are registered with the AdMixer manager before any AdView or
		// InterstitialAd is created below.
		setAdCode();
		
		// Banner and interstitial are turned on separately by the letter O in their resources; any
		// other value leaves adView null, which onResume and onPause check before using it.
		if (getResources().getString(R.string.admixer_use_banner).equals("O")) {
			init_Banner_Admixer();
		}
		if (getResources().getString(R.string.admixer_use_full).equals("O")) {
			init_Full_Admixer();
		}
		

		if (mWebView != null) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			String strToday = formatter.format(cal.getTime());
			// delay_date is parsed as an int and compared with today written as yyyyMMdd digits,
			// so a larger number means a later day. A resource that is not a number throws
			// NumberFormatException here.
			int nDelayDate = Integer.parseInt(getResources().getString(R.string.delay_date));
			int nNowDate = Integer.parseInt(strToday);

			// Once the delay value is below today's number, load_url is used unless the value is
			// exactly 11111111 and start_url is not empty. Until then, start_url wins whenever it
			// is set. Example: with start_url empty, both branches give load_url.
			if (nDelayDate < nNowDate) {
				if (nDelayDate == 11111111 && !getResources().getString(R.string.start_url).equals("")) {
					strStartUrl = getResources().getString(R.string.start_url);
				} else {
					strStartUrl = getResources().getString(R.string.load_url);
				}

			} else {
				if (getResources().getString(R.string.start_url).equals("")) {
					strStartUrl = getResources().getString(R.string.load_url);
				} else {
					strStartUrl = getResources().getString(R.string.start_url);
				}

			}
			// strStartUrl is kept in a field because the charge dialog's Cancel button in
			// Custom_Passing loads it again.
			mWebView.loadUrl(strStartUrl);
		}

		
		// Only the chat layout starts the loop that rewrites page text.
		if (getResources().getString(R.string.ad_unit_position).equals("CHAT")) {
			replaceJavascript();
		}
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void init() {
		// Settings are applied before any page loads; onCreate calls this once, after mContext is
		// set.
		WebSettings ws = mWebView.getSettings();
		
		// /자바스크립트를 사용하도록
		ws.setJavaScriptEnabled(true);

		// / js에서 window.open을 사용할 수 있도록
		ws.setJavaScriptCanOpenWindowsAutomatically(true);

		ws.setSupportMultipleWindows(false); // 새창 띄우기 사용않음

		ws.setLoadsImagesAutomatically(true); // 이미지 자동 로드

		// /줌 컨트롤 활성화하기/////
		ws.setBuiltInZoomControls(true); // /줌 컨트롤 사용

		ws.setSupportZoom(true); // / 확대 축소 활성화
		ws.setDisplayZoomControls(false); // / 화면의 줌 버튼은 숨김

		ws.setAppCacheEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT); // 기본적으로 캐시를 사용
		// The cache path is built by hand under the app's data directory from the package name.
		ws.setAppCachePath("/data/data/" + getPackageName() + "/cache");

		// HTML5 API flags
		ws.setDomStorageEnabled(true); // HTML5 localstorage 지원
		// File access and DOM and database storage let pages keep local state between sessions.
		ws.setAllowFileAccess(true); // 파일 접근 허용
		ws.setDatabaseEnabled(true); // HTML5 database storage 지원
		ws.setSaveFormData(true); // 폼 데이터 저장기능.

		ws.setLoadWithOverviewMode(true); // WebView화면크기에 맞추도록
		ws.setUseWideViewPort(true); // / 넓은 viewport를 사용하도록 한다.

		ws.setPluginsEnabled(true); // /플러그인 사용
		ws.setPluginState(WebSettings.PluginState.ON);

		// NORMAL layout together with the wide viewport below keeps the page's own layout rather
		// than reflowing text to the screen width.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		// User-Agent 지정
		// PC용 UA와 기본 모바일 UA를 보관해 두고 고정 모바일 UA를 설정한다.
		strPCUserAgent = "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-US) AppleWebKit/534.7 (KHTML, like Gecko) Chrome/7.0.517.44 Safari/534.7";
		// The WebView's default user agent is saved before it is replaced, so Custom_Passing can
		// later switch between it and strPCUserAgent.
		strMobileUserAgent = ws.getUserAgentString(); // / 기본 모바일 UA 보관
		// The fixed user agent set here equals neither saved string, so the equality checks in
		// Custom_Passing match only after that method has set one of them itself.
		ws.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.1-update1; ko-kr; Nexus One Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

		System.out.println(ws.getUserAgent());

		// An initial scale of 1 percent is clamped to the smallest zoom the page allows, so with
		// overview mode the page opens zoomed out to its full width.
		mWebView.setInitialScale(1);
		mWebView.setFocusable(true); // / 터치 포커스 사용
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		mWebView.setScrollbarFadingEnabled(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

		// Both clients are created here; webchromeClient is also kept in a field because onKeyUp
		// calls its hideCustomView.
		mWebView.setWebViewClient(new QWebviewClient(mContext));
		webchromeClient = new QWebChromeClient(this);
		mWebView.setWebChromeClient(webchromeClient);
		
		// 다운로드 설정
		mWebView.setDownloadListener(new DownloadListener() {

			// Builds a DownloadManager request for each download the WebView cannot display
			// itself, and saves the file to the public Downloads folder.
			@SuppressLint("DefaultLocale")
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				MimeTypeMap mtm = MimeTypeMap.getSingleton();
				DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
				Uri downloadUri = Uri.parse(url);
				// The file name defaults to the URL's last path segment and is replaced when
				// Content-Disposition carries filename=.
				String fileName = downloadUri.getLastPathSegment();

				// The search is case-insensitive, and lastIndexOf takes the last occurrence; 9 is
				// the length of "filename=". Example: attachment; filename="a b.pdf"; size=3 gives
				// "a b.pdf"; size=3, which is cut at the semicolon, trimmed and unquoted to a
				// b.pdf.
				int pos = contentDisposition.toLowerCase().lastIndexOf(
						"filename=");
				if (pos >= 0) {
					fileName = contentDisposition.substring(pos + 9);
					pos = fileName.indexOf(";");
					// pos > 0 leaves the text whole when a semicolon is its very first character.
					if (pos > 0) {
						fileName = fileName.substring(0, pos);
					}
					fileName = fileName.trim().replaceAll("^\"|\"$", "");
				}
				// 다운로드 폴더 안에 저장되도록 경로 부분은 버린다
				fileName = new File(fileName).getName();

				// The extension is everything after the last dot, lower-cased; with no dot,
				// lastIndexOf gives -1 and the whole name becomes the extension. Example:
				// report.TAR.GZ gives gz.
				String fileExtension = fileName.substring(fileName
						.lastIndexOf(".") + 1, fileName.length())
						.toLowerCase();
				// getMimeTypeFromExtension returns null for an extension it does not know.
				String mimeType = mtm
						.getMimeTypeFromExtension(fileExtension);

				DownloadManager.Request request = new DownloadManager.Request(downloadUri);
				// The WebView's cookies and user agent are copied so the download manager's
				// separate request belongs to the same session as the page.
				request.addRequestHeader("Cookie", CookieManager
						.getInstance().getCookie(url));
				request.addRequestHeader("User-Agent",
						mWebView.getSettings().getUserAgentString());
				request.addRequestHeader("Accept",
						"text/html, application/xhtml+xml, */*");
				request.addRequestHeader("Accept-Language",
						"en-US,en;q=0.7,he;q=0.3");
				request.addRequestHeader("Referer", url);

				request.setTitle(fileName);
				request.setDescription(url);
				// The file keeps the name derived above; mkdirs creates the public Downloads
				// folder if it is missing.
				request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, fileName);
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS).mkdirs();

				// Any extension starting with apk is given the package-archive type, so the
				// finished file opens in the installer; other files use the type from the map.
				if (fileExtension.toLowerCase().startsWith("apk")) {
					request.setMimeType("application/vnd.android.package-archive");
				} else {
					request.setMimeType(mimeType);
				}

				// The download manager then runs the download on its own; completion arrives as a
				// broadcast that completeReceiver catches while the activity is resumed.
				downloadManager.enqueue(request);
			}
		});
	}

	
	/**
	 * Registers a default app code for each ad network adapter with the AdMixer singleton. The
	 * first argument names the adapter and the second is read from that adapter's own resource.
	 */
	public void setAdCode(){
		AdMixerManager.getInstance().setAdapterDefaultAppCode("adam", getResources().getString(R.string.ad_adam_banner));
		AdMixerManager.getInstance().setAdapterDefaultAppCode("adam_full", getResources().getString(R.string.ad_adam_full));
		
		AdMixerManager.getInstance().setAdapterDefaultAppCode("admob", getResources().getString(R.string.ad_admob_banner));			
		AdMixerManager.getInstance().setAdapterDefaultAppCode("admob_full", getResources().getString(R.string.ad_admob_full));
		
		AdMixerManager.getInstance().setAdapterDefaultAppCode("shallwe", getResources().getString(R.string.ad_shallwe));
		
		AdMixerManager.getInstance().setAdapterDefaultAppCode("inmobi", getResources().getString(R.string.ad_inmobi));

		
	}
	

	
	
	
	// 채팅 화면의 문구를 주기적으로 교체한다.
	public void replaceJavascript(){
         // Starts a background loop that, about every 30 ms while isChatRunning stays true, posts
         // a UI-thread task injecting jQuery that overwrites texts on the chat page. The loop ends
         // only when onDestroy clears the flag.
         isChatRunning = true;
         new Thread(new Runnable() {
             public void run() {
                 while (isChatRunning) {
                     // loadUrl must run on the UI thread, so the worker only paces the posts and
                     // the script runs inside runOnUiThread.
                     runOnUiThread(new Runnable() {
                         public void run() {
                         	try
                         	{
                         		// The first two snippets replace the greeting area and the start
                         		// area; the new button calls window.rchat_start, which the page
                         		// itself must define.
                         		String strCMD1 = "$(\"#v_area_in\").html(\"랜덤채팅에 오신걸 환영합니다.<br>즐거운 인연 만드세요^^<br><br>\");";
         	                	String strCMD2 = "$(\"#c_area\").html(\"<span class='start'><button type='button' onclick='window.rchat_start();'>상대찾기~</button></span>\");";
         	                	String strCMD3 = "$(\".msg_notice:nth-child(1)\").html(\"<< 랜덤채팅 >>\");$(\".msg_notice:nth-child(2)\").html(\"낯선 상대님이 입장하셨습니다.\");$(\".msg_notice:nth-child(3)\").html(\"즐거운 대화되세요~<br><br>\");";
         	                	// The close button label is renamed only while it shows the first
         	                	// label, so running the snippet again changes nothing more.
         	                	String strCMD4 = "if( $(\".close button\").html() == \"대화끝\" ) { $(\".close button\").html(\"대화종료\"); }";
         	                                        		
                         		// All four snippets are joined into one javascript: URL and need
                         		// the page to define $; exceptions from the Java call are
                         		// swallowed.
                         		mWebView.loadUrl("javascript:"+strCMD1+strCMD2+strCMD3+strCMD4);
                         	}
                         	catch(Exception ex){
                         		
                         	}
                         }
                     });
                     try {
                         // Pause of 30 ms between posts; without it the loop would flood the UI
                         // thread's message queue.
                         Thread.sleep(30);
                     } catch (Exception e) {
                     }
                 }
             }
         }).start();
     }
	
	
	// 파일 선택 결과 전달
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only file chooser results are handled. A cancel or a missing intent still delivers null,
		// so the page's upload request is answered either way.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	// /ImageSave 할때 사용
	private String strDownLoadImageUrl = "";
	/**
	 * These ids belong to the context menu and are handled by its own click listener, so they do
	 * not clash with the option menu ids 1 and 2.
	 */
	private final int ID_SAVEIMAGE = 1;
	private final int ID_VIEWIMAGE = 2;
	
	/**
	 * For a long press on an image, stores its URL in strDownLoadImageUrl and adds Save and View
	 * items that share one listener; for other targets no items are added.
	 */
	@Override
	   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	   {
	       super.onCreateContextMenu(menu, v, menuInfo);

	       WebView.HitTestResult result = mWebView.getHitTestResult();
	       
	       MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() 
	       {
	    	   public boolean onMenuItemClick(MenuItem item) 
	    	   {
	    		   if(item.getItemId() == ID_SAVEIMAGE)
	    		   {
	    			   Toast.makeText(mContext, "Image Save Start.", Toast.LENGTH_SHORT ).show();
	    			   // Saving runs on a new thread because DownloadData does network and file
	    			   // I/O; it shows its own result toast on the UI thread.
	    			   new Thread(new Runnable() {
							public void run() {
								try {
									DownloadData(strDownLoadImageUrl);
								} catch (Exception e) {
								}
							}
						}).start();
	    		   }
	    		   else if(item.getItemId() == ID_VIEWIMAGE)
	    			   mWebView.loadUrl(strDownLoadImageUrl);
	    		   
	               // Returning true marks the click as handled, so no other handler processes it.
	               return true;
	           }
	       };

	       if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
	               result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) 
	       { 
	           // For these two hit types, getExtra gives the image URL; the click listener reads
	           // it from the field when an item is picked.
	           strDownLoadImageUrl = result.getExtra();
	           menu.setHeaderTitle(getResources().getString(R.string.app_name));
	           menu.add(0, ID_SAVEIMAGE, 0, "Image Save").setOnMenuItemClickListener(handler);
	           menu.add(0, ID_VIEWIMAGE, 0, "Image View").setOnMenuItemClickListener(handler);
	       }

	   }
	
	
	// 이미지 저장.
		
    String strImageDownResult= "";
    
	/**
	 * Fetches strUrl and writes it under the external storage Download folder as the current
	 * millisecond clock value plus an extension, then asks the media scanner to index it. Any
	 * failure, including a status other than 200 or unmounted storage, turns into an error
	 * message; the result string is shown as a toast on the UI thread. It must run off the UI
	 * thread because it does network I/O.
	 */
	private void DownloadData(String strUrl){
		String strFileFullPath = "";
		StringBuilder strBuf = new StringBuilder();
		String strExt;
		
		try{
			URL url = new URL(strUrl); 
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
			// A connection attempt gives up after 5000 ms.
			conn.setConnectTimeout(5000);
			conn.setUseCaches(false);
			
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int downloadedSize = 0;

				String externalState = Environment.getExternalStorageState();
				// The exception thrown here is caught below and becomes the toast text.
				if (!externalState.equals(Environment.MEDIA_MOUNTED)) {
					throw new Exception("SD NOT MOUNT");
				}
				
				// The extension is kept only when exactly three characters follow the last dot in
				// the URL, else jpg is used. Example: .../a.png gives png and .../a.jpeg gives
				// jpg.
				String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				
				// 파일 명에서 확장자 추출 
				if(strUrl.substring(strUrl.lastIndexOf(".")+1).length() == 3)
					strExt = strUrl.substring(strUrl.lastIndexOf(".")+1);
				else
					strExt = "jpg"; 
				
				String strFilePath = sdPath + "/Download";	// 저장할 폴더
				strFileFullPath = strFilePath + "/" + System.currentTimeMillis()+"." + strExt;
				
				Log.d("Save Image Url", strUrl);
				Log.d("Save Image Path", strFileFullPath);
				
				File file = new File(strFilePath);
				// mkdir creates only the final Download level under the storage root.
				file.mkdir();
				file = new File(strFileFullPath);
				
				// try-with-resources closes both streams even when a read or write fails, before
				// the code goes on to disconnect.
				try (FileOutputStream fileOutput = new FileOutputStream(file);
						InputStream inputStream = conn.getInputStream()) {
					byte[] buffer = new byte[1024];
					int bufferLength = 0;
					// read returns -1 at end of stream, which ends the loop; it copies 1024 bytes
					// at most per pass.
					while ((bufferLength = inputStream.read(buffer)) > 0)
					{
						fileOutput.write(buffer, 0, bufferLength);
						downloadedSize += bufferLength;
					}
				}
			} else {
				// The connection is released before throwing; the message carries the status code.
				conn.disconnect();
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			
			// After the file is written the connection is released. Below KitKat a MEDIA_MOUNTED
			// broadcast asks for a rescan, and from KitKat on the single-file scanner intent is
			// used, so the image shows in the gallery.
			conn.disconnect();

			// 이미지 갤러리 갱신
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + strFileFullPath)));
			else
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + strFileFullPath)));

			// The result goes into a field because the toast runnable below reads it after this
			// method has set it.
			strImageDownResult = "Image Save Success";
		}
		catch (Exception e){
			strImageDownResult = "Image Down Error("+e.toString()+")";
			Log.d("Image Down Error", e.toString());
		}
		
		// Toasts must be shown from the UI thread, and this method runs on a worker thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mContext, strImageDownResult, Toast.LENGTH_SHORT ).show();
			}
		});
	}	
	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes fullscreen video first, then goes back in history, and with no history uses
		// the two-press exit; Back is always consumed, and other keys get the default handling.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFullscreen) {
				webchromeClient.hideCustomView();
			} else if (mWebView.canGoBack()) {
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
				String strToday = formatter.format(cal.getTime());
				// Same date rule as in onCreate: the check below applies only while start_url is
				// in effect, which means the special value 11111111 or a delay date still ahead,
				// and start_url is not empty.
				int nDelayDate = Integer.parseInt(getResources().getString(R.string.delay_date));
				int nNowDate = Integer.parseInt(strToday);
				if ((nDelayDate == 11111111 || (nDelayDate > nNowDate)) && !getResources().getString(R.string.start_url).equals("")) {
					// At history index 1 the only earlier entry is the first page loaded, so Back
					// here starts the exit handling instead of returning to it.
					WebBackForwardList list = mWebView.copyBackForwardList();

					// 시작 페이지 다음 화면에서는 뒤로가기 대신 종료 처리
					if (list.getCurrentIndex() == 1) {
						finishToast();
						return true;
					}
				}

				// A normal back navigation disarms any pending exit prompt.
				isBack = false;
				mWebView.goBack();
			} else {
				finishToast();
			}
			ret = true;
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	/**
	 * The first call shows the prompt and arms isBack, and a second call before the timer ends
	 * finishes the activity. Example: Back at 0 s shows the toast, Back at 1.5 s exits, while a
	 * second Back at 2.5 s only shows the toast again.
	 */
	public void finishToast() {
		if (!isBack) {
			isBack = true;
			showFinishToast();
		} else {
			isBack = false;
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reached only for configuration changes that the activity declares it handles itself;
		// nothing is done beyond the default.
		super.onConfigurationChanged(newConfig);
	}

	

	public AdView adView = null;
	
	/**
	 * Binds the banner view in the layout to admixer_key with a fixed banner height. The view is
	 * made visible only after an ad arrives and is hidden when a request fails.
	 */
	private void init_Banner_Admixer(){

		AdInfo adInfo = new AdInfo(getResources().getString(R.string.admixer_key));

		// 배너형 광고를 삽입
		adView = (AdView) findViewById(R.id.bannerLayout);
		adView.setAdInfo(adInfo, this);	
		adView.setAdapterOption("admixerrtb", "bannerHeight", "fixed");
		adView.setAdViewListener(new AdViewListener() {
			// 광고 클릭 된 경우 호출되는 함수
			public void onClickedAd(String adapterName, AdView adView){
			}
			// 광고 받기 성공한 경우 호출되는 함수
			public void onReceivedAd(String adapterName, AdView adView){
				// The listener's adView parameter shadows the field, but both refer to the banner
				// that received the ad.
				adView.setVisibility(View.VISIBLE);
			}
			// 광고 받기 실패한 경우 호출되는 함수
			public void onFailedToReceiveAd(int errorCode, String errorMsg, AdView adView) {
				Log.d("onFailedToReceiveAd", "errorCode : "+errorCode+", errorMsg : "+errorMsg);
				adView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Builds and starts the interstitial once; the null check stops a second request if this runs
	 * again.
	 */
	private void init_Full_Admixer() {
		if(interstitialAd==null){
			AdInfo adInfo = new AdInfo(getResources().getString(R.string.admixer_key));
			adInfo.setInterstitialTimeout(0); // 전면광고 timeout 설정
			adInfo.setMaxRetryCountInSlot(-1); // 전면광고 실패시 재요청 횟수 설정
			adInfo.setBackgroundAlpha(true); // 전면광고 배경 투명 적용
			adInfo.setTestMode(false); // 테스트 모드 사용 안 함
			
			// The ad is tied to this activity, which is passed as its context.
			interstitialAd = new InterstitialAd(this); //this : current activity
			interstitialAd.setAdInfo(adInfo, this);	
			
			interstitialAd.setInterstitialAdListener(new InterstitialAdListener() {
				@Override
				public void onInterstitialAdReceived(String adapterName, InterstitialAd thisInterstitialAd) {}

				@Override
				public void onInterstitialAdFailedToReceive(int reasonCode, String msg, InterstitialAd thisInterstitialAd) {
					Log.d("onInterstitialAdFailedToReceive", "errorCode : "+reasonCode+", errorMsg : "+msg);
				}	
				
				@Override
				public void onLeftClicked(String adapterName, InterstitialAd interstitialAd) {}

				@Override
				public void onRightClicked(String adapterName, InterstitialAd interstitialAd) {
					// In the interstitial, the right-hand button closes the whole activity.
					finish();
				}

				@Override
				public void onInterstitialAdClosed(InterstitialAd closedAd) {
					
				}

				@Override
				public void onInterstitialAdShown(String adapterName, InterstitialAd shownAd) {
					
				}
			});

			// Interstitial 광고 요청
			interstitialAd.startInterstitial();
		}
	}

	/**
	 * Declared after its first use, but field initializers run when the object is built, so it is
	 * null before onCreate calls init_Full_Admixer.
	 */
	public InterstitialAd interstitialAd  =null;
	
	
	/**
	 * Registered in onResume and unregistered in onPause, so completions are announced only while
	 * the activity is in front; each broadcast shows a toast and opens the system list of
	 * downloads.
	 */
	private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
		
		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {

		         Toast.makeText(context, "File DownLoad Success!", Toast.LENGTH_SHORT).show();
		         Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
		         startActivity(i);
		}

	};

	/**
	 * Shows finish_message and starts a timer of SHOW_TIME ms whose onFinish clears isBack, which
	 * closes the window in which a second Back exits.
	 */
	private void showFinishToast() {
		Toast.makeText(this, R.string.finish_message, Toast.LENGTH_SHORT).show();

		// 뒤로가기 처리 지연(2.0초 지연).
		new CountDownTimer(SHOW_TIME, SHOW_TIME) {

			@Override
			public void onTick(long paramLong) {

			}

			@Override
			public void onFinish() {
				isBack = false;
			}
		}.start();
	}

	/**
	 * Chrome client bound to the activity. It passes file uploads to mUploadMessage, shows JS
	 * alerts and confirms as dialogs, feeds page progress to mProgress along with per-site element
	 * hiding, and shows fullscreen video in a black container over the decor view.
	 */
	public final class QWebChromeClient extends WebChromeClient {
		protected Activity mActivity = null;

		private View mCustomView;
		private FrameLayout mContentView;
		private FrameLayout mFullscreenContainer;
		private CustomViewCallback mCustomViewCallback;
		private int mOriginalOrientation;

		/**
		 * One match-parent layout is shared by the holder and the video view so both cover the
		 * whole decor view.
		 */
		private final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		public QWebChromeClient(Activity activity) {
			mActivity = activity;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}
	   
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			// The callback is stored before the chooser opens so that onActivityResult can answer
			// it later.
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
		}

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, "");
        }



		/**
		 * Returning true tells the WebView that the dialog is handled here. The alert shows with
		 * <br> turned into line breaks, and its OK button confirms the result.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

			if (!BlockMessage(view, url, message, result)) {
				new AlertDialog.Builder(view.getContext(), AlertDialog.THEME_HOLO_LIGHT).setTitle("").setMessage(message.replaceAll("<br>", "\n")).setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();

					}
				}).setCancelable(false).create().show();
			}
			return true;
		}


		/**
		 * Yes confirms and No cancels the result; since the dialog cannot be cancelled, one of the
		 * two must be picked.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

			if (!BlockMessage(view, url, message, result)) {
				new AlertDialog.Builder(view.getContext()).setTitle("").setMessage(message).setPositiveButton(R.string.yes, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNegativeButton(R.string.no, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				}).setCancelable(false).create().show();
			}

			return true;
		}

		// webview에서 alert로 메세지 띄우지 않고 처리합니다.
		public boolean BlockMessage(WebView view, String url, String message, final JsResult result) {
			// Returns true when the caller should skip its own dialog. In chat mode every JS
			// dialog is replaced by the network dialog, and in one package, messages that start
			// with that package's name are confirmed silently.
			boolean re = false;

			if (getResources().getString(R.string.ad_unit_position).equals("CHAT")) {					// 랜덤 채팅일 경우 
				showFinishDialog();
				re = true;
			} else if (getPackageName().equals("com.mobile.app.webhard.sharebox") && message.startsWith("com.mobile.app.webhard.sharebox")) {
				result.confirm();
				re = true;
			}

			return re;

		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			// The progress bar gets the 0 to 100 value on every update; its visibility is
			// controlled by the page callbacks in QWebviewClient.
			mProgress.setProgress(newProgress);

			try {

				// Element-hiding jQuery is injected on every progress update, so it takes effect
				// as the page builds. Rules depend on the package name or on the current URL, and
				// exceptions, for example from a null getUrl, are caught and printed.
				if (getPackageName().equals("com.baseball.kbl.mlbpark")) {

					mWebView.loadUrl("javascript:$(\".mPhoto\").hide();");
				}

				if (getPackageName().equals("com.mobile.app.ani24")) {

					mWebView.loadUrl("javascript:$(\"div center\").parent().css(\"display\", \"none\");");
				}

				if (mWebView.getUrl().startsWith("http://popcoming.com")) {
					mWebView.loadUrl("javascript:$(\"#global_navbar-container\").hide();$(\".container\").first().hide();$(\".container\").first().next().next().next().hide();");
				}
			} catch (Exception e) {
				System.out.println("remove Web Object Fail : " + e.toString());
			}

			super.onProgressChanged(view, newProgress);
		}

		/**
		 * Both platform overloads lead into the three-argument version; the requested orientation
		 * is ignored, because landscape is always forced.
		 */
		@Override
		public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
			onShowCustomView(view, callback, false);
		}

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			onShowCustomView(view, callback, false);
		}

		/**
		 * From Ice Cream Sandwich on, the video view is wrapped in a FullscreenHolder that is
		 * added over the decor view. The status bar is then hidden, the current orientation saved
		 * and landscape forced.
		 */
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback, boolean isoverride) {
			isFullscreen = true;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

				// If a custom view is already showing, the new one is refused by telling its
				// callback at once that it is hidden.
				if (mCustomView != null) {
					callback.onCustomViewHidden();
					return;
				}

				// The orientation is saved before the change so hideCustomView can restore it.
				mOriginalOrientation = mActivity.getRequestedOrientation();

				FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
				mFullscreenContainer = new FullscreenHolder(mActivity);
				mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
				decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);

				mCustomView = view;
				setFullscreen(true);
				// The callback is kept so hideCustomView can tell the WebView when the video
				// closes.
				mCustomViewCallback = callback;
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		@Override
		public void onHideCustomView() {

			hideCustomView();
		}

		/**
		 * Undoes onShowCustomView: it clears the flag, removes the container, tells the WebView
		 * through the saved callback and restores the saved orientation. Both onHideCustomView and
		 * the activity's Back handling call it.
		 */
		public void hideCustomView() {
			if (isFullscreen) {
				isFullscreen = false;
				// With no custom view only the flag is cleared, which happens when the show call
				// returned early.
				if (mCustomView == null)
					return;

				// setFullscreen(false) runs while mCustomView is still set, so the system UI
				// visibility reset goes to the video view.
				setFullscreen(false);
				FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
				decor.removeView(mFullscreenContainer);
				mFullscreenContainer = null;
				mCustomView = null;
				mCustomViewCallback.onCustomViewHidden();
				mActivity.setRequestedOrientation(mOriginalOrientation);
			}
		}

		/**
		 * A black full-screen frame whose onTouchEvent returns true, so touches the video does not
		 * use are consumed here and do not pass to views beneath.
		 */
		private class FullscreenHolder extends FrameLayout {

			public FullscreenHolder(Context ctx) {
				super(ctx);
				setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
			}

			@Override
			public boolean onTouchEvent(MotionEvent evt) {
				return true;
			}
		}

		/**
		 * Sets or clears only the FLAG_FULLSCREEN bit on the window attributes: |= sets it and &=
		 * ~bits clears it, leaving other flags as they were.
		 */
		private void setFullscreen(boolean enabled) {
			Window win = mActivity.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
			if (enabled) {
				winParams.flags |= bits;
			} else {
				winParams.flags &= ~bits;
				if (mCustomView != null) {
					mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				} else {
					mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
			}

			// Changes to winParams take effect only once they are written back here.
			win.setAttributes(winParams);
		}

	}

	@Override
	protected void onResume() {
		
		// The AdView's resume and pause follow the activity's resume and pause when a banner
		// exists.
		if (adView != null) adView.resume();
		
		
		if (mWebView != null) {
			try {
				// WebView.onResume is called through reflection, ignoring any failure, so the code
				// still runs where that method is not public.
				Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null).invoke(mWebView, (Object[]) null);
			} catch (Exception e) {
			}
		}
		
		
		IntentFilter completeFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Each registration here is paired with the unregister in onPause.
		registerReceiver(completeReceiver, completeFilter);		
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		if (adView != null) adView.pause();
		
		if (mWebView != null) {
			try {
				Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(mWebView, (Object[]) null);
			} catch (Exception e) {
			}
		}

		// The receiver is removed so no download-complete toast or downloads screen appears while
		// the activity is in the background.
		unregisterReceiver(completeReceiver);		
		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Ends the chat loop; the worker sees the cleared volatile flag on its next pass and stops
		// posting.
		isChatRunning = false;

		super.onDestroy();
	}

	/**
	 * The last URL passed to shouldOverrideUrlLoading. The dialogs' OK buttons read it when
	 * pressed, not the URL that showed the dialog.
	 */
	private String strPageUrl="";
	
	/**
	 * WebView client that logs load errors, shows the progress bar on page start and sends each
	 * link the page follows through a chain of handlers.
	 */
	private class QWebviewClient extends WebViewClient {
		/**
		 * The context supplied by the constructor; Default_Passing uses it to query installed apps
		 * and start activities.
		 */
		private Context context;

		public QWebviewClient(Context context) {
			this.context = context;
		}

		// ERROR - ex: net::ERR_INTERNET_DISCONNECTED, net::ERR_FILE_NOT_FOUND...etc
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Errors are only logged, except in chat mode, where any load error hides the WebView
			// and shows the exit dialog.
			Log.d("onReceivedError", "errorCode : "+errorCode);
			Log.d("onReceivedError", "description : "+description);
			Log.d("onReceivedError", "failingUrl : "+failingUrl);
			
			if (getResources().getString(R.string.ad_unit_position).equals("CHAT")) {					// 랜덤 채팅일 경우 
				showFinishDialog();
			}

			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		// 페이지 로딩 시작 시 진행바 표시
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.d("onPageStarted", url);

			// The progress bar is shown unless ChargeAD_Passing has taken over the page;
			// onPageFinished hides it 1.5 s after loading ends.
			if (!ChargeAD_Passing(view, url)) {
				mProgress.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Always returns true, so the WebView never loads a followed link by itself.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("shouldOverrideUrlLoading", url);
			// The URL is stored before the handlers run, because their dialogs open strPageUrl
			// when OK is pressed.
			strPageUrl = url;

			// Handlers are tried in order: video, per-site rules, non-web schemes, then
			// Financial_Passing. The first one that returns true ends the chain; if none does, the
			// URL is loaded in this same view.
			if (!Video_Passing(view, url))
				if (!Custom_Passing(view, url))
					if (!Default_Passing(view, url))
						if (Financial_Passing(view, url)) {
							;
						} else {
							view.loadUrl(url);
						}

			return true;
		}
		
		///비디오 플레이어 보기
		private boolean Video_Passing(WebView view, String url) {
			boolean re = true;

			if (getPackageName().equals("com.mobile.app.webhard.bigfile") && url.contains(".mp4")) {
				Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				localIntent.setDataAndType(Uri.parse(url), "video/*");
				view.getContext().startActivity(localIntent);
			}
			// 그 외 일반적인 동영상 .mp4 파일 구분
			else if (url.endsWith(".mp4") || url.endsWith(".m3u8") || url.contains("apple.pandora.tv") || url.contains("apple2.pandora.tv") || url.contains("redirectToMp4Url.nhn")) {
				Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				localIntent.setDataAndType(Uri.parse(url), "video/*");
				view.getContext().startActivity(localIntent);
			} else {
				re = false;
			}

			return re;
		}

		public boolean Custom_Passing(WebView view, String url) {
			// Per-package and per-site rules; returns true when a rule has handled the URL. Most
			// branches show a notice dialog whose OK opens strPageUrl in an outside app; in those
			// cases the WebView does not load the URL, since the chain stops at true.
			boolean re = true;

			// For one package, two account pages close this activity and open in an outside viewer
			// instead.
			if (getPackageName().equals("com.game.inven") && (url.equals("https://member.inven.co.kr/m/join/") || url.equals("https://member.inven.co.kr/user/scorpio/find/info"))) {
				finish();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {
				if (getPackageName().equals("com.mobile.popco")) {
					if (view.getSettings().getUserAgentString().equals(strPCUserAgent))
						view.getSettings().setUserAgentString(strMobileUserAgent);

					if (url.equals("http://m.popco.net/loginOk.php")) {
						// After login this package goes to load_url instead of the login result
						// page, and returns true.
						view.loadUrl(getResources().getString(R.string.load_url));
						return re;
					}
					if (url.equals("http://m.popco.net/writeOk.php")) {
						// After a post is written, two steps back leave both the result page and
						// the form.
						view.goBack();
						view.goBack();
						return re;
					}
					if (url.startsWith("http://www.") && view.getSettings().getUserAgentString().equals(strMobileUserAgent)) {
						view.getSettings().setUserAgentString(strPCUserAgent);
					}
				}

				// 충전/결제 페이지는 안내 후 외부 브라우저로 연결
				if (url.equals("http://m.pdpop.com/?doc=charge_point") || url.equals("http://m.pdpop.com/?doc=charge_auto") || url.equals("http://m.pdpop.com/?doc=charge_package")) {
					// Cancel only closes the dialog, and the WebView stays on the current page
					// because the charge URL is never loaded in it.
					new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage("포인트(캐쉬), 정액제 충전은 모바일웹에서만 가능합니다.\n\n안전한 충전을 위하여 모바일웹으로 이동합니다.로그인 후 충전해주시기 바랍니다.\n\n감사합니다.").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPageUrl));
							startActivity(intent);
						}
					}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(true).create().show();
				}

				else if (url.equals("http://m.vegadisk.com/?load=charge") || url.equals("http://m.vegadisk.com/?load=flat")) {
					new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage("포인트(캐쉬), 정액제 충전은 모바일웹에서만 가능합니다.\n\n안전한 충전을 위하여 모바일웹으로 이동합니다.로그인 후 충전해주시기 바랍니다.\n\n감사합니다.").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPageUrl));
							startActivity(intent);
						}
					}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(true).create().show();
				} else if (url.equals("http://m.vegadisk.com/?load=appdown") || url.equals("http://m.vegadisk.com/?load=appdown")) {
					// The app download page is replaced by a fixed store search URL loaded in this
					// WebView.
					view.loadUrl("https://play.google.com/store/search?q=%EB%B2%A0%EA%B0%80%EB%94%94%EC%8A%A4%ED%81%AC");
				}

				else if (url.startsWith("http://m.me2disk.com/?page=charge") || url.startsWith("http://m.me2disk.com/?page=telecom_first")) {
					new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage("포인트(캐쉬), 정액제 충전은 모바일웹에서만 가능합니다.\n\n안전한 충전을 위하여 모바일웹으로 이동합니다.로그인 후 충전해주시기 바랍니다.\n\n감사합니다.").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPageUrl));
							startActivity(intent);
						}
					}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(true).create().show();
				}

				else if (url.equals("http://m.filedong.co.kr/charge/charge_p.html") || url.equals("http://m.filedong.co.kr/charge/charge_f.html")) {
					new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage("포인트(캐쉬), 정액제 충전은 모바일웹에서만 가능합니다.\n\n안전한 충전을 위하여 모바일웹으로 이동합니다.로그인 후 충전해주시기 바랍니다.\n\n감사합니다.").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPageUrl));
							startActivity(intent);
						}
					}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(true).create().show();
				}

	           else if (url.startsWith("http://m.dondisk.net/pay/index.php") || url.startsWith("http://m.dondisk.co.kr/pay/index.php")) {
					new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage("포인트(캐쉬), 정액제 충전은 모바일웹에서만 가능합니다.\n\n안전한 충전을 위하여 모바일웹으로 이동합니다.로그인 후 충전해주시기 바랍니다.\n\n감사합니다.").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPageUrl));
							startActivity(intent);
						}
					}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(true).create().show();
				}

				else if (url.startsWith("http://m.tankdisk.com/?page=charge") || url.startsWith("http://m.tankdisk.com/?page=telecom_first")) {
					new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage("포인트(캐쉬), 정액제 충전은 모바일웹에서만 가능합니다.\n\n안전한 충전을 위하여 모바일웹으로 이동합니다.로그인 후 충전해주시기 바랍니다.\n\n감사합니다.").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPageUrl));
							startActivity(intent);
						}
					}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(true).create().show();
				} else if (url.startsWith("http://m.tple.co.kr/?todo=charge")) {
					new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage("포인트(캐쉬), 정액제 충전은 모바일웹에서만 가능합니다.\n\n안전한 충전을 위하여 모바일웹으로 이동합니다.로그인 후 충전해주시기 바랍니다.\n\n감사합니다.").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPageUrl));
							startActivity(intent);
						}
					}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(true).create().show();
				} else if (url.startsWith("http://m.ondisk.co.kr/index.php?mode=cash") || url.startsWith("http://m.ondisk.co.kr/index.php?mode=cash")) {
					new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage("포인트(캐쉬), 정액제 충전은 모바일웹에서만 가능합니다.\n\n안전한 충전을 위하여 모바일웹으로 이동합니다.로그인 후 충전해주시기 바랍니다.\n\n감사합니다.").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPageUrl));
							startActivity(intent);
						}
					}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(true).create().show();
				} else if (url.startsWith("http://m.sharebox.co.kr/#charge") || url.startsWith("http://m.sharebox.co.kr/util/charge_proc.php")|| url.startsWith("http://m.sharebox.co.kr/#freecharge")) {
					new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage("포인트(캐쉬), 정액제 및 무료충전은 모바일웹에서만 가능합니다.\n\n안전한 충전을 위하여 모바일웹으로 이동합니다.로그인 후 충전해주시기 바랍니다.\n\n감사합니다.").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPageUrl));
							startActivity(intent);
						}
					}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(true).create().show();
				} else if (url.startsWith("http://m.bigfile.co.kr/mobile/cash/main.php")) {
					new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage("포인트(캐쉬), 정액제 및 무료충전은 모바일웹에서만 가능합니다.\n\n안전한 충전을 위하여 모바일웹으로 이동합니다.로그인 후 충전해주시기 바랍니다.\n\n감사합니다.").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPageUrl));
							startActivity(intent);
						}
					}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(true).create().show();
				} else if (url.startsWith("http://m.kdisk.co.kr/index.php?mode=cash") || url.startsWith("http://m.kdisk.co.kr/?mode=free_ecloud")) {
					new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage("포인트(캐쉬), 정액제, 무료 충전은 모바일웹에서만 가능합니다.\n\n안전한 충전을 위하여 모바일웹으로 이동합니다.로그인 후 충전해주시기 바랍니다.\n\n감사합니다.").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPageUrl));
							startActivity(intent);
						}
					}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Only in this branch does Cancel also send the WebView back to
							// strStartUrl.
							mWebView.loadUrl(strStartUrl);
						}
					}).setCancelable(true).create().show();
				} else if (getPackageName().equals("com.mobile.app.drama.showtime") && url.startsWith("http://showtime.leafwebs.com/st_viewer")) {
					// The same outside-link dialog with the light theme, limited to one package
					// and one viewer path.
					new AlertDialog.Builder(view.getContext(), AlertDialog.THEME_HOLO_LIGHT).setTitle("안내").setMessage("저작권 위원회의 권고에 따라 내부링크(Webview)가 아닌 외부링크만 제공하고 있습니다\n\n외부링크로 연결하시겠습니까?").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPageUrl));
							startActivity(intent);
						}
					}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(true).create().show();
				} else {
					// No rule matched, so the chain goes on to Default_Passing.
					re = false;
				}
			}
			return re;
		}

		public boolean Default_Passing(WebView view, String url) {
			// Handles non-web schemes by passing them to other apps; returns false for anything
			// else so the URL loads in the WebView.
			boolean re = true;
			HashMap<String, String> map = new HashMap<String, String>();

			if (url.startsWith("intent://")) {

				// intent 방식으로 어플을 실행하는 경우
				// 들어오는 url값으로 어플이 있는지 체크 후 있으면 어플 스킴으로, 없으면 마켓으로 연결

				String[] datas = url.split(";"); // 1차 ; 분리
				boolean isInstall = false;

				for (int i = 0; i < datas.length; i++) {
					// Parts without = such as end or the leading URL give one element, so their
					// key only fails the equality checks.
					String[] subData = datas[i].split("="); // 2차 = 분리
					if (subData[0].equals("package")) {
						map.put("package", subData[1]); // package name 저장
					}
					if (subData[0].equals("scheme")) {
						map.put("scheme", subData[1]); // scheme 저장
					}
				}

				// 해당 앱이 설치되어있는지 체크
				Intent intent = new Intent(Intent.ACTION_MAIN, null);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// Only packages that have a launcher activity count as installed.
				List<ResolveInfo> mApps = context.getPackageManager().queryIntentActivities(intent, 0);
				for (int j = 0; j < mApps.size(); j++) {
					if (mApps.get(j).activityInfo.packageName.equals(map.get("package"))) {
						// replace swaps every intent: occurrence, which here is the leading
						// prefix.
						url = url.replace("intent:", map.get("scheme") + ":");
						isInstall = true;
						break;
					}
				}

				if (isInstall) { // 어플이 설치되어있다면
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					in.addCategory(Intent.CATEGORY_BROWSABLE);
					context.startActivity(in);
				} else { // 설치되어있지 않다면 마켓으로 이동
					// Store page link for the package taken from the URL.
					String marketurl = "market://details?id=" + map.get("package");
					Intent in = new Intent(Intent.ACTION_VIEW);
					in.setData(Uri.parse(marketurl));
					context.startActivity(in);
				}

				return re;
			}

			else if (url.startsWith("intent:")) {

				// intent 방식으로 어플을 실행하는 경우
				// 들어오는 url값으로 어플이 있는지 체크 후 있으면 어플 스킴으로, 없으면 마켓으로 연결

				String[] datas = url.split(";"); // 1차 ; 분리
				boolean isInstall = false;

				for (int i = 0; i < datas.length; i++) {
					String[] subData = datas[i].split("="); // 2차 = 분리
					if (subData[0].equals("package")) {
						map.put("package", subData[1]); // package name 저장
					}
				}

				// 해당 앱이 설치되어있는지 체크
				Intent intent = new Intent(Intent.ACTION_MAIN, null);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				List<ResolveInfo> mApps = context.getPackageManager().queryIntentActivities(intent, 0);
				for (int j = 0; j < mApps.size(); j++) {
					if (mApps.get(j).activityInfo.packageName.equals(map.get("package"))) {
						url = url.replace("intent:", "");
						isInstall = true;
						break;
					}
				}

				if (isInstall) { // 어플이 설치되어있다면
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					in.addCategory(Intent.CATEGORY_BROWSABLE);
					context.startActivity(in);
				} else { // 설치되어있지 않다면 마켓으로 이동
					String marketurl = "market://details?id=" + map.get("package");
					Intent in = new Intent(Intent.ACTION_VIEW);
					in.setData(Uri.parse(marketurl));
					context.startActivity(in);
				}

				return re;
			}

			else if (url.startsWith("kakaolink:")) {
				// This app-link scheme goes straight to whatever app handles it.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			} else if (url.startsWith("tel:")) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				try {
					startActivity(i);
				} catch (Exception e) { // 전화 앱이 없는 기기
				}
			} else if (url.startsWith("mailto:")) {
				// mailto: and sms: both use ACTION_SENDTO, so a mail or messaging app opens with
				// the address filled in.
				Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				startActivity(i);
			} else if (url.startsWith("sms:")) {
				Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				startActivity(i);
			} else if (url.startsWith("market:")) {
				// Store links open in the app that handles market: URIs.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			} else {
				re = false;
			}
			return re;
		}

		public boolean Financial_Passing(WebView view, String url) {



			// Returns false for every URL, so shouldOverrideUrlLoading goes on to load it in the
			// WebView.
			return false;
		}

		/**
		 * Called from onPageStarted. For two point-charging hosts it reloads load_url in the
		 * WebView and shows a dialog offering to open load_url outside the app; in that case it
		 * returns true so the progress bar stays hidden.
		 */
		public boolean ChargeAD_Passing(WebView view, String url) {
			boolean re = true;

			if (url.startsWith("http://cash.innoclick.co.kr/") || url.startsWith("http://www.pointclick.co.kr/")) {
				mWebView.loadUrl(getResources().getString(R.string.load_url));
				new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage("무료 포인트 충전은 모바일웹에서만 이용가능합니다.\n\n모바일웹으로 이동하시겠습니까?").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.load_url)));
						startActivity(i);
					}
				}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(true).create().show();
			} else
				re = false;
			return re;
		}

		public void onPageFinished(WebView view, String url) {

			Log.d("onPageFinished", url);

			// The progress bar is hidden 1.5 s after loading ends rather than at once.
			mProgress.postDelayed(new Runnable() {
				public void run() {

					mProgress.setVisibility(View.GONE);
				}
			}, 1500);

            // After an article is deleted in one package, two steps back leave both the delete
            // result and the article.
            if(getPackageName().equals("com.mobile.popco") && url.startsWith("http://m.popco.net/articleDel.php")){
				view.goBack();view.goBack();
			}
            
            // This fragment URL loads load_url again and shows a notice; its OK opens strPageUrl,
            // the last URL that passed through shouldOverrideUrlLoading.
            if (url.startsWith("http://m.sharebox.co.kr/#freecharge")) {
				mWebView.loadUrl(getResources().getString(R.string.load_url));
				new AlertDialog.Builder(view.getContext()).setTitle("안내").setMessage("무료충전은 모바일웹에서만 가능합니다.\n\n안전한 충전을 위하여 모바일웹으로 이동합니다.로그인 후 충전해주시기 바랍니다.\n\n감사합니다.").setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strPageUrl));
						startActivity(intent);
					}
				}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(true).create().show();					
			}

			super.onPageFinished(view, url);
		}

		
	}

	/**
	 * Hides the WebView and shows a network message whose only button finishes the activity. In
	 * chat mode it replaces load errors and every JS dialog.
	 */
	private void showFinishDialog() {
		mWebView.setVisibility(View.INVISIBLE);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		builder.setMessage("네트워크 상태가 원활하지 않습니다.\n잠시 후 다시 시도해 주세요.");
		builder.show();
	}
	
	

}
