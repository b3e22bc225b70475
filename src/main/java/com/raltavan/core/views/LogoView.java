/*
 * View that shows the logo image with 8dp padding and plays a rotation animation each time the
 * image is tapped. Both constructors call init, which builds the ImageView, attaches the click
 * listener and adds the image as a child.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.raltavan.core.R;
import com.raltavan.utils.Utils;

public class LogoView extends BaseView {
	private static final long ROTATE_DURATION = 400;
	private static final int LOGO_PADDING_DP = 8;

	public LogoView(Context context) {
		super(context);
		init(context);
	}

	public LogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.icon_logo);
		int padding = Utils.dpToPx(context, LOGO_PADDING_DP);
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setOnClickListener(new RotateOnClickListener());

		addView(imageView);
	}

	/**
	 * Static nested class, so it holds no reference to the LogoView; each LogoView gets its own
	 * instance, which builds its animation once and replays it on every click.
	 */
	private static final class RotateOnClickListener implements OnClickListener {
		private Animation rotateAnimation = AnimationUtils.getRotateAnimation(ROTATE_DURATION, 360);

		public RotateOnClickListener() {

		}

		@Override
		public void onClick(View v) {
			// Animates the tapped ImageView itself, not the whole LogoView.
			v.startAnimation(rotateAnimation);

		}
	}
}
