/*
 * Shows one row per activity: its label, package name and icon, a strip of suggested icon pack
 * items, and camera and gallery buttons. Each row's ViewInfo tag holds its child views and an
 * AppInfo. AppInfo records which activity the row shows and which suggestions are already in the
 * strip. Drawables load on a cached thread pool, and each result is applied only while the row
 * still shows the same activity. Camera support is checked once, on the first getView.
 */
package com.raltavan.shortcuts.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltavan.core.views.RowItem;
import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.iconpacks.IconPackItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuickStartListAdapter extends BaseAdapter {
    public interface QuickStartListListener {
        public void onClick(ActivityInfo activityInfo, IconPackItem item);
        public void onClick(ActivityInfo activityInfo);
        public void onCameraClick(ActivityInfo activityInfo);
        public void onGalleryClick(ActivityInfo activityInfo);
    }

    private QuickStartListListener listener;
    private ActivityInfo[] activities = new ActivityInfo[0];
    /**
     * Keyed by ComponentName(packageName, name); an activity with no entry shows an empty
     * suggestion strip.
     */
    private Map<ComponentName, List<IconPackItem>> icons = new HashMap<ComponentName, List<IconPackItem>>();

    /**
     * Icon loads run on these worker threads and hand results back through the parent view's
     * handler.
     */
    private ExecutorService drawableLoader = Executors.newCachedThreadPool();
    private boolean firstCall = true;

    private boolean hasCamera;

    public QuickStartListAdapter(QuickStartListListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return activities.length;
    }

    @Override
    public Object getItem(int position) {
        return activities[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The camera check needs a Context, which is only reachable through parent. It runs on the
        // first call, before any row is inflated, so hasCamera is set before any inflate reads it.
        if (firstCall) {
            hasCamera = parent.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
            firstCall = false;
        }
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        PackageManager packageManager = parent.getContext().getPackageManager();
        final ActivityInfo activityInfo = activities[position];
        final ViewInfo viewInfo;
        final View view;
        boolean setupViews;

        if (convertView != null) {
            viewInfo = (ViewInfo) convertView.getTag();
            // Identity comparison: only the same ActivityInfo object counts as a match. A new
            // array from setApps with equal but distinct objects leads to a full rebind.
            if (activityInfo == viewInfo.appInfo.activity) {
                // Don't have to re-inflate view and reload data.
                view = convertView;
                setupViews = false;
            } else {
                // Recycled view for a different activity: reset its contents.
                viewInfo.appInfo = new AppInfo(activityInfo);
                // The new AppInfo has an empty loadedIcons set, so the loop below refills the
                // cleared strip for the new activity.
                viewInfo.iconList.removeAllViews();
                // A placeholder is shown until the new activity's icon finishes loading.
                viewInfo.activityIcon.setImageDrawable(new ShapeDrawable());
                view = convertView;
                setupViews = true;
            }
        } else {
            // We need to inflate a view and set it up.
            view = inflater.inflate(R.layout.layout_application_icon_showcase, parent, false);
            viewInfo = new ViewInfo();
            view.setTag(viewInfo);

            viewInfo.appItem = (RowItem) view.findViewById(R.id.row_item);
            viewInfo.iconList = (LinearLayout) view.findViewById(R.id.icon_list);
            viewInfo.activityIcon = (ImageView) view.findViewById(R.id.activity_icon);
            viewInfo.appInfo = new AppInfo(activityInfo);
            // The click listeners read viewInfo.appInfo when clicked, not when bound. So they are
            // set only once, at inflation, and still report the right activity after recycling.
            viewInfo.activityIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(viewInfo.appInfo.activity);
                }
            });
            // If there is no camera, we can't create an icon from it.
            ImageView cameraButton = (ImageView) view.findViewById(R.id.camera_button);
            if (!hasCamera) {
                cameraButton.setVisibility(View.GONE);
            }
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCameraClick(viewInfo.appInfo.activity);
                }
            });
            ImageView galleryButton = (ImageView) view.findViewById(R.id.gallery_button);
            galleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGalleryClick(viewInfo.appInfo.activity);
                }
            });
            setupViews = true;
        }

        // Skipped when the row is rebound to the same activity, which avoids repeating the label
        // lookup and icon load.
        if (setupViews) {
            viewInfo.appItem.setTitle(String.valueOf(activityInfo.loadLabel(packageManager)));
            viewInfo.appItem.setSummary(activityInfo.packageName);
            drawableLoader.submit(new ActivityIconLoader(parent.getHandler(), packageManager, activityInfo) {
                @Override
                protected boolean canApply() {
                    // The loaded icon is dropped if the row has since been recycled for another
                    // activity.
                    return activity == viewInfo.appInfo.activity;
                }

                @Override
                protected void onCompletion(Drawable drawable) {
                    viewInfo.activityIcon.setImageDrawable(drawable);
                }
            });
        }

        ComponentName componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
        // This runs on every bind, even when the row is reused unchanged, so suggestions that
        // arrive later through setIcons are added to an existing row. Example: a row is first
        // bound with no suggestions, then setIcons adds two items for its component. The next bind
        // keeps the row and adds 2 images, and a third bind adds none because both are already in
        // loadedIcons.
        if (icons.containsKey(componentName)) {
            for (final IconPackItem icon : icons.get(componentName)) {
                // Avoid re-adding the same icon twice.
                if (viewInfo.appInfo.loadedIcons.contains(icon)) {
                    continue;
                }
                viewInfo.appInfo.loadedIcons.add(icon);
                final ImageView iconImage = (ImageView) inflater.inflate(
                        R.layout.layout_image_pack_icon, viewInfo.iconList, false);
                // If the icon can't be loaded, let's just hide it and avoid some ugliness.
                iconImage.setVisibility(View.GONE);
                viewInfo.iconList.addView(iconImage);
                iconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // activityInfo is captured at bind time. This is still correct because the
                        // strip is cleared whenever the row is recycled for another activity.
                        listener.onClick(activityInfo, icon);
                    }
                });
                // The activity check happens inside onCompletion here; a stale result is simply
                // not shown and the image stays hidden.
                drawableLoader.submit(new IconPackDrawableLoader(parent.getHandler(), icon) {
                    @Override
                    protected void onCompletion(Drawable drawable) {
                        if (activityInfo == viewInfo.appInfo.activity) {
                            iconImage.setImageDrawable(drawable);
                            iconImage.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        return view;
    }

    public void setApps(ActivityInfo[] activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    public void setIcons(Map<ComponentName, List<IconPackItem>> icons) {
        // Replacing the map does not remove suggestions already in rows that keep the same
        // activity; a strip is cleared only when its row is recycled.
        this.icons = icons;
        notifyDataSetChanged();
    }

    /**
     * Stored as the row view's tag so a recycled view can find its child views and bound state
     * without further lookups.
     */
    class ViewInfo {
        AppInfo appInfo;
        RowItem appItem;
        LinearLayout iconList;
        ImageView activityIcon;
    }

    class AppInfo {
        final ActivityInfo activity;
        /**
         * Per row and per activity; a fresh set comes with each new AppInfo, which resets
         * duplicate tracking when a row is recycled.
         */
        HashSet<IconPackItem> loadedIcons = new HashSet<IconPackItem>();
        AppInfo(ActivityInfo activity) {
            this.activity = activity;
        }
    }
}
