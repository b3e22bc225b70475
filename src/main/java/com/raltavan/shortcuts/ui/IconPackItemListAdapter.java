/*
 * Builds one list row per icon pack item and reuses RowItem views when it can. Each row's drawable
 * is loaded off the UI thread through the inherited drawableLoader. A result is applied only if
 * the row is still tagged with the same item. A click passes the item to the listener.
 */
package com.raltavan.shortcuts.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.raltavan.core.views.RowItem;
import com.raltavan.shortcuts.iconpacks.IconPackItem;

public class IconPackItemListAdapter extends IconPackItemsAdapter {

    public IconPackItemListAdapter(IconPackItemListListener listener) {
        super(listener);
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        final IconPackItem icon = icons[position];
        RowItem rowItem;
        if (convertView != null && convertView instanceof RowItem) {
            rowItem = (RowItem) convertView;
            // A recycled row gets a blank placeholder so the previous item's icon does not show
            // while the new one loads.
            rowItem.setIcon(new ShapeDrawable());
        } else {
            rowItem = new RowItem(parent.getContext());
        }
        rowItem.setTitle(icon.getName());
        // The tag records which item the row shows now; canApply compares against it, so a late
        // load for a row that has since been rebound is dropped.
        rowItem.setTag(icon);
        final RowItem view = rowItem;
        drawableLoader.submit(new IconPackDrawableLoader(parent.getHandler(), icon) {
            @Override
            protected boolean canApply() {
                return view.getTag() == this.icon;
            }

            @Override
            protected void onCompletion(Drawable drawable) {
                view.setIcon(drawable);
            }
        });
        rowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(icon);
                }
            }
        });
        return rowItem;
    }
}
