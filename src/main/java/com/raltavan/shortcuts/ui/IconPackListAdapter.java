/*
 * Lists icon packs as RowItem rows, each with the pack's name and pack icon. The icon is read
 * synchronously while the row is bound. The list is empty until setIconPacks supplies an array and
 * notifies the view. A click on a row passes its pack to the listener.
 */
package com.raltavan.shortcuts.ui;

import android.graphics.drawable.ShapeDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltavan.core.views.RowItem;
import com.raltavan.shortcuts.iconpacks.IconPack;
import com.raltavan.shortcuts.iconpacks.IconPackException;

public class IconPackListAdapter extends BaseAdapter {

    public interface IconPackListListener {
        public void onClick(IconPack pack);
    }

    private IconPackListListener listener;
    /**
     * Starts as an empty array, so getCount returns 0 before setIconPacks is called.
     */
    private IconPack[] iconPacks = new IconPack[0];

    public IconPackListAdapter(IconPackListListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return iconPacks.length;
    }

    @Override
    public Object getItem(int position) {
        return iconPacks[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes meaning whenever setIconPacks replaces the
        // array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowItem rowItem;
        if (convertView == null) {
            rowItem = new RowItem(parent.getContext());
            rowItem.setIcon(new ShapeDrawable());
        } else {
            // The cast relies on every convertView having been created by this adapter as a
            // RowItem.
            rowItem = (RowItem) convertView;
        }
        final IconPack iconPack = iconPacks[position];
        rowItem.setTitle(iconPack.getName());
        try {
            rowItem.setIcon(iconPack.getPackIcon());
        } catch (IconPackException e) {
            Log.w("com.raltavan.shortcuts", e);
            // A recycled row would keep the previous pack's icon.
            rowItem.setIcon(new ShapeDrawable());
        }
        // The listener is rebound on every call, so a recycled row reports the pack it currently
        // shows.
        rowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(iconPack);
                }
            }
        });
        return rowItem;
    }

    public void setIconPacks(IconPack[] iconPacks) {
        this.iconPacks = iconPacks;
        notifyDataSetChanged();
    }
}
