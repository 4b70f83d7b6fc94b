/*
 * Builds 200 ms alpha animations for fading a view in or out. Each call returns a new instance, so
 * views never share one animation's state.
 */
package net.dravator.zwh.communits;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * 淡入淡出动画
 */
public class AnimationUtil {

	private static final int DURATION = 200;

	/**
	 * 淡入：透明 → 不透明
	 */
	public static Animation inAnimation() {
		AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
		in.setDuration(DURATION);
		// Decelerating in and accelerating out makes a view settle quickly as it appears and
		// linger before it vanishes.
		in.setInterpolator(new DecelerateInterpolator());
		return in;
	}

	/**
	 * 淡出：不透明 → 透明
	 */
	public static Animation outAnimation() {
		AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
		out.setDuration(DURATION);
		out.setInterpolator(new AccelerateInterpolator());
		return out;
	}
}
