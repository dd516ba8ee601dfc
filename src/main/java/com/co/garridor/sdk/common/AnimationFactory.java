/*
 * Builds a 300 ms fade-and-grow entry animation and a 300 ms fade-out exit animation, for callers
 * to start on a view.
 */
package com.co.garridor.sdk.common;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

// click here 아이콘 애니메이션
public class AnimationFactory {
	private static final int DURATION = 300;

	public static AnimationSet createShowAnimation() {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(0f, 1f));
		// The pivots are 0.5 relative to the view itself, so it grows from half size around its
		// own center.
		set.addAnimation(new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.setDuration(DURATION);
		return set;
	}

	public static AnimationSet createHideAnimation() {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.setDuration(DURATION);
		// Fill-after keeps the view transparent once the fade ends, instead of snapping back to
		// visible.
		set.setFillAfter(true);
		return set;
	}
}
