/*
 * A fragment that shows the quick-start list of apps and relays the user's choices to its host
 * activity. onAttach requires the host to implement QuickStartFragmentListener. onCreateView
 * attaches the adapter to the ListView. Each adapter callback (activity icon, suggested pack item,
 * camera, gallery) becomes the matching create call on the host. App and suggestion data arrive
 * through setApps and setSuggestedIcons, which pass them straight to the adapter.
 */
package com.raltavan.shortcuts.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.iconpacks.IconPackItem;

import java.util.List;
import java.util.Map;

public class QuickStartFragment extends Fragment implements QuickStartListAdapter.QuickStartListListener {
    public interface QuickStartFragmentListener {
        public void createIconFromActivity(ActivityInfo activityInfo);
        public void createIconFromIconPackItem(ActivityInfo activityInfo, IconPackItem iconPackItem);
        public void createIconFromCamera(ActivityInfo activityInfo);
        public void createIconFromGallery(ActivityInfo activityInfo);
    }

    private QuickStartFragmentListener listener;

    /**
     * The adapter is created along with the fragment, not in onCreateView. So setApps and
     * setSuggestedIcons work before the view exists, and the data survives the view being
     * recreated.
     */
    private QuickStartListAdapter appListAdapter = new QuickStartListAdapter(this);
    private ListView appList;

    public static QuickStartFragment newInstance() {
        return new QuickStartFragment();
    }

    /**
     * Android needs a public no-argument constructor to recreate the fragment after a restore.
     */
    public QuickStartFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with ClassCastException rather than later at the first click.
        if (!(activity instanceof QuickStartFragmentListener)) {
            throw new ClassCastException();
        }
        listener = (QuickStartFragmentListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quick_start, container, false);

        appList = (ListView) rootView.findViewById(R.id.quick_start_app_list);
        appList.setAdapter(appListAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(ActivityInfo activityInfo, IconPackItem item) {
        // The two-argument callback means a suggested pack item was chosen for this activity.
        listener.createIconFromIconPackItem(activityInfo, item);
    }

    @Override
    public void onClick(ActivityInfo activityInfo) {
        listener.createIconFromActivity(activityInfo);
    }

    @Override
    public void onCameraClick(ActivityInfo activityInfo) {
        listener.createIconFromCamera(activityInfo);
    }

    @Override
    public void onGalleryClick(ActivityInfo activityInfo) {
        listener.createIconFromGallery(activityInfo);
    }

    public void setApps(ActivityInfo[] activities) {
        appListAdapter.setApps(activities);
    }

    public void setSuggestedIcons(Map<ComponentName, List<IconPackItem>> icons) {
        appListAdapter.setIcons(icons);
    }

}
