/*
 * Reads one installed icon pack app. Its icon list comes from an icon_pack string array plus the
 * drawables named in its appfilter XML, and app suggestions come from that XML's item entries,
 * which map components to drawable names. loadAppInfo parses the XML once, on first need, and also
 * records optional back, mask and top images and a scale; any one of those images turns masking
 * on. Apps with no entry then get one generated icon that draws the app's own icon through
 * MaskedDrawable. Items are light handles whose drawables are loaded only when asked for, and
 * their ids can be passed back to loadSavedIcon.
 */
package com.raltavan.shortcuts.iconpacks.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.raltavan.shortcuts.iconpacks.IconPack;
import com.raltavan.shortcuts.iconpacks.IconPackException;
import com.raltavan.shortcuts.iconpacks.IconPackItem;
import com.raltavan.shortcuts.iconpacks.IconPackSource;
import com.raltavan.shortcuts.iconpacks.IconPackUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ApexIconPack implements IconPack {
    
    /**
     * Layers read from the appfilter. Any of the three drawables may be null, and scale stays 1.0
     * unless a scale element gave a factor.
     */
    private class Mask {
        final float scale;
        final Drawable backIcon;
        final Drawable maskIcon;
        final Drawable topIcon;
        Mask(float scale, Drawable backIcon, Drawable maskIcon, Drawable topIcon) {
            this.scale = scale;
            this.backIcon = backIcon;
            this.maskIcon = maskIcon;
            this.topIcon = topIcon;
        }
    }
    
    /**
     * Supplies the context for every PackageManager lookup and is returned as the source of every
     * item.
     */
    private final ApexIconPackSource apexIconPackSource;
    
    String label;
    String packageName;
    /**
     * Set only at the end of a successful parse; until then, each call to loadAppInfo parses
     * again.
     */
    private boolean appInfoLoaded;
    /**
     * Maps each component to the drawable names its appfilter items give. It is null until
     * loadAppInfo runs and is read only through getSuggestedDrawableNames, which loads it first.
     */
    private Map<ComponentName,Set<String>> suggestedDrawableNames;
    
    /**
     * Stays false until loadAppInfo has run, so callers must load the appfilter before reading it.
     */
    boolean maskSupported;
    /**
     * Set together with maskSupported; MaskedDrawable reads it when it draws, not when it is
     * created.
     */
    Mask mask;
    
    ApexIconPack(ApexIconPackSource apexSource, String packageName, String label) {
        this.apexIconPackSource = apexSource;
        this.packageName = packageName;
        this.label = label;
    }
    

    @Override
    public String getName() {
        return label;
    }

    @Override
    public Drawable getPackIcon() throws IconPackException {
        PackageManager pm = apexIconPackSource.context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IconPackException(e);
        }
        // Returns the pack app's own icon as PackageManager reports it.
        return appInfo.loadIcon(pm);
    }

    @Override
    public IconPackItem[] getIcons() throws IconPackException {
        PackageManager pm = apexIconPackSource.context.getPackageManager();
        // The LinkedHashSet keeps insertion order: icon_pack array entries first, then appfilter
        // names. Items don't override equals, so allIconIds keeps duplicates out, not this set.
        Set<IconPackItem> allIcons = new LinkedHashSet<IconPackItem>();
        Set<String> allIconIds = new HashSet<String>();
        // Find all icon IDs
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            Resources appResources = pm.getResourcesForApplication(appInfo);

            // Load all drawables in the icon_pack array
            int iconPackId = appResources.getIdentifier("icon_pack", "array", packageName);
            if (iconPackId != 0) {
                String[] iconNames = appResources.getStringArray(iconPackId);
                for (String iconName : iconNames) {
                    // A name repeated in the array is listed only once.
                    if (allIconIds.contains(iconName))
                        continue;
                    int iconId = appResources.getIdentifier(iconName, "drawable", packageName);
                    // Names with no matching drawable in the package are dropped without error.
                    if (iconId != 0) {
                        // Successfully loaded icon from icon_pack
                        allIconIds.add(iconName);
                        allIcons.add(loadIcon(iconName));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IconPackException(e);
        }
        // Load all drawables from suggested icons
        for (Set<String> iconNames : getSuggestedDrawableNames().values()) {
            for (String iconName : iconNames) {
                if (allIconIds.contains(iconName))
                    continue;
                // Successfully loaded icon from appfilter
                allIconIds.add(iconName);
                allIcons.add(loadIcon(iconName));
            }
        }
        
        return allIcons.toArray(new IconPackItem[allIcons.size()]);
    }

    @Override
    public IconPackItem[] getSuggestedIcons(ComponentName app)
            throws IconPackException {
        List<IconPackItem> icons = new ArrayList<IconPackItem>();
        Map<ComponentName,Set<String>> allNames = getSuggestedDrawableNames();
        // An app with appfilter entries gets exactly those icons and no masked one. The masked
        // fallback applies only to apps with no entry, for example MaskedIcon(pkg/.Main) for an
        // unlisted pkg/.Main. maskSupported is valid here because getSuggestedDrawableNames loaded
        // the file first.
        if (allNames.containsKey(app)) {
            for (String iconName : allNames.get(app)) {
                icons.add(loadIcon(iconName));
            }
        } else if (maskSupported) {
            icons.add(createMaskedIcon(app));
        }
        return icons.toArray(new IconPackItem[icons.size()]);
    }

    @Override
    public void loadSuggestedIcons(Map<ComponentName, List<IconPackItem>> apps)
            throws IconPackException {
        Map<ComponentName,Set<String>> allNames = getSuggestedDrawableNames();
        // Appends to the caller's lists in place, so items already present stay. Components with
        // no entry while masking is off are left untouched.
        for (Map.Entry<ComponentName, List<IconPackItem>> entry : apps.entrySet()) {
            if (allNames.containsKey(entry.getKey())) {
                for (String iconName : allNames.get(entry.getKey())) {
                    entry.getValue().add(loadIcon(iconName));
                }
            } else if (maskSupported) {
                entry.getValue().add(createMaskedIcon(entry.getKey()));
            }
        }
    }
    
    @Override
    public Map<ComponentName,List<IconPackItem>> getSuggestedIcons(List<ComponentName> apps)
            throws IconPackException {
        // Gives each component an empty list so that loadSuggestedIcons has a list to append to. A
        // component repeated in apps ends up as one key.
        Map<ComponentName,List<IconPackItem>> suggestions = new HashMap<ComponentName,List<IconPackItem>>();
        for (ComponentName component : apps) {
            suggestions.put(component, new ArrayList<IconPackItem>());
        }
        loadSuggestedIcons(suggestions);
        return suggestions;
    }
    
    @Override
    public IconPackItem loadSavedIcon(String id) throws IconPackException {
        // Masked ids take the form MaskedIcon(<flattened component>); any other id is treated as a
        // drawable name.
        if (id != null && id.startsWith("MaskedIcon(") && id.endsWith(")")) {
            // maskSupported is known only after the appfilter is parsed, so the load must come
            // before the check.
            loadAppInfo();
            if (!maskSupported) {
                // Thrown when a masked id is loaded but the pack declares no back, mask or top
                // image.
                throw new IconPackException("Icon pack does not support masking anymore.");
            }
            // Cuts off the 11-character prefix and the closing parenthesis, so
            // MaskedIcon(pkg/.Main) yields pkg/.Main. This reverses the masked item's getId.
            ComponentName app = ComponentName.unflattenFromString(id.substring(11, id.length() - 1));
            return createMaskedIcon(app);
        }
        return loadIcon(id);
    }
    
    /**
     * Builds a handle for the generated icon; nothing is loaded until getDrawable runs.
     */
    private IconPackItem createMaskedIcon(final ComponentName app) {
        return new IconPackItem() {
            private Drawable drawable;
            @Override
            public IconPackSource getSource() {
                return apexIconPackSource;
            }

            @Override
            public IconPack getIconPack() {
                return ApexIconPack.this;
            }

            @Override
            public String getId() {
                // loadSavedIcon turns this back into the same component by unflattening the text
                // inside the parentheses.
                return "MaskedIcon(" + app.flattenToString() + ")";
            }

            @Override
            public String getName() {
                return app.getPackageName();
            }

            @Override
            public Drawable getDrawable() throws IconPackException {
                Drawable appIcon;
                try {
                    // Looks up the icon by package name only, so the activity part of the
                    // component does not change the result. Each call loads it again and wraps it
                    // in a new MaskedDrawable.
                    appIcon = apexIconPackSource.context.getPackageManager().getApplicationIcon(app.getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("com.raltavan.shortcuts",
                            "Failed to load application icon for " + app, e);
                    throw new IconPackException("Failed to load application icon for " + app, e);
                }
                return new MaskedDrawable(appIcon);
            }
        };
    }
    
    /**
     * Handle for a named drawable in the pack. The name is both its display name and its id, and
     * resources are resolved only when getDrawable runs.
     */
    private IconPackItem loadIcon(final String name) {
        return new IconPackItem() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public Drawable getDrawable() throws IconPackException {
                try {
                    // Throws IconPackException if the pack is no longer installed or the name no
                    // longer resolves to a drawable.
                    return ApexIconPackSource.loadDrawableResource(apexIconPackSource.context, packageName, name);
                } catch (PackageManager.NameNotFoundException e) {
                    throw new IconPackException(e);
                } catch (Resources.NotFoundException e) {
                    throw new IconPackException(e);
                }
            }
            
            @Override
            public IconPackSource getSource() {
                return apexIconPackSource;
            }

            @Override
            public IconPack getIconPack() {
                return ApexIconPack.this;
            }

            @Override
            public String getId() {
                return name;
            }
        };
    }
    
    /**
     * Single way to reach the appfilter map; it makes sure loadAppInfo has run first.
     */
    private Map<ComponentName,Set<String>> getSuggestedDrawableNames() throws IconPackException {
        loadAppInfo();
        return this.suggestedDrawableNames;
    }
    
    /**
     * Parses the appfilter XML resource and fills suggestedDrawableNames, mask and maskSupported.
     * Without an appfilter resource, the map becomes empty and masking stays off. IO, XML and
     * package lookup errors are logged and rethrown as IconPackException, and appInfoLoaded stays
     * false.
     */
    private void loadAppInfo() throws IconPackException {
        if (appInfoLoaded)
            return;
        Context context = apexIconPackSource.context;
        PackageManager pm = apexIconPackSource.context.getPackageManager();
        Log.v("com.raltavan.shortcuts", "Loading appfilter.xml for " + packageName);
        XmlResourceParser appFilter = null;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            Resources appResources = pm.getResourcesForApplication(appInfo);
            int appFilterId = appResources.getIdentifier("appfilter", "xml", packageName);
            if (appFilterId == 0) {
                suggestedDrawableNames = Collections.emptyMap();
                return;
            }
            appFilter = appResources.getXml(appFilterId);
            Map<ComponentName,Set<String>> componentToIcons = new HashMap<ComponentName,Set<String>>();
            Drawable backIcon = null;
            Drawable maskIcon = null;
            Drawable topIcon = null;
            float scale = 1.0f;
            
            int event;
            // Walks every event up to END_DOCUMENT. A continue inside this do-while still jumps to
            // the while test, so a skipped item does not end the loop.
            do {
                event = appFilter.next();
                if (event == XmlPullParser.START_TAG) {
                    String elementName = appFilter.getName();
                    if ("item".equals(elementName)) {
                        // <item component="ComponentInfo{package/activity}" drawable="name"/>
                        String componentName = appFilter.getAttributeValue(null, "component");
                        // Accepts only values wrapped as ComponentInfo{...}. The 14-character
                        // prefix and the closing brace are cut off, so ComponentInfo{pkg/.Main}
                        // becomes pkg/.Main.
                        if (componentName == null || !componentName.startsWith("ComponentInfo{") || !componentName.endsWith("}"))
                            continue;
                        ComponentName app = ComponentName.unflattenFromString(
                                    componentName.substring(14, componentName.length() - 1));
                        String iconName = appFilter.getAttributeValue(null, "drawable");
                        if (iconName == null)
                            continue;
                        // Entries that name a drawable the package lacks are dropped here, which
                        // is why getIcons can list appfilter names without checking them again.
                        int iconId = appResources.getIdentifier(iconName, "drawable", packageName);
                        if (iconId == 0)
                            continue;
                        // Several items may map to one component, and the HashSet merges repeated
                        // names.
                        if (!componentToIcons.containsKey(app)) {
                            componentToIcons.put(app, new HashSet<String>());
                        }
                        componentToIcons.get(app).add(iconName);
                    } else if ("iconback".equals(elementName)) {
                        String drawableName = appFilter.getAttributeValue(null, "img1");
                        if (drawableName != null) {
                            int drawableId = appResources.getIdentifier(drawableName, "drawable", packageName);
                            if (drawableId != 0) {
                                try {
                                    // Decoded at shortcut icon size through IconPackUtils, unlike
                                    // loadIcon items, which call getDrawable on the resource
                                    // directly.
                                    backIcon = IconPackUtils.loadIconResource(context, appResources, drawableId);
                                } catch (Resources.NotFoundException e) {
                                    Log.w("com.raltavan.shortcuts", "Failed to load iconback", e);
                                }
                            }
                        }
                    } else if ("iconmask".equals(elementName)) {
                        String drawableName = appFilter.getAttributeValue(null, "img1");
                        if (drawableName != null) {
                            int drawableId = appResources.getIdentifier(drawableName, "drawable", packageName);
                            if (drawableId != 0) {
                                try {
                                    maskIcon = IconPackUtils.loadIconResource(context, appResources, drawableId);
                                } catch (Resources.NotFoundException e) {
                                    Log.w("com.raltavan.shortcuts", "Failed to load iconmask", e);
                                }
                            }
                        }
                    } else if ("iconupon".equals(elementName)) {
                        String drawableName = appFilter.getAttributeValue(null, "img1");
                        if (drawableName != null) {
                            int drawableId = appResources.getIdentifier(drawableName, "drawable", packageName);
                            if (drawableId != 0) {
                                try {
                                    topIcon = IconPackUtils.loadIconResource(context, appResources, drawableId);
                                } catch (Resources.NotFoundException e) {
                                    Log.w("com.raltavan.shortcuts", "Failed to load iconupon", e);
                                }
                            }
                        }
                    } else if ("scale".equals(elementName)) {
                        // An unparsable factor is logged, and scale keeps its previous value,
                        // which is 1.0 by default.
                        String factor = appFilter.getAttributeValue(null, "factor");
                        if (factor != null) {
                            try {
                                scale = Float.parseFloat(factor);
                            } catch (NumberFormatException e) {
                                Log.w("com.raltavan.shortcuts", "Invalid scale factor " + factor, e);
                            }
                        }
                    }
                }
            } while (event != XmlPullParser.END_DOCUMENT);
            this.suggestedDrawableNames = componentToIcons;
            // Any single layer is enough to turn masking on; a scale element alone is not.
            if (backIcon != null || maskIcon != null || topIcon != null) {
                mask = new Mask(scale, backIcon, maskIcon, topIcon);
                maskSupported = true;
                Log.v("com.raltavan.shortcuts", packageName + " supports masking");
            } else {
                Log.v("com.raltavan.shortcuts", packageName + " does not support masking");
            }
            // The pack is marked as loaded only here, after a full parse.
            appInfoLoaded = true;
        } catch (IOException e) {
            Log.e("com.raltavan.shortcuts", "Error loading appinfo", e);
            throw new IconPackException(e);
        } catch (XmlPullParserException e) {
            Log.e("com.raltavan.shortcuts", "Error loading appinfo", e);
            throw new IconPackException(e);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("com.raltavan.shortcuts", "Error loading appinfo", e);
            throw new IconPackException(e);
        } finally {
            // Closes the parser whether parsing finished or threw.
            if (appFilter != null)
                appFilter.close();
        }
    }
    

    @Override
    public IconPackSource getSource() {
        return apexIconPackSource;
    }

    @Override
    public String getId() {
        return packageName;
    }
    
    /**
     * Draws an app icon between the pack's back and top images, shrunk by mask.scale and with the
     * mask image cut out of it. It reads the enclosing pack's mask, which is set whenever
     * maskSupported is true.
     */
    public class MaskedDrawable extends Drawable {
        private Drawable icon;
        private Paint maskPaint;

        public MaskedDrawable(Drawable icon) {
            this.icon = icon;
            maskPaint = new Paint();
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            maskPaint.setAntiAlias(true);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawColor(Color.TRANSPARENT);
            
            // backIcon
            if (mask.backIcon != null) {
                mask.backIcon.setBounds(getBounds());
                mask.backIcon.draw(canvas);
            }
            
            // icon & maskIcon
            // Create a new layer to apply PorterDuff mode
            canvas.saveLayer(null, new Paint(), Canvas.ALL_SAVE_FLAG);
            // The layer saved just above keeps the DST_OUT mask in drawIcon to the app icon, so
            // the back image underneath is not erased. restore then composites the masked icon
            // over it.
            drawIcon(canvas);
            canvas.restore();
            
            // topIcon
            if (mask.topIcon != null) {
                mask.topIcon.setBounds(getBounds());
                mask.topIcon.draw(canvas);
            }
        }
        
        private void drawIcon(Canvas canvas) {
            int width = getBounds().width();
            int height = getBounds().height();
            
            // icon
            icon.setBounds(getBounds());
            // Scales about the center. With 100x100 bounds and a scale of 0.8, the canvas shifts
            // by 10 in each direction and then shrinks, so the icon covers 10 to 90.
            if (mask.scale != 1.0f) {
                canvas.save();
                canvas.translate(width * (1 - mask.scale) / 2, height * (1 - mask.scale) / 2);
                canvas.scale(mask.scale, mask.scale);
            }
            icon.draw(canvas);
            
            // maskIcon
            if (mask.maskIcon != null) {
                // Drawing through a DST_OUT layer removes the icon's pixels wherever the mask
                // image is opaque and keeps them wherever it is transparent.
                canvas.saveLayer(null, maskPaint, Canvas.ALL_SAVE_FLAG);
                // The mask is drawn while the scaled canvas is still active, so it shrinks with
                // the icon.
                mask.maskIcon.setBounds(getBounds());
                mask.maskIcon.draw(canvas);
                canvas.restore();
            }
            // Balances the save made for scaling above.
            if (mask.scale != 1.0f) {
                canvas.restore();
            }
        }

        @Override
        public int getOpacity() {
            // Returns UNKNOWN because the result's transparency depends on the pack's images.
            return PixelFormat.UNKNOWN;
        }

        @Override
        public void setAlpha(int alpha) {
            // ignore
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            // ignore
        }
    }
}
