/*
 * Collects the three parts of a shortcut: what it launches, its icon and its label. It hands them,
 * with two option flags, to the hosting activity through ShortcutConfigFragmentListener. Each part
 * is chosen in another activity started for a result, and onActivityResult routes that result by
 * request code into setTarget, setIcon or setLabel, which store the value and redraw it once the
 * views exist. Camera and gallery pictures go through a square crop step that writes a temporary
 * file. The closeOnActivityCancel flag decides whether backing out of a picker cancels the whole
 * configuration, and because the instance is retained, its fields outlive the views.
 */
package com.raltavan.shortcuts.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.applist.ui.AppPickerActivity;
import com.raltavan.core.views.RowItem;
import com.raltavan.shortcuts.ConfigurationException;
import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.ShortcutUtils;
import com.raltavan.shortcuts.iconpacks.IconPackException;
import com.raltavan.shortcuts.iconpacks.IconPackItem;
import com.raltavan.shortcuts.model.ActivityIcon;
import com.raltavan.shortcuts.model.ActivityTarget;
import com.raltavan.shortcuts.model.BitmapIcon;
import com.raltavan.shortcuts.model.Icon;
import com.raltavan.shortcuts.model.IconPackIcon;
import com.raltavan.shortcuts.model.Target;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class ShortcutConfigFragment extends Fragment
{
	/**
	 * The attached activity must implement this, or onAttach throws ClassCastException; the OK
	 * button leads to onShortcutConfigured and the cancel button or a canceled immediate action
	 * leads to onShortcutConfigCanceled.
	 */
	public static interface ShortcutConfigFragmentListener
	{
		/**
		 * label is the text field's content when OK is pressed and may be empty; protectIcon and
		 * createWidget are the checkbox states, which are false whenever their rows are hidden.
		 */
		void onShortcutConfigured(Target target, Icon icon, String label, boolean protectIcon, boolean createWidget);

		void onShortcutConfigCanceled();
	}

	/**
	 * Name prefix for the temporary image files created under the cache's images directory.
	 */
	private static final String PICK_IMAGE_OUTPUT = "pick_image_output";

	/**
	 * Permission request codes come back through onRequestPermissionsResult, apart from activity
	 * results, so sharing the value 1 with REQUEST_PICK_APP_TARGET does not clash.
	 */
	private static final int PERMISSION_REQUEST_GALLERY = 1;

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the six pickers apart only
	 * by these values, so they must stay distinct.
	 */
	private static final int REQUEST_PICK_APP_TARGET = 1;

	private static final int REQUEST_PICK_APP_ICON = 2;

	private static final int REQUEST_PICK_ICON_PACK_ICON = 3;

	private static final int REQUEST_PICK_IMAGE = 4;

	private static final int REQUEST_CROP_IMAGE = 5;

	private static final int REQUEST_CAMERA = 6;

	/**
	 * Values for setAction, run once in onActivityCreated to open a picker straight away; each
	 * passes closeOnActivityCancel as true, so backing out of that first picker cancels the
	 * configuration.
	 */
	public static final int ACTION_NONE = 0;

	public static final int ACTION_PICK_FROM_CAMERA = 1;

	public static final int ACTION_PICK_FROM_GALLERY = 2;

	public static final int ACTION_PICK_APP = 3;

	private ShortcutConfigFragmentListener listener;

	private boolean showProtectIcon;

	private boolean showCreateWidget;

	private RowItem launchItem;

	private RowItem iconItem;

	private ViewGroup labelLayout;

	private EditText labelView;

	private Button okButton;

	private CompoundButton protectIconCheckBox;

	private TextView protectIconInstructionText;

	private CompoundButton createWidgetCheckBox;

	/**
	 * The current selections; OK is enabled only when target and icon are both non-null, while
	 * label may stay null or empty.
	 */
	private Icon icon;

	private Target target;

	private String label;

	//Files used when getting an image from the camera
	private File cameraOutputFile;

	//Files used when cropping images
	private File cropInputFile;

	/**
	 * Temporary file the cropper writes into; the crop result handler deletes it after every
	 * result, successful or not.
	 */
	private File cropOutputFile;

	//Helper class for loading icons from icon packs
	private IconPackCache iconPackCache;

	//True if canceling the activity that's launched next should cancel the config activity,
	//false otherwise
	private boolean closeOnActivityCancel;

	/**
	 * Cleared by hideLabel and read in onCreateView, so a label hidden before the view exists
	 * stays hidden.
	 */
	private boolean labelVisible = true;

	/**
	 * Static, so the last accepted checkbox states carry over to the next instance in the same
	 * process; onCreateView forces each to false when its option is not shown.
	 */
	private static boolean createWidget = true;

	private static boolean protectIcon = false;

	/**
	 * Set through setAction before the activity is created, then reset to ACTION_NONE after it
	 * runs.
	 */
	private int initialAction = ACTION_NONE;

	public ShortcutConfigFragment()
	{
		// Keeps this instance, and so every field, across activity re-creation such as rotation;
		// only the views and the listener are rebound.
		setRetainInstance(true);
	}

	/**
	 * The two flags pick which advanced checkboxes appear; with both false the whole advanced
	 * section is hidden.
	 */
	public static ShortcutConfigFragment newInstance(boolean showProtectIcon, boolean showCreateWidget)
	{
		ShortcutConfigFragment fragment = new ShortcutConfigFragment();
		fragment.setShowProtectIcon(showProtectIcon);
		fragment.setShowCreateWidget(showCreateWidget);
		return fragment;
	}

	private void setShowProtectIcon(boolean showProtectIcon)
	{
		this.showProtectIcon = showProtectIcon;
	}

	private void setShowCreateWidget(boolean showCreateWidget)
	{
		this.showCreateWidget = showCreateWidget;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		if(!(activity instanceof ShortcutConfigFragmentListener))
			throw new ClassCastException();

		listener = (ShortcutConfigFragmentListener) activity;

		// Uses the application-wide icon pack cache, which assumes the app runs as
		// ShortcutsApplication.
		iconPackCache = ((ShortcutsApplication) activity.getApplication()).getIconPackCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		// The lookups below rebind the view fields each time the view is rebuilt for a new
		// activity.
		View view = inflater.inflate(R.layout.fragment_shortcut_config, container, false);

		launchItem = (RowItem) view.findViewById(R.id.launch_item);
		iconItem = (RowItem) view.findViewById(R.id.icon_item);
		labelLayout = (ViewGroup) view.findViewById(R.id.label_config_layout);
		labelView = (EditText) view.findViewById(R.id.label_text);
		okButton = (Button) view.findViewById(R.id.accept_button);
		protectIconCheckBox = (CompoundButton) view.findViewById(R.id.protect_checkbox);
		protectIconInstructionText = (TextView) view.findViewById(R.id.protect_instruction_textview);
		createWidgetCheckBox = (CompoundButton) view.findViewById(R.id.widget_checkbox);

		launchItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// false: canceling the app picker opened from the row leaves the configuration
				// open.
				launchAppTargetPickerActivity(false);
			}
		});

		iconItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				displayIconSourceSelection();
			}
		});

		labelView.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Keeps label in step with typing, so targetPicked compares against what the user
				// sees.
				label = String.valueOf(s);
			}
		});

		if(!labelVisible)
			labelLayout.setVisibility(View.GONE);

		view.findViewById(R.id.label_clear_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				label = "";

				// setText also fires afterTextChanged, which stores the same empty string.
				labelView.setText("");
			}
		});

		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				acceptConfig();
			}
		});

		view.findViewById(R.id.advanced_config_layout).setVisibility(
			(showProtectIcon || showCreateWidget) ? View.VISIBLE : View.GONE);

		// Done before the checkbox is set, so a hidden option is never carried over as true from
		// an earlier instance.
		if(!showCreateWidget)
			//If this option is not shown, reset it to false
			createWidget = false;

		createWidgetCheckBox.setVisibility(showCreateWidget ? View.VISIBLE : View.GONE);

		createWidgetCheckBox.setChecked(createWidget);

		if(!showProtectIcon)
			//If this option is not shown, reset it to false
			protectIcon = false;

		protectIconCheckBox.setVisibility(showProtectIcon ? View.VISIBLE : View.GONE);

		protectIconCheckBox.setChecked(protectIcon);

		// The instruction text follows the checkbox live; the line after this listener sets its
		// starting visibility from the stored value.
		protectIconCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				protectIconInstructionText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

		protectIconInstructionText.setVisibility(protectIcon ? View.VISIBLE : View.GONE);

		// On a first run OK starts disabled; after re-creation the retained target and icon may
		// already enable it.
		checkOkButton();

		view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cancelConfig();
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		//Tiled checkerboard background behind the item icons
		Bitmap checkerboard = BitmapFactory.decodeResource(getActivity().getResources(),
			R.drawable.image_checkerboard);

		// Each row gets its own drawable so the two views don't share one drawable's state; alpha
		// 64 of 255 shows the checkerboard at about a quarter opacity behind transparent icons.
		BitmapDrawable bg = new BitmapDrawable(getActivity().getResources(), checkerboard);
		bg.setAlpha(64);
		bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		((ImageView) launchItem.findViewById(R.id.itemIcon)).setBackgroundDrawable(bg);

		bg = new BitmapDrawable(getActivity().getResources(), checkerboard);
		bg.setAlpha(64);
		bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		((ImageView) iconItem.findViewById(R.id.itemIcon)).setBackgroundDrawable(bg);

		// Shows values kept by the retained instance, or set through the setters before the views
		// existed.
		if(target != null)
			displayTarget();

		if(icon != null)
			displayIcon();

		if(label != null)
			displayLabel();

		//See if there's an action to execute and do it
		if(initialAction != ACTION_NONE)
		{
			// Each immediate action passes true, so canceling its picker closes the whole
			// configuration.
			switch(initialAction)
			{
				case ACTION_PICK_FROM_CAMERA:
					launchCameraPickerActivity(true);
					break;
				case ACTION_PICK_FROM_GALLERY:
					launchPicturePickerActivity(true);
					break;
				case ACTION_PICK_APP:
					launchAppTargetPickerActivity(true);
					break;
				case ACTION_NONE:
				default:
					break;
			}

			// Done once: the retained fragment gets here again with every new activity.
			initialAction = ACTION_NONE;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == REQUEST_PICK_APP_TARGET)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				// The app picker returns the chosen activity under the extra activityName.
				Bundle extras = data.getExtras();
				targetPicked((ComponentName) extras.getParcelable("activityName"));
			}
			else if(closeOnActivityCancel)
				cancelConfig();
		}
		else if(requestCode == REQUEST_PICK_APP_ICON)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				Bundle extras = data.getExtras();

				ComponentName componentName = (ComponentName) extras.getParcelable("activityName");

				// An icon taken from an app replaces the current icon but leaves target and label
				// as they are.
				setIcon(new ActivityIcon(1, componentName));
			}
		}
		else if(requestCode == REQUEST_PICK_ICON_PACK_ICON)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				Bundle extras = data.getExtras();

				// The three ids locate the icon in the cache; if loading fails the current icon
				// stays and only a toast is shown.
				String sourceId = extras.getString("iconPackSourceId");
				String iconPackId = extras.getString("iconPackId");
				String iconId = extras.getString("iconPackItemId");

				try
				{
					IconPackItem iconPackItem = iconPackCache.getIcon(sourceId, iconPackId, iconId);

					setIcon(new IconPackIcon(1, iconPackItem));
				}
				catch(IconPackException e)
				{
					Log.w("com.raltavan.shortcuts", e);

					Toast.makeText(getActivity(), "Failed to load selected icon", Toast.LENGTH_SHORT).show();
				}
			}
		}
		else if(requestCode == REQUEST_PICK_IMAGE)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				// The gallery's URI goes to the cropper as is; there is no input file to delete
				// afterwards.
				Uri uri = data.getData();

				//Start picture cropping using the local activity
				launchPictureCropActivity(uri, closeOnActivityCancel);
			}
			else if(closeOnActivityCancel)
				cancelConfig();
		}
		else if(requestCode == REQUEST_CAMERA)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				// The camera has written cameraOutputFile; it becomes cropInputFile so the crop
				// result handler deletes it.
				launchPictureCropActivityForFile(cameraOutputFile, closeOnActivityCancel);

				cameraOutputFile = null;
			}
			else
			{
				//Clean up after the canceled request
				cameraOutputFile.delete();

				cameraOutputFile = null;

				if(closeOnActivityCancel)
					cancelConfig();
			}
		}
		else if(requestCode == REQUEST_CROP_IMAGE)
		{
			// The finally block removes the temporary files on success, cancel and decode failure
			// alike; cropInputFile is only set on the camera path.
			try {
				if(resultCode == Activity.RESULT_OK)
				{
					setIconFromPictureFile(cropOutputFile);
				}
				else if(closeOnActivityCancel)
					cancelConfig();
			}
			finally {
				//Clean up previously selected image file
				cropOutputFile.delete();

				cropOutputFile = null;

				if(cropInputFile != null) {
					cropInputFile.delete();

					cropInputFile = null;
				}
			}
		}
	}

	private void setIconFromPictureFile(File cropOutputFile)
	{
		// decodeFile returns null for a missing or undecodable file, which shows a toast and keeps
		// the previous icon.
		Bitmap bitmap = BitmapFactory.decodeFile(cropOutputFile.getPath());

		if(bitmap != null)
		{
			setIcon(new BitmapIcon(1, bitmap));
		}
		else
		{
			//Failed to decode image
			Toast.makeText(getActivity(), "Failed to create icon from the picture.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets the new target, then decides whether icon and label follow it. Example: old target A
	 * with icon ActivityIcon(A) and a label equal to A's label; picking B yields ActivityIcon(B)
	 * and B's label, while a picture icon or a hand-typed label would stay.
	 */
	private void targetPicked(ComponentName activityName)
	{
		//Remember the previous target to compare it with the current icon and label
		Target oldTarget = target;

		Target newTarget = new ActivityTarget(activityName);

		setTarget(newTarget);

		if(icon == null)
			//If no icon has been generated yet then use the activity as the first icon
			setIcon(new ActivityIcon(1, activityName));
		else
		{
			//If the current icon is the previous target's activity icon, follow the new target
			if(icon.getType() == Icon.IconType.ACTIVITY &&
				(oldTarget != null) &&
				(oldTarget.getType() == Target.TargetType.ACTIVITY) &&
				((ActivityIcon) icon).getComponentName().equals(
					((ActivityTarget) oldTarget).getComponentName()))
			{
				//The current icon belongs to the old target, so use the newly selected target's icon
				setIcon(new ActivityIcon(1, activityName));
			}
		}

		String seedLabel;

		try
		{
			// If the new target has no label, the method returns here with target and icon already
			// updated.
			seedLabel = newTarget.getLabel(getActivity());
		}
		catch(ConfigurationException e)
		{//If this target can't be configured just leave the label as it is

			return;
		}

		if((label == null) || (label.length() == 0))
		{//If no label is configured, just use the new target's label to start
			setLabel(seedLabel);
		}
		else
		{//If the configured label is the same as the old target's label, it's likely the user
			// never customized it, so change it to the new target's label
			try
			{
				// The comparison is exact, so a label differing from the old target's label even
				// in case counts as customized and is kept.
				if((oldTarget != null) && oldTarget.getLabel(getActivity()).equals(label))
					setLabel(seedLabel);
			}
			catch(ConfigurationException e)
			{
				//Just leave the config label alone
			}
		}
	}

	public void hideLabel()
	{
		labelVisible = false;

		//Hide the label if the layout exists (it's onCreateView method has been called), otherwise
		//it won't be visible due to the check in onCreateView based on the visibility flag.
		if(labelLayout != null)
			labelLayout.setVisibility(View.GONE);
	}

	/**
	 * Can be called before the views exist; the value is stored and onActivityCreated displays it
	 * later.
	 */
	public void setTarget(Target target)
	{
		this.target = target;

		//Only do this if the view has actually been set up
		if((launchItem != null) && (getActivity() != null))
			//Display the new target information
			displayTarget();

		checkOkButton();
	}

	/**
	 * Every icon source ends here; the preview is drawn from the current target and label too, and
	 * is rebuilt only when displayIcon runs.
	 */
	public void setIcon(Icon icon)
	{
		this.icon = icon;

		if((iconItem != null) && (getActivity() != null))
			//Display the new icon information
			displayIcon();

		checkOkButton();
	}

	/**
	 * Leaves the OK button alone because the label never gates it; displayLabel's setText also
	 * fires the text watcher, which stores the same value.
	 */
	public void setLabel(String label)
	{
		this.label = label;

		if((labelView != null) && (getActivity() != null))
			displayLabel();
	}

	private void displayTarget()
	{
		try
		{
			// A target that can't be resolved keeps the row's previous contents and only logs a
			// warning.
			launchItem.setIcon(target.getIcon(getActivity()));
			launchItem.setTitle(target.getLabel(getActivity()));
			launchItem.setSummary("Tap to change");
		}
		catch(ConfigurationException e)
		{
			Log.w("com.raltavan.shortcuts", e);
		}
	}

	private void displayIcon()
	{
		iconItem.setSummary("Tap to change");

		iconItem.setTitle(icon.getConfigurationLabel(getActivity()));

		try
		{
			// Renders the icon as the finished shortcut will look, from target, icon and label;
			// target can still be null here when the icon is chosen first.
			iconItem.setIcon(ShortcutUtils.getShortcutDrawable(getActivity(), target, icon, label));
		}
		catch(ConfigurationException e)
		{
			Log.w("com.raltavan.shortcuts", e);
		}
	}

	private void displayLabel()
	{
		labelView.setText(label);
	}

	private void checkOkButton()
	{
		if(okButton == null)
			return;

		if((target != null) && (icon != null))
			okButton.setEnabled(true);
		else
			okButton.setEnabled(false);
	}

	private void acceptConfig()
	{
		// Writing the checkbox states into the static fields makes them the defaults for the next
		// instance.
		protectIcon = protectIconCheckBox.isChecked();

		createWidget = createWidgetCheckBox.isChecked();

		// The label is read from the text field rather than the label field; the text watcher
		// keeps the two equal.
		listener.onShortcutConfigured(target,
			icon, labelView.getText().toString(),
			protectIcon,
			createWidget);
	}

	private void cancelConfig()
	{
		listener.onShortcutConfigCanceled();
	}

	/**
	 * Takes effect only if called before onActivityCreated, which runs the action once and clears
	 * it.
	 */
	public void setAction(int action)
	{
		this.initialAction = action;
	}

	private void launchPictureCropActivityForFile(File imageInput, boolean closeOnActivityCancel)
	{
		// Recorded so the crop result handler deletes the camera picture once cropping is done.
		cropInputFile = imageInput;

		launchPictureCropActivity(Uri.fromFile(imageInput), closeOnActivityCancel);
	}

	private void launchPictureCropActivityForUri(Uri imageInput, boolean closeOnActivityCancel)
	{
		cropInputFile = null;

		launchPictureCropActivity(imageInput, closeOnActivityCancel);
	}

	private void launchPictureCropActivity(Uri inputImage, boolean closeOnActivityCancel)
	{
		try {
			// The output file exists before cropping starts, and the crop result handler deletes
			// it whatever the outcome.
			cropOutputFile = createTemporaryFile();
		} catch (IOException e) {
			//Without an output file the crop can't run, so cancel the config if requested
			Log.e("com.raltavan.shortcuts", "Error creating a temporary file.", e);

			Toast.makeText(getActivity(), "Could not create a file for the picture.", Toast.LENGTH_SHORT).show();

			if(closeOnActivityCancel)
				cancelConfig();

			return;
		}

		//Crop the image to a square PNG written to the temporary output file
		Intent intent = CropImage.activity(inputImage)
			.setGuidelines(CropImageView.Guidelines.ON)
			.setOutputUri(Uri.fromFile(cropOutputFile))
			.setAspectRatio(1, 1)
			.setFixAspectRatio(true)
			.setOutputCompressFormat(Bitmap.CompressFormat.PNG)
			.getIntent(getActivity());

		// Set only after the output file was created, so the early return above leaves the
		// previous flag in place.
		this.closeOnActivityCancel = closeOnActivityCancel;

		startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

	private void launchAppTargetPickerActivity(boolean closeOnActivityCancel)
	{
		this.closeOnActivityCancel = closeOnActivityCancel;

		// Target and app-icon pickers both use AppPickerActivity; only the request code tells
		// their results apart.
		startActivityForResult(new Intent(getActivity(), AppPickerActivity.class), REQUEST_PICK_APP_TARGET);
	}

	private void launchAppIconPickerActivity()
	{
		startActivityForResult(new Intent(getActivity(), AppPickerActivity.class), REQUEST_PICK_APP_ICON);
	}

	private void launchIconPackIconPickerActivity()
	{
		startActivityForResult(new Intent(getActivity(), IconPackIconPickerActivity.class), REQUEST_PICK_ICON_PACK_ICON);
	}

	private void launchPicturePickerActivity(boolean closeOnActivityCancel)
	{
		// Stored before the permission check so a relaunch from onRequestPermissionsResult reuses
		// the same value.
		this.closeOnActivityCancel = closeOnActivityCancel;

		// When permission is missing it is requested here, and the picker opens only later from
		// the permission callback.
		if(checkFilePermissions(PERMISSION_REQUEST_GALLERY)) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);

			// The chooser lets the user pick any app that returns an image for ACTION_GET_CONTENT.
			startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_PICK_IMAGE);
		}
	}

	/**
	 * The argument is the request code for the permission dialog, not a permission name; before
	 * API 23 permissions are granted at install, so true is returned at once.
	 */
	private boolean checkFilePermissions(int permission) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			//Runtime permissions don't exist before Android 23
			return true;

		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			//The required permission has been granted
			return true;
		} else {
			requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permission);

			return false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if(requestCode == PERMISSION_REQUEST_GALLERY)
		{
			// A denial does nothing further: the picker doesn't open and the configuration stays
			// as it is.
			if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				//Permission has been granted
				launchPicturePickerActivity(closeOnActivityCancel);
			}
		}
	}

	private void launchCameraPickerActivity(boolean closeOnActivityCancel)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		//Determine which activity will handle this type of action
		ComponentName cameraActivity = intent.resolveActivity(getActivity().getPackageManager());

		if(cameraActivity == null)
			return;

		// Pinning the component makes the URI grant below reach the same app that actually starts.
		intent.setComponent(cameraActivity);

		try {
			cameraOutputFile = createTemporaryFile();
		} catch (IOException e) {
			//Without an output file the camera can't be used, so cancel the config if requested
			Log.e("com.raltavan.shortcuts", "Error creating a temporary file.", e);

			Toast.makeText(getActivity(), "Could not create a file for the picture.", Toast.LENGTH_SHORT).show();

			if(closeOnActivityCancel)
				cancelConfig();

			return;
		}

		// FileProvider turns the private cache file into a content URI the camera app can write
		// to; the authority must match the provider declared for the app.
		Uri uri = getTemporaryFileUri(cameraOutputFile);

		Log.v("com.raltavan.shortcuts", "Temporary URI is " + uri);

		getActivity().grantUriPermission(cameraActivity.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		//Have the camera write the file to the uri provided
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		this.closeOnActivityCancel = closeOnActivityCancel;

		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * Files go to cacheDir/images with the fixed prefix and, since the suffix is null, the default
	 * .tmp ending; createTempFile makes each name unique.
	 */
	private File createTemporaryFile() throws IOException
	{
		//Create a temp file for storage
		File imageFileDir = new File(getActivity().getCacheDir(), "images");

		// If the directory can't be made, createTempFile below throws IOException and the callers
		// show a toast.
		if(!imageFileDir.exists())
			//Ensure the directory exists
			imageFileDir.mkdirs();

		//Create a temporary file into which the image can be stored for further processing
		return File.createTempFile(PICK_IMAGE_OUTPUT, null, imageFileDir);
	}

	private Uri getTemporaryFileUri(File file)
	{
		return FileProvider.getUriForFile(getActivity(), "com.raltavan.shortcuts", file);
	}

	private void displayIconSourceSelection()
	{
		List<String> iconTypeAlternatives = new LinkedList<>();

		iconTypeAlternatives.add("Application icon");
		iconTypeAlternatives.add("Icon pack icon");
		iconTypeAlternatives.add("Picture");

		// Camera is listed only on devices with a camera, so the list has three or four entries
		// and only index 3 can be Camera.
		if(getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY))
		{
			iconTypeAlternatives.add("Camera");
		}

		final String []items = iconTypeAlternatives.toArray(new String[iconTypeAlternatives.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select icon type");
		builder.setItems(items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int item)
			{
				// Indexes follow the list order above; the default branch checks the text, so the
				// fourth entry is used only when it is Camera.
				switch(item)
				{
					case 0:
						launchAppIconPickerActivity();
						break;
					case 1:
						launchIconPackIconPickerActivity();
						break;
					case 2:
						// false: canceling a picker opened from this dialog keeps the
						// configuration open.
						launchPicturePickerActivity(false);
						break;
					default:
						if(("Camera").equals(items[item]))
							launchCameraPickerActivity(false);
				}
			}
		});

		AlertDialog alert = builder.create();

		alert.show();
	}
}
