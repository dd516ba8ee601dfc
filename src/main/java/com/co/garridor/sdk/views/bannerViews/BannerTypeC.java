/*
 * Shows an HTML ad in a WebView inside a centred container, loading the ad URL at construction and
 * scaling the web view to the screen from the ad's given width and height once attached. Every
 * navigation the page starts passes through handleUrl, which starts store, dialer, intent or
 * browser activities and keeps only ad-server URLs in place. Page script reaches a bridge named
 * GarriDor: its cancel tells the owning banner, and both cancel and a not-shown isShow post to a
 * handler that blanks and destroys the web view. clear runs the same teardown, removes the web
 * view, and is called when the view turns invisible, gone or detached.
 */
package com.co.garridor.sdk.views.bannerViews;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.co.garridor.sdk.GarriDorBanner;
import com.co.garridor.sdk.storage.AdStorage;
import com.co.garridor.sdk.model.AdData;
import com.co.garridor.sdk.util.AdLogger;

@SuppressLint("JavascriptInterface")
public class BannerTypeC extends RelativeLayout implements AdBannerView{
	private Context context;
	private RelativeLayout webContainer;
	private WebView webView;
	private AdData adData;
	/**
	 * Native size of the ad, used by resizeForScreen only for its aspect ratio; both stay 0 with
	 * the attribute constructors.
	 */
	private int width;
	private int height;
	/**
	 * Owning banner, told when the page cancels; may be null.
	 */
	private GarriDorBanner banner;
	
