/*
 * Row with a seek bar in its widget frame, using the vertical row layout. initView inflates
 * widget_seekbar and installs one lasting change listener on the bar that forwards every event to
 * whatever listener setListener last stored; setProgress writes to the bar directly.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.raltavan.core.R;

public class SeekbarRowItem extends RowItem {

	private SeekBar seekbar;
	private SeekBar.OnSeekBarChangeListener listener;

	public SeekbarRowItem(Context context) {
		super(context);
		initView();
	}

	public SeekbarRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only the XML constructor clears the click listener.
		setOnClickListener(null);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonRowItem);
		initView();
		a.recycle();
	}

	/**
	 * Can be called at any time, because the forwarding listener reads this field on each event;
	 * passing null stops forwarding.
	 */
	public void setListener(SeekBar.OnSeekBarChangeListener listener) {
		this.listener = listener;
	}

	private void initView() {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.widget_seekbar, null);

		seekbar = (SeekBar) root.findViewById(R.id.seekbar);
		// Each callback checks for null, so events arriving before setListener is called are
		// dropped.
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (listener != null) {
					listener.onProgressChanged(seekBar, progress, fromUser);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (listener != null) {
					listener.onStartTrackingTouch(seekBar);
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (listener != null) {
					listener.onStopTrackingTouch(seekBar);
				}
			}
		});

		setWidget(root);
	}

	/**
	 * The SeekBar reports a changed value through onProgressChanged with fromUser false, so the
	 * listener stored here sees it too.
	 */
	public void setProgress(int progress) {
		seekbar.setProgress(progress);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.row_item_vertical;
	}
}
