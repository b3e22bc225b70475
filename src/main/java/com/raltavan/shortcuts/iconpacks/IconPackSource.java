/*
 * Lists installed icon packs and rebuilds one from a source id and pack id.
 */
package com.raltavan.shortcuts.iconpacks;

public interface IconPackSource {
    public IconPack[] getIconPacks() throws IconPackException;
    public IconPack loadIconPack(String source, String id) throws IconPackException;
    
    public String getId();
}
