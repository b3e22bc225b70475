package com.raltavan.core.views;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Factory for view animations. Every animation it builds has fillAfter set, so the view keeps its
 * end position, angle or alpha after the animation finishes.
 */
public class AnimationUtils {
	
	private static final long DEFAULT_TRANSLATE_DURATION =  250L;
	
	private static final long DEFAULT_ALPHA_DURATION =  500L;
	
	public static final int ANIM_FADE = 11;	
	public static final int ANIM_TRANSLATE_LEFT = 21;
	public static final int ANIM_TRANSLATE_RIGHT = 22;
	public static final int ANIM_TRANSLATE_TOP = 23;
	public static final int ANIM_TRANSLATE_BOTTOM = 24;

	/**
	 * Returns the corresponding default animation for a given type. 
	 * @param anim The type of the animation to return. Can be any of the static fields of type ANIM_*
	 * @return The desired view animation.
	 */
	public static Animation getDefaultInAnimation(int anim) {		
		// Any value that is not a translate constant falls through to the fade, exactly as
		// ANIM_FADE does.
		switch (anim) {		
		case ANIM_TRANSLATE_BOTTOM:
			// In animations start one full view size off and end at 0, the view's own place. For
			// example, bottom starts at fromY 1, one view height below.
			return getTranslateAnimation(DEFAULT_TRANSLATE_DURATION, Animation.RELATIVE_TO_SELF, 0, 0, 1, 0);
		case ANIM_TRANSLATE_TOP:
			return getTranslateAnimation(DEFAULT_TRANSLATE_DURATION, Animation.RELATIVE_TO_SELF, 0, 0, -1, 0);
		case ANIM_TRANSLATE_LEFT:
			return getTranslateAnimation(DEFAULT_TRANSLATE_DURATION, Animation.RELATIVE_TO_SELF, -1, 0, 0, 0);
		case ANIM_TRANSLATE_RIGHT:
			return getTranslateAnimation(DEFAULT_TRANSLATE_DURATION, Animation.RELATIVE_TO_SELF, 1, 0, 0, 0);
		case ANIM_FADE:
		default:
			return getAlphaAnimation(DEFAULT_ALPHA_DURATION, 0, 1);
		}
	}
	
	/**
	 * Returns the corresponding default out animation for a given type. 
	 * @param anim The type of the animation to return. Can be any of the static fields of type ANIM_*
	 * @return The desired view animation.
	 */
	public static Animation getOutAnimation(int anim) {		
		switch (anim) {		
		case ANIM_TRANSLATE_BOTTOM:
			// Out animations mirror the in ones: they start at 0 and end one view size off, e.g.
			// left ends at toX -1, one view width to the left.
			return getTranslateAnimation(DEFAULT_TRANSLATE_DURATION, Animation.RELATIVE_TO_SELF, 0, 0, 0, 1);
		case ANIM_TRANSLATE_TOP:
			return getTranslateAnimation(DEFAULT_TRANSLATE_DURATION, Animation.RELATIVE_TO_SELF, 0, 0, 0, -1);
		case ANIM_TRANSLATE_LEFT:
			return getTranslateAnimation(DEFAULT_TRANSLATE_DURATION, Animation.RELATIVE_TO_SELF, 0, -1, 0, 0);
		case ANIM_TRANSLATE_RIGHT:
			return getTranslateAnimation(DEFAULT_TRANSLATE_DURATION, Animation.RELATIVE_TO_SELF, 0, 1, 0, 0);
		case ANIM_FADE:
		default:
			return getAlphaAnimation(DEFAULT_ALPHA_DURATION, 1, 0);
		}
	}
	
	/**
	 * Returns a rotate animation around the view center from 0 to <code>toDegrees</code>.
	 * @param duration The animation duration
	 * @param toDegrees The final rotation angle
	 * @return The rotate animation.
	 */
	public static Animation getRotateAnimation(long duration, float toDegrees) {
		// A pivot of 0.5 relative to self turns the view about its own centre.
		RotateAnimation anim = new RotateAnimation(0, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		return anim;
	}
	
	/**
	 * Returns the corresponding translate animation from <code>fromX</code> to <code>toX</code>.
	 * @param dur The animation duration.
	 * @param type The type of translation. Can be any of RELATIVE_TO_SELF, ABSOLUTE, RELATIVE_TO_PARENT. 
	 * @param fromX The X origin of the translation.
	 * @param toX The X destination of the translation.
	 * @param fromY The Y origin of the translation.
	 * @param toY The Y destination of the translation.
	 * @return The desired view animation.
	 */
	public static Animation getTranslateAnimation(long dur, int type, float fromX, float toX, float fromY, float toY) {
		// The one type applies to all four coordinates, so one axis cannot be relative while the
		// other is absolute.
		Animation anim = new TranslateAnimation(type, fromX, type, toX, type, fromY, type, toY);
		anim.setDuration(dur);
		anim.setFillAfter(true);
		return anim;
	}
	
	/**
	 * Returns the corresponding alpha animation from <code>fromAlpha</code> to <code>toAlpha</code>.
	 * @param dur The duration of the animation.
	 * @param fromAlpha The alpha value at the beginning of the animation.
	 * @param toAlpha The alpha value at the end of the animation.
	 * @return The desired view animation.
	 */
	public static Animation getAlphaAnimation(long dur, float fromAlpha, float toAlpha) {
		Animation anim = new AlphaAnimation(fromAlpha, toAlpha);			
		anim.setDuration(dur);
		anim.setFillAfter(true);
		return anim;
	}
}
