/*
 * Shows an image ad as a view: the ad image fills a centred container, and a close button and a
 * randomly chosen click-here icon sit over its right edge. Bitmaps are loaded at construction, but
 * sizing waits until the view is attached, when the image is scaled to the screen and both
 * overlays are sized from its height. The owning banner reveals the icon with showClickHere, and
 * hideWithAnimation animates it out before calling the banner's hideFinished. Detaching from the
 * window recycles the ad and icon bitmaps through clear.
 */
package com.co.garridor.sdk.views.bannerViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.co.garridor.sdk.GarriDorBanner;
import com.co.garridor.sdk.storage.AdStorage;
import com.co.garridor.sdk.common.AnimationFactory;
import com.co.garridor.sdk.model.AdData;
import com.co.garridor.sdk.util.AdLogger;
import com.co.garridor.sdk.util.AdUtils;
import com.co.garridor.sdk.util.AssetBitmapLoader;
import com.co.garridor.sdk.util.ImageLoader;

public class BannerTypeA extends RelativeLayout implements AdBannerView {
    /**
     * Asset names of the click-here icon variants; one is picked at random when the ad asks for
     * the icon.
     */
    private static final String[] iconFileNames = {"icon_click_here01.png", "icon_click_here02.png", "icon_click_here03.png", "icon_click_here04.png"};
    private AdData adData;
	private Context context;
	
	private RelativeLayout container;
	private ImageView adImage;
	private Bitmap adBitmap;
	
	private ImageView clickHereIcon;
	private ImageView closeButton;
	private Bitmap clickHereBitmap;
	private Bitmap closeBitmap;

    public BannerTypeA(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout(context);
    }
    
    public BannerTypeA(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout(context);
    }

    public BannerTypeA(Context context, AdData adData) {
        super(context);
        this.context = context;
        this.adData = adData;
        initLayout(context);
    }
    