	// Any message clears and destroys the web view
    Handler handler = new Handler()
    {
		// Runs on the looper of the thread that created this view; script bridge methods post here
		// because they are called on another thread, and WebView calls belong on its own thread.
		public void dispatchMessage(Message msg)
    	{
			super.dispatchMessage(msg);
			try{
		    	try
		    	{
		    	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) 
		    	    {
		    	    	if(webView != null){
		    	    		webView.clearView();
		    	    	}
		    	    } 
		    	    else 
		    	    {
		    	    	if(webView != null){
		    	    		webView.loadUrl("about:blank");
		    	    	}
		    	    }
		    	}
		    	catch(Exception e)
		    	{
		    		e.printStackTrace();
		    		AdLogger.info("clearWebView() Exception");
		    	}
		    	try
		    	{
		    		webView.destroy();
		    	}
		    	catch(Exception e)
		    	{
		    		e.printStackTrace();
		    		AdLogger.info("destroy() Exception");
		    	}
			}catch(Exception e){
				e.printStackTrace();
			}
    	}
    	
    };
	
	
	/**
	 * Built from layout attributes there is no ad data, so no URL is loaded and width and height
	 * stay 0.
	 */
	public BannerTypeC(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initLayout(context);
	}
	
	public BannerTypeC(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout(context);
	}
	
	public BannerTypeC(Context context, AdData adData, int width, int height, GarriDorBanner banner) {
		super(context);
		this.context = context;
		this.adData = adData;
		this.width = width;
		this.height = height;
		this.banner = banner;
		initLayout(context);
	}
	
	private void initLayout(Context context){
		webContainer = new RelativeLayout(context);
		LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		webContainer.setLayoutParams(containerParams);
		
		webView = createWebView();
		LayoutParams webViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		webViewParams.addRule(CENTER_IN_PARENT,RelativeLayout.TRUE);
		webView.setLayoutParams(webViewParams);

		webContainer.addView(webView);
		this.addView(webContainer);
	}
	
    /**
     * Also stores the new view in the webView field, then starts loading the ad URL only when ad
     * data exists.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "InlinedApi", "NewApi" }) private WebView createWebView(){
		webView = new WebView(context);
		try{
			webView.setFocusable(true);	
			webView.requestFocus(View.FOCUS_DOWN);
			// Focus is requested on press and release so input fields in the page can take focus;
			// returning false still lets the WebView handle the touch.
			webView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			        case MotionEvent.ACTION_UP:
			            if (!v.hasFocus()) {
			                v.requestFocus();
			            }
			            break;
			        }
			        return false;
				}
	    	});
			
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webView.getSettings().setDatabaseEnabled(false);
			webView.getSettings().setJavaScriptEnabled(true);	
			webView.getSettings().setDomStorageEnabled(true);		
			webView.getSettings().setSupportMultipleWindows(false);				
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setAppCacheEnabled(true);
			
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			
			// The viewport and overview values set in this branch are overwritten a few lines
			// below, so both end up true on every version; only the pre-KitKat default zoom
			// remains from it.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				webView.getSettings().setUseWideViewPort(false); 
				webView.getSettings().setLoadWithOverviewMode(false); 
			}else{
				webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			}
			
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			}

			webView.getSettings().setLoadWithOverviewMode(true); 
			webView.getSettings().setUseWideViewPort(true);
			
			// Returning true from handleUrl means the URL was taken here and the WebView loads
			// nothing.
			webView.setWebViewClient(new WebViewClient() {
		        
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        	AdLogger.info("ShouuldOvride:"+url);
		            return handleUrl(url);
		        }
		    });
						
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// From API 17 only methods marked @JavascriptInterface are reachable from script, hence
		// JsBridge; older versions expose every public method, so a plain class serves. Both
		// register as GarriDor, so the page calls the same names either way.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new JsBridge(), "GarriDor");
		} else {
			webView.addJavascriptInterface(new WebViewJavaScriptCallbackUnder17(), "GarriDor");
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		if (adData != null) {
			webView.loadUrl(adData.getUrl());
			AdLogger.info("webView :" + adData.getUrl());
		}
	
		return webView;
	}
	
	// Returns true when the URL has been handled here and the web view should not load it
	private boolean handleUrl(String url){

		// Branches are tested in order and the first matching prefix wins. When a matched branch
		// fails, control reaches the final return false and the WebView loads the URL itself; the
		// plain http and https branch instead returns true even on failure.
		AdLogger.debug("from web View :" + url);
		
		// Market URLs are reported as handled with nothing opened.
		if (url.startsWith("market:")){
			
			return true;
		}
		
		else if (url.startsWith("https://play.google.com/store/apps")){
			
	        try{
	        	// Everything after the first id= becomes the package, e.g.
	        	// details?id=com.example.app gives com.example.app. The market app is opened and
	        	// the link also goes to AdStorage.openLink.
	        	int indx = url.indexOf("id=");
	        	String packageName = url.substring(indx + "id=".length());
	        	context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	        	AdStorage.openLink(context, url);
	        	return true;
	        }catch(Exception e){
	        
	        }
		}
		else if (url.startsWith("naversearchapp://")){			
		       	Intent browser = new Intent(Intent.ACTION_VIEW); 
		        browser.setData(Uri.parse(url));
		        browser.addCategory(Intent.CATEGORY_BROWSABLE);
		       	browser.putExtra("com.android.browser.application_id", context.getPackageName());

		        try {
		        	context.startActivity(browser);
					return true;
		        } 
		        catch (Exception e) {
		        	
		        }
			
		}
		else if (url.startsWith("tstore://")){
	        try{
	        	context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	        	return true;
	        }catch(Exception e){
	        	
	        }
		}
		else if (url.startsWith("http://tsto.re/")){
	        try{
	        	int indx = url.indexOf("http://tsto.re/");
	        	String code = url.substring(indx + "http://tsto.re/".length());
	        	AdStorage.openStore(context, code);
	        	return true;
	        }catch(Exception e){
	        
	        }
		}
		else if (url.startsWith("http://m.tstore.co.kr/")){
			try {
				if( url.indexOf("param=") >= 0){
					int indx = url.indexOf("param=");
					// Takes exactly ten characters after param=, e.g. param=0012345678&x gives
					// 0012345678; parseInt only checks them. Fewer than ten characters, a
					// non-digit or a value above Integer.MAX_VALUE throws, and the method returns
					// false.
					String pid = url.substring(indx + "param=".length(),indx + "param=".length() + 10);
					Integer.parseInt(pid);
					AdStorage.openStore(context, pid);
					return true;
				}
			} catch (Exception e) {
			}
		}
		else if (url.startsWith("tel:")){		     		    
			try{
				// ACTION_DIAL opens the dialer with the number filled in; no call is placed.
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				return true;
			}catch(Exception e){
			}
		}
		else if (url.startsWith("intent://")){
	        Intent intent = null;
	        try{
	                // Component and selector are cleared so the intent can reach only activities
	                // the system resolves for a browsable view, not a class named in the URL.
	                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
	                intent.addCategory(Intent.CATEGORY_BROWSABLE);
	                intent.setComponent(null);
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
	                        intent.setSelector(null);
	                }
	                
	                context.startActivity(intent);     
	                return true;
	        }catch (Throwable th){
	                // When parsing worked but no activity took the intent, the store page for its
	                // package is opened, in the market app or, if none exists, on the web.
	                if (intent != null ){
	                        try{
	                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intent.getPackage()));
	                                context.startActivity(marketIntent);
	                        } 
	                        catch (ActivityNotFoundException e){
	                                // 마켓도 없다는 것을 의미. 뭔가 기기상의 문제가 있다고 판단
	                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + intent.getPackage())));
	                        }
	                        return true;
	                }
	        }
		}
		else if(url.startsWith("http://www.adserver.example") || url.indexOf("adserver") >= 0){
			webView.loadUrl(url);
			return true;
		}
		else if (url.startsWith("http://") || url.startsWith("https://")){
	        // Opened outside the WebView; true even when opening throws, so the WebView never
	        // navigates to these links.
	        try{
	        	AdStorage.openLink(context, url);
				return true;
			} catch (Exception e2) {
				return true;
			}
		}
	    
		else{
	        // Any other scheme is offered to a browsable activity; when none exists, false lets
	        // the WebView try it.
	        Intent browser = new Intent(Intent.ACTION_VIEW); 
	        browser.setData(Uri.parse(url));
	        browser.addCategory(Intent.CATEGORY_BROWSABLE);
	        browser.putExtra("com.android.browser.application_id", context.getPackageName());
	        try {
	        	context.startActivity(browser);
				return true;
	        } 
	        catch (ActivityNotFoundException e2) {
	        	return false;
	        }
		}
		return false;
    }
	
    /**
     * Called by page script under the name GarriDor on a WebView thread, not the view's own, so
     * teardown is posted to handler instead of done here.
     */
    final class JsBridge
    {
        public JsBridge()
        {
        }

        @JavascriptInterface
        public final void show()
        {
            AdLogger.debug("from webView : show()");
        }
        
        @JavascriptInterface
        public final void click()
        {
            AdLogger.debug("from webView : click()");
        }
        
        @JavascriptInterface
        public final void cancel()
        {
            AdLogger.debug("from webView : returnCancel()");
            
            try{
	            AdLogger.debug("from webView : cancel()");
	            // The banner is told first; the teardown is posted afterwards, so this script call
	            // can still return.
	            if( banner != null) banner.cancel();
            }catch(Exception e){
	            e.printStackTrace();
            }
            
            try{
                handler.sendEmptyMessage(0);
            }catch(Exception e){
            
            }
        }
        
        @JavascriptInterface
        public final String isShow()
        {
            AdLogger.debug("from webView : isShow()");
            
            String result="0";
            
            try{

            	boolean isShown = BannerTypeC.this.isShown();
            	
            	if(!isShown){
            		try{
            			handler.sendEmptyMessage(0);
            		}catch(Exception e){
            		
            		}
            	}
            	
            	result = (isShown?"1":"0");
            	
            	
            }catch(Exception e){
            	
            }
            
            return result;
        }

    }
    
    // Sizes the web view to the screen and returns its height, or -1 on failure
    @SuppressLint("NewApi")
	private int resizeForScreen(int orientation){
    	int height=-1;

		try{
   			int screenWidth=0;
			int screenHeight=0;
			Point size = new Point();
			WindowManager w = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
			{
				w.getDefaultDisplay().getSize(size);
				screenWidth = size.x;
				screenHeight = size.y;
			}
			else
			{
				Display d = w.getDefaultDisplay();
				screenWidth = d.getWidth();
				screenHeight = d.getHeight();
			}
			
			// Portrait example: a 320 x 50 ad on a 1080 px wide screen gives rate 3.375 and height
			// 168. Landscape: a 1080 px tall screen gives height 154 and width 154 / 50 * 320 =
			// 985, also applied to the container. With width and height 0 the float divisions
			// throw nothing and the scaled size comes out 0.
			int bw = width;
			int bh = this.height;
			float rate = screenWidth/(float)bw;
			float ratio =rate * bh ;
			
			if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
				webView.getLayoutParams().width = screenWidth;
				webView.getLayoutParams().height = (int) ratio;
			}
			else if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
				int adChangeH = screenHeight/7;
    			int adChangeW = (int) (adChangeH / (float)this.height * bw);
    			webView.getLayoutParams().width = adChangeW;
    			webView.getLayoutParams().height = adChangeH;
    			webContainer.getLayoutParams().width = adChangeW;
			}
			height = webView.getLayoutParams().height;
		}catch(Exception e){
			e.printStackTrace();
		}
	
		return height;
	}
	
	/**
	 * The returned height is unused; only the layout params change.
	 */
	@Override
	protected void onAttachedToWindow() {	
		super.onAttachedToWindow();
		int orientation = AdStorage.getScreenOrientation(context);
		resizeForScreen(orientation);
	}
	
	/**
	 * Same behaviour as JsBridge, for API levels below 17 where no annotation is needed.
	 */
	public class WebViewJavaScriptCallbackUnder17{
		
        public void show() {
            AdLogger.debug("from webView : show()");
        }
        
        public void click() {
            AdLogger.debug("from webView : click()");
        }
        
        public void cancel()
        {
            AdLogger.debug("from webView : returnCancel()");
            
            try{
	            AdLogger.debug("from webView : cancel()");
	            if( banner != null) banner.cancel();
            }catch(Exception e){
	            e.printStackTrace();
            }
            
            try{
                handler.sendEmptyMessage(0);
            }catch(Exception e){
            
            }

        }
        
        public String isShow() {
            AdLogger.info("from webView : isShow()");
            
            String result = "0";
            
            try{
            	boolean isShown = BannerTypeC.this.isShown();
            	if(isShown){
            		result = "1";
            	}else{
            		try{
            			handler.sendEmptyMessage(0);
            		}catch(Exception e){
            		
            		}
            	}
            }catch(Exception e){
            
            }
            
            return result;
        }
    }

	/**
	 * Posts the blank-and-destroy message and also destroys the web view at once, then removes it
	 * from the container.
	 */
	@Override
	public final void clear() { 
		try{
			if( webView != null){
				try
				{
				    handler.sendEmptyMessage(0);
				}
				catch(Exception e){
					e.printStackTrace();
				}	
				
				try
				{
					webView.destroy();
				}
				catch(Exception e){
					e.printStackTrace();
				}
				AdLogger.info("외부광고 WEB VIEW Clear!");
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			if( webContainer != null){
				if(webView != null) webContainer.removeView(webView);
			}
		}catch(Exception e){
			e.printStackTrace();
			AdLogger.info("REMOVE WEB VIEW error================");
		}
	}

	/**
	 * INVISIBLE or GONE tears the web view down; VISIBLE does nothing, and nothing here rebuilds
	 * it afterwards.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		switch( visibility ){
		case View.VISIBLE:
			break;
		case View.INVISIBLE:
			if( webView != null ){
				clear();
			}
			break;
		case View.GONE:
			if( webView != null ){
				clear();
			}
			break;
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {	
		super.onDetachedFromWindow();
		try{
			clear();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public final AdData getAdData() {
		return adData;
	}
}
