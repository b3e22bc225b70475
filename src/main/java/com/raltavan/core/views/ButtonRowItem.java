package com.raltavan.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.raltavan.core.R;

/**
 *
 * <p>
 *
 * This class allows you to add a row item with a simple button as the widget
 * that will be displayed at the right of the row.
 *
 */
public class ButtonRowItem extends RowItem {

	/**
	 * Null until initButton runs; both constructors call it before any setText.
	 */
	private Button button;

	public ButtonRowItem(Context context) {
		super(context);
		initButton(null);
	}

	public ButtonRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(null);

		// initButton must come before setText, since the button is null until then; the array is
		// recycled only after the text is read.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ButtonRowItem);

		// initialize the button with the default values
		initButton(attrs);

		// load button specific values
		setText(a.getString(R.styleable.ButtonRowItem_android_text));

		a.recycle();
	}

	public void setText(String text) {
		button.setText(text);
	}

	private void initButton(AttributeSet attrs) {
		if (attrs != null) {
			// Passing attrs makes the button also take the row's XML attributes.
			button = new Button(context, attrs);
		} else {
			button = new Button(context);
		}
		setWidget(button);
	}
}
