package com.raltavan.shortcuts.ui;

import android.widget.BaseAdapter;

import com.raltavan.shortcuts.iconpacks.IconPackItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the icons of an icon pack list or grid. Subclasses build the views; drawables load on the
 * drawableLoader pool.
 */
public abstract class IconPackItemsAdapter extends BaseAdapter {
    public interface IconPackItemListListener {
        public void onClick(IconPackItem icon);
    }

    protected IconPackItemListListener listener;
    protected IconPackItem[] icons = new IconPackItem[0];
    protected ExecutorService drawableLoader = Executors.newCachedThreadPool();

    public IconPackItemsAdapter(IconPackItemListListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The array is kept, not copied.
     */
    public void setIcons(IconPackItem[] icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }
}
