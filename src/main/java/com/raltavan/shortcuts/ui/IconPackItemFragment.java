/*
 * A retained fragment that shows one pack's icons in two tabs: a list of icons suggested for
 * installed apps, and a grid of all icons. The pack is named by source and pack id in the
 * arguments and resolved through the shared cache in onCreate. A worker thread then loads the full
 * item list and then the suggestions, posting each result to the UI thread into its adapter.
 * Loaded flags let a recreated view hide its spinners. Tabs are added in onResume and removed in
 * onPause, and a tapped item goes to the host.
 */
package com.raltavan.shortcuts.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.iconpacks.IconPack;
import com.raltavan.shortcuts.iconpacks.IconPackException;
import com.raltavan.shortcuts.iconpacks.IconPackItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class IconPackItemFragment extends Fragment implements IconPackItemsAdapter.IconPackItemListListener {
    public static interface IconPackItemFragmentListener {
        void onIconPackItemSelected(IconPackItem icon);
    }

    private IconPackCache iconPackCache;

    /**
     * Stays null when the lookup in onCreate fails.
     */
    private IconPack iconPack;

    private IconPackItemFragmentListener listener;

    private View iconListLayout;
    private View iconGridLayout;

    private View iconListLoadingView;
    private View iconGridLoadingView;

    private ListView iconList;
    private GridView iconGrid;

    /**
     * These flags record results that arrived before a view existed, so onCreateView can hide the
     * matching spinner.
     */
    private boolean iconListLoaded = false;
    private boolean iconGridLoaded = false;

    private IconPackItemsAdapter iconListAdapter = new IconPackItemListAdapter(this);
    private IconPackItemsAdapter iconGridAdapter = new IconPackItemGridAdapter(this);

    public IconPackItemFragment() {
        setRetainInstance(true);
    }

    /**
     * Only the ids go into the arguments, and onCreate looks the pack up again in the cache.
     */
    public static IconPackItemFragment newInstance(IconPack iconPack) {
        IconPackItemFragment fragment = new IconPackItemFragment();

        Bundle b = new Bundle();
        b.putString("sourceId", iconPack.getSource().getId());
        b.putString("packId", iconPack.getId());
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof IconPackItemFragmentListener) {
            listener = (IconPackItemFragmentListener) activity;
        } else {
            throw new ClassCastException();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iconPackCache = ((ShortcutsApplication) getActivity().getApplication()).getIconPackCache();

        // These keys must match those written in newInstance.
        Bundle b = getArguments();
        String sourceId = b.getString("sourceId");
        String packId = b.getString("packId");

        try {
            iconPack = iconPackCache.getIconPack(sourceId, packId);
        } catch (IconPackException e) {
            Log.w("com.raltavan.shortcuts", "Failed to load icon pack", e);
            Toast.makeText(getActivity(), "Failed to load icon pack", Toast.LENGTH_SHORT).show();
            // Nothing will arrive, so onCreateView hides both spinners.
            iconListLoaded = true;
            iconGridLoaded = true;
            return;
        }

        // Because the instance is retained, this runs once. The loader keeps the current activity
        // for posting its results.
        new Thread(new IconPackLoader(getActivity(), iconPack)).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icon_pack_items, container, false);

        iconListLayout = view.findViewById(R.id.icon_pack_list_layout);
        iconListLoadingView = view.findViewById(R.id.icon_pack_list_loading);
        iconList = (ListView) view.findViewById(R.id.icon_pack_list);
        iconList.setAdapter(iconListAdapter);

        iconGridLayout = view.findViewById(R.id.icon_pack_grid_layout);
        iconGridLoadingView = view.findViewById(R.id.icon_pack_grid_loading);
        iconGrid = (GridView) view.findViewById(R.id.icon_pack_grid);
        iconGrid.setAdapter(iconGridAdapter);

        // The result may have arrived before this view existed.
        if (iconListLoaded) {
            iconListLoadingView.setVisibility(View.GONE);
        }

        if (iconGridLoaded) {
            iconGridLoadingView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        final ActionBar actionBar = getActivity().getActionBar();

        // Position 0 is the first tab added, "Installed apps", which shows the list; any other
        // position shows the grid.
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                if (tab.getPosition() == 0) {
                    iconGridLayout.setVisibility(View.GONE);
                    iconListLayout.setVisibility(View.VISIBLE);
                } else {
                    iconListLayout.setVisibility(View.GONE);
                    iconGridLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
            }
        };

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Clearing the tabs first keeps repeated resumes from adding duplicates. The first tab
        // added becomes selected, so the list shows initially.
        actionBar.removeAllTabs();
        actionBar.addTab(actionBar.newTab().setText("Installed apps").setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setText("All icons").setTabListener(tabListener));
    }

    @Override
    public void onPause() {
        super.onPause();

        // The pack list that Back returns to has no tabs; onResume adds them again.
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.removeAllTabs();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public void onClick(IconPackItem icon) {
        listener.onIconPackItemSelected(icon);
    }

    /**
     * Fills the "Installed apps" list tab.
     */
    private void setInstalledIcons(IconPackItem[] icons) {
        iconListLoaded = true;

        iconListAdapter.setIcons(icons);

        if (iconListLoadingView != null) {
            iconListLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the "All icons" grid tab.
     */
    private void setIcons(IconPackItem[] icons) {
        iconGridLoaded = true;

        iconGridAdapter.setIcons(icons);

        if (iconGridLoadingView != null) {
            iconGridLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on a worker thread. It posts the full item list first, then the flattened suggestions,
     * each to the UI thread, and logs a failure in either step instead of posting.
     */
    private class IconPackLoader implements Runnable {
        private final Activity activity;
        private final IconPack iconPack;

        private IconPackLoader(Activity activity, IconPack iconPack) {
            this.activity = activity;
            this.iconPack = iconPack;
        }

        @Override
        public void run() {
            // The grid is sent first, so it can fill before the suggestions, which also need the
            // app list.
            sendIcons();

            try {
                // With a pack from IconPackCache, the list argument is not used and the cached map
                // for every launchable app is returned.
                Map<ComponentName, List<IconPackItem>> suggestedIcons = iconPack.getSuggestedIcons(Arrays.asList(iconPackCache.getAppNames()));

                final List<IconPackItem> installedIcons = new ArrayList<IconPackItem>();

                // Lists are joined in map iteration order, so an item suggested for two apps
                // appears twice.
                for (List<IconPackItem> icons : suggestedIcons.values()) {
                    installedIcons.addAll(icons);
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setInstalledIcons(installedIcons.toArray(new IconPackItem[installedIcons.size()]));
                    }
                });
            } catch (IconPackException e) {
                // On failure nothing is posted, so the list tab keeps its spinner.
                Log.w("com.raltavan.shortcuts", e);
            }
        }

        private void sendIcons() {
            try {
                // Through the cache wrapper, the item array is fetched once and reused.
                final IconPackItem[] icons = iconPack.getIcons();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setIcons(icons);
                    }
                });
            } catch (IconPackException e) {
                Log.w("com.raltavan.shortcuts", e);
            }
        }
    }
}
