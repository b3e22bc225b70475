/*
 * Hosts the shortcut configuration fragment with both advanced options hidden and turns its
 * outcome into this activity's result. On OK it renders the shortcut bitmap and the launch intent
 * from target, icon and label and returns them wrapped in a shortcut creation intent; on cancel it
 * returns RESULT_CANCELED. Either way the activity finishes.
 */
package com.raltavan.shortcuts.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.raltavan.shortcuts.ConfigurationException;
import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.ShortcutUtils;
import com.raltavan.shortcuts.model.Icon;
import com.raltavan.shortcuts.model.Shortcut;
import com.raltavan.shortcuts.model.Target;

import java.util.Random;

public class ShortcutSelectionActivity extends Activity implements ShortcutConfigFragment.ShortcutConfigFragmentListener
{
	private Random random = new Random();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_widget_config);

		ShortcutConfigFragment frag = ShortcutConfigFragment.newInstance(false, false);

		// Clears any back stack left from an earlier state before putting a fresh fragment into
		// main_content.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		getFragmentManager().beginTransaction()
			.replace(R.id.main_content, frag)
			.commit();
	}

	@Override
	public void onShortcutConfigured(Target target, Icon icon, String label, boolean protectIcon, boolean createWidget)
	{
		Bitmap shortcutBitmap;

		Intent shortcut;

		try {
			// A ConfigurationException here becomes a crash rather than an empty or partial
			// result.
			shortcutBitmap = ShortcutUtils.getShortcutBitmap(this, target, new Shortcut(icon, label));

			shortcut = target.getShortcutIntent(this);
		}
		catch(ConfigurationException e)
		{
			//This shortcut cannot be configured, something is very wrong, just crash
			throw new RuntimeException(e);
		}

		setResult(RESULT_OK, ShortcutUtils.getShortcutCreationIntent(shortcut, label, shortcutBitmap));

		finish();
	}

	@Override
	public void onShortcutConfigCanceled()
	{
		setResult(RESULT_CANCELED);

		finish();
	}
}
