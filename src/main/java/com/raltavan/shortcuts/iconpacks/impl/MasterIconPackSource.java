/*
 * Combines icon pack sources behind one IconPackSource, keyed by each source's id. Listing joins
 * the packs of every registered source, and loading passes the request to the source the caller
 * names.
 */
package com.raltavan.shortcuts.iconpacks.impl;

import android.content.Context;
import android.util.Log;

import com.raltavan.shortcuts.iconpacks.IconPack;
import com.raltavan.shortcuts.iconpacks.IconPackException;
import com.raltavan.shortcuts.iconpacks.IconPackSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MasterIconPackSource implements IconPackSource {
    
    /**
     * Keyed by getId, so a second source with the same id replaces the first.
     */
    private HashMap<String,IconPackSource> sources = new HashMap<String,IconPackSource>();
    
    public MasterIconPackSource(Context context) {
        // This is the only source registered, so every listed pack comes from it.
        addSource(new ApexIconPackSource(context));
    }
    
    private void addSource(IconPackSource iconPackSource) {
        sources.put(iconPackSource.getId(), iconPackSource);
    }

    @Override
    public IconPack[] getIconPacks() {
        List<IconPack> iconPacks = new ArrayList<IconPack>();
        for (IconPackSource source : sources.values()) {
            try {
                iconPacks.addAll(Arrays.asList(source.getIconPacks()));
            } catch (IconPackException e) {
                // A failing source is logged and skipped, so the other sources still contribute.
                Log.w("com.raltavan.shortcuts.iconpacks", "Icon pack source " + source.getId()
                        + " failed to load packs: ", e);
            }
        }
        return iconPacks.toArray(new IconPack[iconPacks.size()]);
    }

    @Override
    public IconPack loadIconPack(String source, String id)
            throws IconPackException {
        IconPackSource packSource = sources.get(source);
        if (packSource == null) {
            throw new IconPackException("Source " + source + " is unknown.");
        }
        // Unknown ids fail above; a known source receives both the source string and the pack id
        // unchanged.
        return packSource.loadIconPack(source, id);
    }

    @Override
    public String getId() {
        return "MasterIconPackSource";
    }

}
