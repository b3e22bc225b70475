package com.raltavan.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.raltavan.core.R;

/**
 *
 * <p>
 *
 * This class allows you to add a row item with a checkbox as the widget that
 * will be displayed at the right of the row.
 *
 */
public class CheckboxRowItem extends RowItem {

	/**
	 * Both constructors create the checkbox, so the accessors below never see null once
	 * construction is done.
	 */
	private CheckBox checkbox;

	public CheckboxRowItem(Context context) {
		super(context);
		initCheckbox();
	}

	public CheckboxRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCheckbox();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckboxRowItem);
		setChecked(a.getBoolean(R.styleable.CheckboxRowItem_android_checked, false));
		a.recycle();
	}

	public boolean isChecked() {
		return this.checkbox.isChecked();
	}

	public CheckBox getCheckbox() {
		return this.checkbox;
	}

	/**
	 * Changing the state this way also notifies the listener set through setListener.
	 */
	public void setChecked(boolean checked) {
		this.checkbox.setChecked(checked);
	}

	/**
	 * Allows to set a custom OnCheckedChangeListener to the checkbox
	 *
	 * @param listener the listener notified when the checked state changes
	 */
	public void setListener(CompoundButton.OnCheckedChangeListener listener) {
		// Replaces any earlier listener; passing null removes it.
		this.checkbox.setOnCheckedChangeListener(listener);
	}

	private void initCheckbox() {
		checkbox = new CheckBox(context);
		setWidget(checkbox);
	}
}
