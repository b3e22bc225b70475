/*
 * Row with a progress bar in its widget frame, using the vertical row layout. initView inflates
 * widget_progressbar, keeps its ProgressBar and passes the root to RowItem.setWidget; setProgress
 * and setMaxProgress then forward to that bar.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.raltavan.core.R;

public class ProgressRowItem extends RowItem {

	private ProgressBar progressBar;

	public ProgressRowItem(Context context) {
		super(context);
		initView();
	}

	public ProgressRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only the XML constructor clears the click listener.
		setOnClickListener(null);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonRowItem);
		initView();
		a.recycle();
	}

	/**
	 * Works only after initView, which both constructors call.
	 */
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	public void setMaxProgress(int maxProgress) {
		progressBar.setMax(maxProgress);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.row_item_vertical;
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; setWidget then places it in the row's widget frame, replacing
		// any earlier widget.
		View root = inflater.inflate(R.layout.widget_progressbar, null);

		progressBar = (ProgressBar) root.findViewById(R.id.progressbar);
		setWidget(root);
	}
}
