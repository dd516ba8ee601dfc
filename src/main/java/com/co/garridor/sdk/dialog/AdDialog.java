/*
 * Shows an exit ad image above two equal-width buttons, and reports the choice to a
 * GarriDorDialogListener before dismissing. Tapping the image opens the ad through
 * GarriDorActivity.openAd, logs a click and reports BANNERIMAGE; the buttons report OKBUTTON or
 * CANCENBTN. Each start logs ACTION_SHOWN under LOG_EXIT, and each stop puts the activity back to
 * the orientation the caller passed in.
 */
package com.co.garridor.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.co.garridor.sdk.activity.GarriDorActivity;
import com.co.garridor.sdk.api.GarriDor;
import com.co.garridor.sdk.model.AdData;
import com.co.garridor.sdk.storage.AdStorage;
import com.co.garridor.sdk.util.ImageLoader;

/**
 * 종료 다이얼로그 : 종료 광고 이미지, 확인 (OKBUTTON), 취소 (CANCENBTN) 버튼.
 */
public class AdDialog extends Dialog {
	private final Activity activity;
	private final AdData adData;
	/**
	 * The requested orientation that onStop sets on the activity; the caller chooses it.
	 */
	private final int saveOrientation;
	/**
	 * May stay null, in which case a choice only dismisses the dialog.
	 */
	private GarriDor.GarriDorDialogListener listener;

	public AdDialog(Activity activity, final AdData adData, int theme, int saveOrientation) {
		super(activity, theme);
		this.activity = activity;
		this.adData = adData;
		this.saveOrientation = saveOrientation;

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);

		ImageView image = new ImageView(activity);
		image.setId(android.R.id.icon);
		image.setAdjustViewBounds(true);
		image.setImageBitmap(ImageLoader.getImage(adData.getImageUrl()));
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GarriDorActivity.openAd(AdDialog.this.activity, adData);
				saveLog(AdStorage.ACTION_CLICK);
				select(GarriDor.BANNERIMAGE);
			}
		});
		// A height of 0 with weight 1 lets the image fill whatever height the button row leaves.
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(activity);
		buttons.addView(button(android.R.id.button1, "확인", GarriDor.OKBUTTON), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(button(android.R.id.button2, "취소", GarriDor.CANCENBTN), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	/**
	 * The ids button1 and button2 make the buttons reachable by findViewById, which is how the
	 * example clicks 확인.
	 */
	private Button button(int id, String text, final int selected) {
		Button button = new Button(activity);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				select(selected);
			}
		});
		return button;
	}

	public void setDialogListener(GarriDor.GarriDorDialogListener listener) {
		this.listener = listener;
	}

	private void select(int selected) {
		if (listener != null) {
			listener.onDismissSelectedButton(selected);
		}
		// The listener is called before dismiss, while the dialog is still showing.
		dismiss();
	}

	/**
	 * Writes into the caller's AdData, so its log fields keep the last action logged.
	 */
	private void saveLog(int logAction) {
		adData.setLogType(AdStorage.LOG_EXIT);
		adData.setLogAction(logAction);
		AdStorage.saveLog(activity, adData);
	}

	@Override
	protected void onStart() {
		super.onStart();
		saveLog(AdStorage.ACTION_SHOWN);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, including the one caused by the dismiss in select.
		activity.setRequestedOrientation(saveOrientation);
	}
}
