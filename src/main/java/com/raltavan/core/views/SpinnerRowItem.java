/*
 * Row with a Spinner in its widget frame. Entries come from android:entries or setEntries and are
 * shown through an ArrayAdapter; getSpinner and getSelectedItemPosition expose the spinner and its
 * selection.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.raltavan.core.R;

public class SpinnerRowItem extends RowItem {

	private Spinner spinner;

	public SpinnerRowItem(Context context) {
		super(context);
		initSpinner();
	}

	public SpinnerRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpinnerRowItem);
		CharSequence[] entries = a.getTextArray(R.styleable.SpinnerRowItem_android_entries);

		// initSpinner must run before setEntries, which uses the spinner.
		initSpinner();
		setEntries(entries);
		a.recycle();
	}

	public void setEntries(CharSequence[] entries) {
		// Null entries, such as a missing android:entries attribute, clear the adapter so the
		// spinner shows nothing.
		if (entries == null) {
			spinner.setAdapter(null);
		} else {
			// A fresh adapter on each call replaces earlier entries; the closed spinner uses
			// simple_spinner_item and the drop-down list uses simple_dropdown_item_1line.
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item, entries);
			adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			spinner.setAdapter(adapter);
		}
	}

	public int getSelectedItemPosition() {
		return spinner.getSelectedItemPosition();
	}

	private void initSpinner() {
		// Created in code and then placed in the widget frame through setWidget.
		spinner = new Spinner(context);
		setWidget(spinner);
	}

	public Spinner getSpinner() {
		return spinner;
	}

}
