package com.raltavan.core.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.raltavan.core.R;

/**
 * Container is a special BaseView that can wrap other views in a dialog-like
 * way.
 *
 * <p>
 * The container inflates a given layout inside a dialog or page frame, over a
 * background view that swallows touches, and animates it when shown or hidden.
 * It holds only the one layout it was created with.
 * </p>
 *
 */
public class Container extends BaseView {

	/**
	 * Alpha 192 of 255 gives black at about 75 percent opacity.
	 */
	private static final int BACKGROUND_COLOR_DIM = Color.argb(192, 0, 0, 0);


	private static final int BACKGROUND_COLOR_TRANSPARENT = 0;

	public static final int CONTAINER_DIALOG = 1;

	/**
	 * Use the page style if you want to have a full screen container instead of
	 * a dialog-like one.
	 */
	public static final int CONTAINER_PAGE = 2;
	/** A view that dims the background. */
	private View backgroundView;

	/** The root view of the container. */
	private View rootView;

	/** container type: dialog or page style */
	private int containerType = CONTAINER_DIALOG;

	/** the ViewTransition for handling the methods on the container. */
	private ViewTransition viewTransition;

	/** show animation */
	private int inAnimType = AnimationUtils.ANIM_TRANSLATE_BOTTOM;

	/** hide animation */
	private int outAnimType = AnimationUtils.ANIM_TRANSLATE_BOTTOM;


	/**
	 * The container cannot be created without a layout; this constructor
	 * always throws.
	 */
	public Container(Context context) {
		// The call to super must come first in Java, so the base view is built before the throw.
		super(context);
		throw new Error(
				"Unsupported constructor. You must provide a layout id.");
	}

	public Container(Context context, int layoutId) {
		super(context);
		init(context, layoutId);
	}

	public Container(Context context, int layoutId, int type) {
		super(context);
		// The type must be set before init, because init reads containerType to pick the
		// background colour and the frame layout.
		setContainerType(type);
		init(context, layoutId);
	}

	/**
	 * Defines which animations the container will use.
	 *
	 * @param context
	 *            the context
	 * @param layoutId
	 *            The layout id of the root view of the container
	 * @param type
	 *            The type. Must be either dialog or page
	 * @param inAnimType
	 *            the show animation.
	 * @param outAnimType
	 *            the hide animation.
	 */
	public Container(Context context, int layoutId, int type, int inAnimType,
			int outAnimType) {
		super(context);
		// Type and animation types are both set before init runs.
		setContainerType(type);
		setAnimType(inAnimType, outAnimType);
		init(context, layoutId);
	}

	/**
	 * Not supported: containers must be created programmatically, so this
	 * constructor always throws.
	 *
	 * @param context
	 *            the container context
	 * @param attrs
	 *            the XML attributes
	 */
	public Container(Context context, AttributeSet attrs) {
		super(context, attrs);
		throw new Error(
				"Unsupported constructor. Container must be created programmatically");
	}

	/**
	 * Returns the ViewTransition that is defined for handling the Container
	 * events.
	 *
	 * @return The ViewTransition defined for the Container.
	 */
	public ViewTransition getTransition() {
		return viewTransition;
	}

	private void setContainerType(int type) {
		containerType = type;
	}

	/**
	 *
	 * @param inAnimType
	 *            the show animation.
	 * @param outAnimType
	 *            the hide animation.
	 */
	private void setAnimType(int inAnimType, int outAnimType) {
		this.inAnimType = inAnimType;
		this.outAnimType = outAnimType;
	}

	/** Initializes the container. */
	private void init(Context context, int layoutId) {
		// The container starts hidden; only show() makes it visible.
		this.setVisibility(View.GONE);

		// Adding and showing both run show(), and hiding and removing both run hide().
		viewTransition = new ViewTransition() {
			@Override
			public void onAdded() {
				show();
			}

			@Override
			public void onHidden() {
				hide();
			}

			@Override
			public void onShown() {
				show();

			}

			@Override
			public void onRemoved() {
				hide();
			}
		};
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		backgroundView = new View(context);
		backgroundView.setLayoutParams(params);
		// The background consumes every touch, so taps never reach views under the container.
		backgroundView.setOnTouchListener(new IgnoreTouchListener());
		this.addView(backgroundView);
		// Any type other than these two leaves the background without a colour, and the ternary
		// below then picks the dialog frame.
		if (containerType == CONTAINER_DIALOG) {
			backgroundView.setBackgroundColor(BACKGROUND_COLOR_DIM);
		} else if (containerType == CONTAINER_PAGE) {
			backgroundView.setBackgroundColor(BACKGROUND_COLOR_TRANSPARENT);
		}

		LayoutInflater inflater = (LayoutInflater) (context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		rootView = inflater
				.inflate((containerType == CONTAINER_PAGE ? R.layout.container_page
						: R.layout.container_dialog), null);
		this.addView(rootView);

		// Inflated without a parent, so the caller's root layout params are ignored. Both frame
		// layouts must contain container_root, or this add fails.
		View containerView = inflater.inflate(layoutId, null);
		((ViewGroup) rootView.findViewById(R.id.container_root))
				.addView(containerView);

	}

	/**
	 * Shows the container.
	 */
	private void show() {
		Animation anim = AnimationUtils.getDefaultInAnimation(inAnimType);
		Animation bgAnim = AnimationUtils
				.getDefaultInAnimation(AnimationUtils.ANIM_FADE);
		backgroundView.startAnimation(bgAnim);
		rootView.startAnimation(anim);
		// The animations start before the view becomes visible, so the first visible frame is
		// already animated.
		this.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the container.
	 */
	private void hide() {
		Animation anim = AnimationUtils.getOutAnimation(outAnimType);
		Animation bgAnim = AnimationUtils.getOutAnimation(AnimationUtils.ANIM_FADE);
		backgroundView.startAnimation(bgAnim);
		// GONE waits for the 500 ms background fade, which outlasts the 250 ms translate, so the
		// content finishes moving first.
		bgAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		rootView.startAnimation(anim);
	}

	private class IgnoreTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true marks every touch as handled.
			return true;
		}
	}
}