    /**
     * Reads adData, so constructors must set it before calling this. Both overlays start GONE: the
     * close button is shown only in onAttachedToWindow, the icon only through showClickHere.
     */
    private void initLayout(Context context){
    	container = new RelativeLayout(context);
		LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.setLayoutParams(containerParams);
		
		adImage = new ImageView(context);
		adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams adImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adImageParams.addRule(CENTER_IN_PARENT,RelativeLayout.TRUE);
		adImage.setLayoutParams(adImageParams);
		
		LayoutParams clickHereParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		clickHereParams.addRule(ALIGN_PARENT_RIGHT);
		clickHereParams.addRule(CENTER_VERTICAL);
		clickHereParams.setMargins(0, 0, 0, 0);
		
		LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(ALIGN_PARENT_RIGHT);
		closeParams.addRule(CENTER_VERTICAL);
		int dp = AdStorage.dpToPx(context, 5);
		closeParams.setMargins(0, dp, dp, 0);
		
		clickHereIcon = new ImageView(context);
		clickHereIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		clickHereIcon.setLayoutParams(clickHereParams);
		clickHereIcon.setVisibility(View.GONE);
		
		closeButton = new ImageView(context);
		closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
		closeButton.setLayoutParams(closeParams);
		closeButton.setVisibility(View.GONE);
		
		// Adding the icon last makes it draw above the close button, which shares its
		// right-centred position.
		container.addView(adImage);
		container.addView(closeButton);
		container.addView(clickHereIcon);
		this.addView(container);
		
		// With no ad data, as from the attribute constructors, the call on adData throws and is
		// caught, leaving the ad image and icon empty while the close image below still loads.
		try{
			if( adData.hasClickHereIcon() ){
				int rand = AdUtils.randomIndex(iconFileNames.length - 1);
				clickHereBitmap = AssetBitmapLoader.load(iconFileNames[rand]);
				if( clickHereBitmap != null ){
					clickHereIcon.setImageBitmap(clickHereBitmap);
				}
			}
			adBitmap= ImageLoader.load(adData.getImageUrl());
			if( adBitmap != null ){
				adImage.setImageBitmap(adBitmap);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			// A separate try block, so a failure with the ad image does not leave the close button
			// without its image.
			closeBitmap = AssetBitmapLoader.load("x_btn.png");
			if( closeBitmap != null ){
				closeButton.setImageBitmap(closeBitmap);
			}
		}catch(Exception e){
		}
    }
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();

    	// The image height for the current orientation also sizes the overlays; -1 means sizing
    	// failed, and then both keep wrap-content size and the close button stays hidden.
    	int orientation = AdStorage.getScreenOrientation(context);
		int height = resizeForScreen(orientation);
		if( height != -1){
			try{
				if( adData.hasClickHereIcon() ){
					clickHereIcon.getLayoutParams().height = height;
					clickHereIcon.getLayoutParams().width = height;
				}
			}catch(Exception e){
				e.printStackTrace();
			}	
		}
		
		// The close button is two thirds of the image height: a 168 px image gives int(168 / 1.5)
		// = 112 px. Computed even for -1 but used only when the height is valid.
		int chHeight = (int) (height / 1.5);
		if( height != -1){
			try{
				if( adData.hasCloseButton() ){
					closeButton.getLayoutParams().height = chHeight;
					closeButton.getLayoutParams().width = chHeight;
					closeButton.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}	
		}
		
	}
    
    public final boolean isClickHereShown(){
		try{
			if(clickHereIcon.isShown()) return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
    
    // Sizes the ad image to the screen and returns its height, or -1 on failure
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
    		
    		int bw = adBitmap.getWidth();
    		int bh = adBitmap.getHeight();
    		// Portrait example: a 1080 px wide screen and a 640 x 100 bitmap give rate 1.6875 and
    		// height int(168.75) = 168. A missing bitmap throws here, which is caught and gives
    		// -1.
    		float rate = screenWidth/(float)bw;
    		float ratio =rate *bh ;
    		
    		if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
    			adImage.getLayoutParams().width = screenWidth;
    			adImage.getLayoutParams().height = (int) ratio;
    		}
    		else if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
    			// Landscape example: a 1080 px tall screen gives height 154 and width 154 / 100 *
    			// 640 = 985; the container is narrowed to the same width.
    			int adChangeH = screenHeight/7;
    			int adChangeW = (int) (adChangeH / (float)adBitmap.getHeight() * bw);
    			adImage.getLayoutParams().width = adChangeW;
    			adImage.getLayoutParams().height = adChangeH;
    			container.getLayoutParams().width = adChangeW;
    		}
    		// In an orientation neither branch matches, the params stay as built, so this returns
    		// WRAP_CONTENT rather than a pixel height.
    		height = adImage.getLayoutParams().height;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    		return height;
    }
    
    /**
     * The listener is set on each call, replacing any earlier one.
     */
    public final void showClickHere(OnClickListener listener){
		clickHereIcon.setVisibility(View.VISIBLE);
		AnimationSet anim = AnimationFactory.createShowAnimation();
		clickHereIcon.startAnimation(anim);
		clickHereIcon.setOnClickListener(listener);
	}
    
    public final void setCloseListener(OnClickListener listener){
    	try{
			if( closeButton != null ) closeButton.setOnClickListener(listener);
		}catch(Exception e){
		}
    }
	
	/**
	 * The banner is told only when the hide animation ends, through finishHide; the icon stays
	 * visible while it runs.
	 */
	public final void hideWithAnimation(final GarriDorBanner banner){
		AnimationSet anim = AnimationFactory.createHideAnimation();
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				finishHide(banner);
			}
		});
		clickHereIcon.startAnimation(anim);
	}
	
	public final void finishHide(GarriDorBanner banner){
		clickHereIcon.setVisibility(View.GONE);
		banner.hideFinished();
	}

	/**
	 * Image views are detached from their bitmaps before the bitmaps are recycled, so neither view
	 * draws a recycled bitmap.
	 */
	@Override
	public final void clear() {
		if( adImage != null ) adImage.setImageDrawable(null);
		if( clickHereIcon != null ) clickHereIcon.setImageDrawable(null);
		
		if( adBitmap != null ){
			adBitmap.recycle();
			adBitmap = null;
		}
		if( clickHereBitmap != null ){
			clickHereBitmap.recycle();
			clickHereBitmap = null;
		}

		AdLogger.info("Normal View Clear!");
	}

	/**
	 * Exceptions from clear are caught so the detach always completes.
	 */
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
