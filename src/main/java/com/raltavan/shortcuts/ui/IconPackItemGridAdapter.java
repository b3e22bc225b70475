/*
 * Shows pack items as image cells in a grid. Each cell is tagged with its item, and its drawable
 * is loaded through the adapter's drawableLoader. The drawable is applied only if the cell still
 * holds the same tag, and a tap reports the tagged item to the listener.
 */
package com.raltavan.shortcuts.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.iconpacks.IconPackItem;

public class IconPackItemGridAdapter extends IconPackItemsAdapter {
    public IconPackItemGridAdapter(IconPackItemListListener listener) {
        super(listener);
    }

    /**
     * One shared listener reads the item from the tag, so recycled cells need no new listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick((IconPackItem) view.getTag());
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final IconPackItem item = icons[position];

        ImageView view;

        // A new cell gets the click listener once, and a recycled cell keeps the one it has.
        if (convertView == null) {
            view = (ImageView) inflater.inflate(R.layout.layout_image_pack_icon, parent, false);
            view.setOnClickListener(clickListener);
        } else {
            view = (ImageView) convertView;
            // A recycled cell is blanked so the previous item's picture does not show while the
            // new one loads.
            view.setImageDrawable(new ShapeDrawable());
        }

        // The tag is set before submitting, because canApply compares against it.
        view.setTag(item);

        final ImageView boundView = view;

        drawableLoader.submit(new IconPackDrawableLoader(parent.getHandler(), item) {
            @Override
            protected void onCompletion(Drawable icon) {
                boundView.setImageDrawable(icon);
            }

            @Override
            protected boolean canApply() {
                // Identity check: if a cell bound to item A is rebound to B before A loads, the
                // tag is B and A's result is dropped.
                return boundView.getTag() == icon;
            }
        });

        return view;
    }
}
