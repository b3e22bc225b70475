/*
 * Row that opens a message dialog when tapped; the text comes from the constructor argument or the
 * android:text XML attribute.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.raltavan.core.R;
import com.raltavan.utils.Utils;

public class MessageRowItem extends RowItem {

	public MessageRowItem(Context context, String text) {
		super(context);
		init(text);
	}

	public MessageRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageRowItem);
		String text = a.getString(R.styleable.MessageRowItem_android_text);

		init(text);

		a.recycle();
	}

	/**
	 * msg is captured once, so a later change needs a new init call; a null text from a missing
	 * attribute is passed to Utils.showMessageDialog as is.
	 */
	private void init(final String msg) {
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showMessageDialog(getContext(), msg);
			}
		});
	}

}
