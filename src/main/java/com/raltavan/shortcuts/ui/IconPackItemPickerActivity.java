/*
 * Lets the user pick one item from an icon pack identified by the source-id and pack-id extras.
 * onCreate loads the pack through MasterIconPackSource and shows it in an IconPackItemFragment.
 * When the fragment reports a selection, the source, pack and item ids go back to the caller as
 * RESULT_OK extras and the activity finishes. If the pack cannot be loaded, the activity finishes
 * without setting a result.
 */
package com.raltavan.shortcuts.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.iconpacks.IconPack;
import com.raltavan.shortcuts.iconpacks.IconPackException;
import com.raltavan.shortcuts.iconpacks.IconPackItem;
import com.raltavan.shortcuts.iconpacks.impl.MasterIconPackSource;

public class IconPackItemPickerActivity extends Activity implements IconPackItemFragment.IconPackItemFragmentListener {

    public static final String EXTRA_ICON_PACK_SOURCE_ID = "iconPackSourceId";
    public static final String EXTRA_ICON_PACK_ID = "iconPackId";

    /**
     * The result keys reuse the request key strings, so a caller can read the returned source and
     * pack ids under the same names it sent.
     */
    public static final String RESULT_SOURCE_ID = "iconPackSourceId";
    public static final String RESULT_ICON_PACK_ID = "iconPackId";
    public static final String RESULT_ICON_PACK_ITEM_ID = "iconPackItemId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pick an icon");
        setContentView(R.layout.activity_icon_pack_icon_picker);
        Utils.installLightToggle(this);
        Bundle extras = getIntent().getExtras();
        String sourceId = extras.getString(EXTRA_ICON_PACK_SOURCE_ID);
        String packId = extras.getString(EXTRA_ICON_PACK_ID);
        IconPack iconPack;
        try {
            iconPack = new MasterIconPackSource(this).loadIconPack(sourceId, packId);
        } catch (IconPackException e) {
            // No setResult is called here, so the caller receives the default RESULT_CANCELED.
            finish();
            return;
        }
        showFragment(IconPackItemFragment.newInstance(iconPack));
    }

    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }

    @Override
    public void onIconPackItemSelected(IconPackItem item) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        // All three ids are taken from the selected item and its own pack and source, so together
        // they identify the item completely for a later lookup.
        extras.putString(RESULT_SOURCE_ID, item.getIconPack().getSource().getId());
        extras.putString(RESULT_ICON_PACK_ID, item.getIconPack().getId());
        extras.putString(RESULT_ICON_PACK_ITEM_ID, item.getId());
        intent.putExtras(extras);
        setResult(RESULT_OK, intent);
        finish();
    }
}
