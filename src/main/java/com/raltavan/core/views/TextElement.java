/*
 * Base for text blocks: the constructor inflates text_element_root, asks the subclass for its
 * TextView through getTextView and nests that view in the root. setText writes to the view created
 * then.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltavan.core.R;

public abstract class TextElement extends BaseView {

	private TextView textView;

	public TextElement(Context context) {
		super(context);
		init();
	}

	public TextElement(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextElement);

		// init must come before setText, which needs the TextView.
		init();

		String text = a.getString(R.styleable.TextElement_android_text);
		setText(text);

		a.recycle();
	}

	public void setText(String text) {
		textView.setText(text);
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot false the inflated FrameLayout itself is returned, so the TextView can
		// be added to it before it joins this view.
		FrameLayout root = (FrameLayout) inflater.inflate(R.layout.text_element_root, this, false);
		textView = getTextView();
		root.addView(textView);
		addView(root);
	}

	/**
	 * Called once, from the constructor, before subclass constructor bodies run.
	 */
	protected abstract TextView getTextView();

}
