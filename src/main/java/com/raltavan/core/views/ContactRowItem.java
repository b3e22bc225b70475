package com.raltavan.core.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.raltavan.core.R;

/**
 *
 * <p>
 * Row item that lets the user send a contact mail through a mail chooser.
 *
 */
public class ContactRowItem extends RowItem {

	private static final String EMAIL_TO = "Example Apps <apps@mail.example>";
	private static final String EMAIL_SUBJECT = "";
	/**
	 * The recipient is URI-encoded so its spaces and angle brackets stay intact inside the mailto
	 * URI.
	 */
	private static final String CONTACT_URI = "mailto:" + Uri.encode(EMAIL_TO)
			+ "?subject=" + Uri.encode(EMAIL_SUBJECT);

	public ContactRowItem(Context context) {
		super(context);
		init();
	}

	public ContactRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Initializes the title, summary, icon and click listener of the row.
	 */
	private void init() {
		setTitle(R.string.contactLabel);
		setSummary(R.string.contactSummary);
		setIcon(R.drawable.icon_mail);
		setOnClickListener(new ContactClickListener());
	}

	/**
	 * On Click listener that opens a chooser for sending the contact mail.
	 */
	private class ContactClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// SENDTO with mailto data limits the handlers to mail apps.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
			emailIntent.setData(Uri.parse(CONTACT_URI));
			// A chooser opens every time, even when a default mail app is set.
			getContext().startActivity(
					Intent.createChooser(emailIntent, "Send mail..."));
		}
	}
}
