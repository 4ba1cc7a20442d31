package com.tools.mytools;

import android.view.View;

/**
 * Fades whole views in and out by animating their alpha.
 */
public class FadeAnimator
{
	public static void fade(View view, float from, float to, int offsetMs, int durationMs)
	{
		view.animate().cancel();
		view.setAlpha(from);
		// The view stays at the end value once the animation is over.
		view.animate().alpha(to).setStartDelay(offsetMs).setDuration(durationMs);
	}

	public static void resetFade(View view)
	{
		// Undoes a fade: the view is shown again.
		view.animate().cancel();
		view.setAlpha(1.0f);
	}
}
