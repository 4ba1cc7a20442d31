package com.tools.mytools;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades whole views in and out with an alpha animation.
 */
public class FadeAnimator
{
	public static void fade(View view, float from, float to, int offsetMs, int durationMs)
	{
		final AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setStartOffset(offsetMs);
		animation.setDuration(durationMs);
		// The view stays at the end value once the animation is over.
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	public static void resetFade(View view)
	{
		// Undoes a fade: the view is shown again.
		view.clearAnimation();
		view.setAlpha(1.0f);
	}
}
