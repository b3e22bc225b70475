/*
 * Lets the user pick an icon in two steps: a list of packs, then the items of the chosen pack. The
 * picked item is returned as result extras holding the source, pack and item ids, which are the
 * keys IconPackCache.getIcon takes. Each time the activity starts, the back stack is cleared and
 * the pack list is shown again.
 */
package com.raltavan.shortcuts.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.iconpacks.IconPack;
import com.raltavan.shortcuts.iconpacks.IconPackItem;

public class IconPackIconPickerActivity extends Activity implements IconPackFragment.IconPackFragmentListener, IconPackItemFragment.IconPackItemFragmentListener {
    /**
     * These are the keys of the result extras, read by the caller of this activity.
     */
    public static final String RESULT_SOURCE_ID = "iconPackSourceId";
    public static final String RESULT_ICON_PACK_ID = "iconPackId";
    public static final String RESULT_ICON_PACK_ITEM_ID = "iconPackItemId";

    private IconPackFragment iconPackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Pick an icon");

        setContentView(R.layout.activity_icon_pack_icon_picker);
        Utils.installLightToggle(this);

        // This one pack list fragment is reused by every onStart.
        iconPackFragment = IconPackFragment.newInstance();
    }

    private void showFragment(Fragment fragment) {
        // Adding to the back stack lets Back return from the items to the pack list.
        getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.main_content, fragment).commit();
    }

    @Override
    public void onIconPackPicked(IconPack iconPack) {
        IconPackItemFragment fragment = IconPackItemFragment.newInstance(iconPack);

        showFragment(fragment);
    }

    @Override
    public void onIconPackItemSelected(IconPackItem icon) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString(RESULT_SOURCE_ID, icon.getIconPack().getSource().getId());
        bundle.putString(RESULT_ICON_PACK_ID, icon.getIconPack().getId());
        bundle.putString(RESULT_ICON_PACK_ITEM_ID, icon.getId());
        intent.putExtras(bundle);

        // The caller receives RESULT_OK together with the three ids.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Popping inclusively drops any item fragment that was shown, so a restart always returns
        // to the pack list.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction().replace(R.id.main_content, iconPackFragment).commit();
    }
}
