/*
 * A retained fragment that lists the icon packs. Creating it starts a worker thread that reads the
 * packs from the application's shared IconPackCache and posts them back to the activity's UI
 * thread. There setIconPacks fills the adapter and hides the spinner. Because the instance
 * outlives view recreation, a loaded flag lets a new view hide its spinner at once. A tap on a
 * pack is passed to the host activity, which must implement IconPackFragmentListener.
 */
package com.raltavan.shortcuts.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.iconpacks.IconPack;

public class IconPackFragment extends Fragment implements IconPackListAdapter.IconPackListListener {
    public static interface IconPackFragmentListener {
        void onIconPackPicked(IconPack iconPack);
    }

    private IconPackFragmentListener listener;
    private IconPackCache iconPackCache;

    private ListView iconPackList;
    private View loadingView;

    /**
     * iconPacksLoaded lets a recreated view skip the spinner. loadingIconPacks stops a second load
     * from starting while one runs.
     */
    private boolean iconPacksLoaded = false;
    private boolean loadingIconPacks = false;

    /**
     * Built once with the fragment, so it keeps its data across views; onCreateView attaches it to
     * each new ListView.
     */
    private IconPackListAdapter iconPackListAdapter = new IconPackListAdapter(this);

    public IconPackFragment() {
        // Because the instance is retained, onCreate, and so the pack load, runs once across
        // configuration changes.
        setRetainInstance(true);
    }

    public static IconPackFragment newInstance() {
        return new IconPackFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof IconPackFragmentListener) {
            listener = (IconPackFragmentListener) activity;
        } else {
            // A host that does not implement the listener fails at attach time.
            throw new ClassCastException();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cache comes from the application, so packs already built for an earlier screen are
        // reused.
        iconPackCache = ((ShortcutsApplication) getActivity().getApplication()).getIconPackCache();
        reloadIconPacks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icon_packs, container, false);

        iconPackList = (ListView) view.findViewById(R.id.icon_pack_list);
        iconPackList.setAdapter(iconPackListAdapter);

        loadingView = view.findViewById(R.id.icon_pack_list_loading);

        // If the packs arrived before this view existed, setIconPacks had no spinner to hide, so
        // it is hidden here.
        if (iconPacksLoaded) {
            loadingView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(IconPack iconPack) {
        listener.onIconPackPicked(iconPack);
    }

    public void reloadIconPacks() {
        // A call made while a load is running is ignored, not queued.
        if (loadingIconPacks) {
            return;
        }

        loadingIconPacks = true;

        // The activity is captured now: once the fragment is detached, getActivity() returns null
        // while the worker thread still posts its result.
        final Activity activity = getActivity();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This may block while the cache builds its pack list, which is why it runs off
                // the UI thread.
                final IconPack[] iconPacks = iconPackCache.getIconPacks();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setIconPacks(iconPacks);
                    }
                });

                // The flag is cleared once the result has been posted, which may be before
                // setIconPacks runs on the UI thread.
                loadingIconPacks = false;
            }
        }).start();
    }

    private void setIconPacks(IconPack[] iconPacks) {
        iconPacksLoaded = true;

        iconPackListAdapter.setIconPacks(iconPacks);

        // The view may not exist yet when the result arrives, and onCreateView covers that case.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
