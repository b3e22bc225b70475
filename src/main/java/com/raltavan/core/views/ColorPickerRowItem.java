package com.raltavan.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.raltavan.core.R;

/**
 *
 * <p>
 *
 * This class allows you to add a row item with a color preview as the widget
 * that will be displayed at the right of the row.
 *
 */
public class ColorPickerRowItem extends RowItem {

	private View colorView;

	public ColorPickerRowItem(Context context) {
		super(context);
		initView();
	}

	public ColorPickerRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(null);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ButtonRowItem);

		// initialize the color view
		initView();

		a.recycle();
	}

	/**
	 * Takes a packed ARGB colour, e.g. 0xFFFF0000 for opaque red.
	 */
	public void setColor(int color) {
		colorView.setBackgroundColor(color);
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so the root layout params in colorpicker_view are ignored.
		// The whole view becomes the widget, but only color_view gets the colour.
		View view = inflater.inflate(R.layout.colorpicker_view, null);
		colorView = view.findViewById(R.id.color_view);
		setWidget(view);
	}
}
