/*
 * Builds a three-tab screen whose tab listener swaps the Quick start, Create and Support fragments
 * into R.id.main_content. A background thread feeds the quick start list first with apps and then
 * with icon-pack suggestions. Picking one of those builds a config fragment and switches to
 * Create. A finished config goes to the single launcher, the remembered one or one picked in a
 * dialog, and the view then returns to Quick start. The checkout starts in onCreate, stops in
 * onDestroy and receives activity results; its inventory and purchase flow set the Support
 * fragment's pro status.
 */
package com.raltavan.shortcuts.ui.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.config.AppPreferences;
import com.raltavan.shortcuts.iconpacks.IconPack;
import com.raltavan.shortcuts.iconpacks.IconPackException;
import com.raltavan.shortcuts.iconpacks.IconPackItem;
import com.raltavan.shortcuts.launchers.Launcher;
import com.raltavan.shortcuts.launchers.LegacyLauncher;
import com.raltavan.shortcuts.launchers.ShortcutManagerLauncher;
import com.raltavan.shortcuts.model.ActivityIcon;
import com.raltavan.shortcuts.model.ActivityTarget;
import com.raltavan.shortcuts.model.Icon;
import com.raltavan.shortcuts.model.IconPackIcon;
import com.raltavan.shortcuts.model.Shortcut;
import com.raltavan.shortcuts.model.Target;
import com.raltavan.shortcuts.ui.IconPackCache;
import com.raltavan.shortcuts.ui.ProStatus;
import com.raltavan.shortcuts.ui.QuickStartFragment;
import com.raltavan.shortcuts.ui.ShortcutConfigFragment;
import com.raltavan.shortcuts.ui.ShortcutsApplication;
import com.raltavan.shortcuts.ui.SupportFragment;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: Quick start, Create and Support tabs. A configured shortcut goes to the launcher in
 * use, and the Support tab shows the pro status that the checkout reports.
 */
public class MainActivity extends Activity implements ActionBar.TabListener,
        QuickStartFragment.QuickStartFragmentListener,
        ShortcutConfigFragment.ShortcutConfigFragmentListener,
        SupportFragment.SupportFragmentListener {

    /**
     * Tab positions follow the addTab order in onCreate. The Support tab, at position 2, falls to
     * the default branch of onTabSelected.
     */
    private static final int TAB_QUICK_START = 0;
    private static final int TAB_CREATE = 1;

    /**
     * Created once with the activity and reused on every tab switch, so the background loader and
     * the checkout callbacks always reach the same instances.
     */
    private final QuickStartFragment quickStartFragment = QuickStartFragment.newInstance();
    private final SupportFragment supportFragment = SupportFragment.newInstance();

    /**
     * The config shown by the Create tab; it is dropped when the tab is left.
     */
    private ShortcutConfigFragment configFragment;

    private AppPreferences appPreferences;
    private ActivityCheckout checkout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_config);
        appPreferences = new AppPreferences(this);

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // The first tab added becomes selected, so Quick start is shown first.
        actionBar.addTab(actionBar.newTab().setText("Quick start").setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText("Create").setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText("Support").setTabListener(this));

        loadApps(((ShortcutsApplication) getApplication()).getIconPackCache());

        // The purchase flow is created right after start so that onBuyClicked can pass
        // checkout.getPurchaseFlow(). A successful purchase sets the Support tab to ENABLED.
        checkout = Checkout.forActivity(this, ((ShortcutsApplication) getApplication()).getCheckout());
        checkout.start();
        checkout.createPurchaseFlow(new RequestListenerAdapter<Purchase>() {
            @Override
            public void onSuccess(Purchase purchase) {
                supportFragment.setProStatus(ProStatus.ENABLED);
            }
        });
        checkout.loadInventory().whenLoaded(new Inventory.Listener() {
            @Override
            public void onLoaded(Inventory.Products products) {
                // If the in-app product type is unsupported, billing is unavailable. Otherwise the
                // status follows whether the pro product is among the purchases.
                Inventory.Product product = products.get(ProductTypes.IN_APP);
                if (!product.supported) {
                    supportFragment.setProStatus(ProStatus.BILLING_NOT_AVAILABLE);
                } else if (product.isPurchased(IabConstants.PRO_PRODUCT_ID)) {
                    supportFragment.setProStatus(ProStatus.ENABLED);
                } else {
                    supportFragment.setProStatus(ProStatus.DISABLED);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the checkout can finish a purchase flow whose result arrives here.
        checkout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy, balancing the start in onCreate.
        checkout.stop();
        super.onDestroy();
    }

    /**
     * Hands the apps to the quick start list, then the icons that every icon pack suggests for them.
     */
    private void loadApps(final IconPackCache iconPackCache) {
        // The app list and the icon packs are read off the UI thread. Each result is posted back
        // with runOnUiThread so the fragments are only updated on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The apps are posted first, so the list can show before any icon pack has been
                // read.
                final ActivityInfo[] apps = iconPackCache.getApps();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        quickStartFragment.setApps(apps);
                    }
                });

                // One map is passed to every pack's loadSuggestedIcons in turn. It is posted as a
                // whole only after all packs are done.
                final Map<ComponentName, List<IconPackItem>> icons = new HashMap<ComponentName, List<IconPackItem>>();
                for (IconPack iconPack : iconPackCache.getIconPacks()) {
                    // A pack that throws IconPackException is logged and skipped; the packs after
                    // it are still read.
                    try {
                        iconPack.loadSuggestedIcons(icons);
                    } catch (IconPackException e) {
                        Log.w("com.raltavan.shortcuts", e);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        quickStartFragment.setSuggestedIcons(icons);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // configFragment is built here only when it is null. showConfig sets it before selecting
        // the tab, so a picked app arrives prefilled.
        switch (tab.getPosition()) {
            case TAB_QUICK_START:
                fragmentTransaction.replace(R.id.main_content, quickStartFragment);
                break;
            case TAB_CREATE:
                if (configFragment == null) {
                    // Creating from scratch starts at the app picker.
                    configFragment = newConfigFragment(null, null, null, ShortcutConfigFragment.ACTION_PICK_APP);
                }
                fragmentTransaction.replace(R.id.main_content, configFragment);
                break;
            default:
                fragmentTransaction.replace(R.id.main_content, supportFragment);
                break;
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Leaving Create discards the config, so the next plain visit to Create starts again at
        // the app picker.
        if (tab.getPosition() == TAB_CREATE) {
            configFragment = null;
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    private ShortcutConfigFragment newConfigFragment(Target target, Icon icon, String label, int action) {
        // When several launchers exist and none is remembered, the launcher is null: widgets are
        // then offered as false and icon protection as true.
        Launcher launcher = getLauncherInUse(getLaunchers());
        // A pinned shortcut keeps its icon, so only other launchers offer to protect it.
        ShortcutConfigFragment fragment = ShortcutConfigFragment.newInstance(
                !(launcher instanceof ShortcutManagerLauncher), launcher != null && launcher.supportsWidgets());
        // Target, icon and label may be null, as on the plain Create tab.
        fragment.setTarget(target);
        fragment.setIcon(icon);
        fragment.setLabel(label);
        fragment.setAction(action);
        return fragment;
    }

    private void showConfig(ActivityInfo activityInfo, Icon icon, int action) {
        // The target and the ActivityIcon both name the activity by package and class name.
        ComponentName componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
        // The field must be replaced before the tab change, because onTabSelected only builds a
        // blank config when it is null.
        configFragment = newConfigFragment(new ActivityTarget(componentName), icon,
                String.valueOf(activityInfo.loadLabel(getPackageManager())), action);
        getActionBar().setSelectedNavigationItem(TAB_CREATE);
    }

    @Override
    public void createIconFromActivity(ActivityInfo activityInfo) {
        showConfig(activityInfo, new ActivityIcon(1, new ComponentName(activityInfo.packageName, activityInfo.name)),
                ShortcutConfigFragment.ACTION_NONE);
    }

    @Override
    public void createIconFromIconPackItem(ActivityInfo activityInfo, IconPackItem iconPackItem) {
        showConfig(activityInfo, new IconPackIcon(1, iconPackItem), ShortcutConfigFragment.ACTION_NONE);
    }

    @Override
    public void createIconFromCamera(ActivityInfo activityInfo) {
        // There is no icon yet, so the action tells the fragment to start by taking a picture. The
        // gallery variant below works the same way.
        showConfig(activityInfo, null, ShortcutConfigFragment.ACTION_PICK_FROM_CAMERA);
    }

    @Override
    public void createIconFromGallery(ActivityInfo activityInfo) {
        showConfig(activityInfo, null, ShortcutConfigFragment.ACTION_PICK_FROM_GALLERY);
    }

    /**
     * The launchers that can take a shortcut: the platform's pinned shortcuts from API 26, and each
     * home screen app that receives the INSTALL_SHORTCUT broadcast.
     */
    private List<Launcher> getLaunchers() {
        List<Launcher> launchers = new ArrayList<Launcher>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            launchers.add(new ShortcutManagerLauncher(this));
        }

        PackageManager pm = getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Each home app becomes a LegacyLauncher. Its last argument is true when that package has
        // a receiver for INSTALL_SHORTCUT.
        for (ResolveInfo home : pm.queryIntentActivities(homeIntent, 0)) {
            Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                    .setPackage(home.activityInfo.packageName);
            Launcher launcher = new LegacyLauncher(this, home.activityInfo, home.loadIcon(pm),
                    String.valueOf(home.loadLabel(pm)), !pm.queryBroadcastReceivers(installIntent, 0).isEmpty());
            // Only launchers that report isSupported are offered.
            if (launcher.isSupported()) {
                launchers.add(launcher);
            }
        }
        return launchers;
    }

    /**
     * The only launcher, or the one the user picked before while it is still there; else null.
     */
    private Launcher getLauncherInUse(List<Launcher> launchers) {
        // With exactly one candidate, the stored choice is not consulted. With none, the loop
        // finds nothing and null is returned.
        if (launchers.size() == 1) {
            return launchers.get(0);
        }
        for (Launcher launcher : launchers) {
            // Matched against the id saved by the dialog in onShortcutConfigured. A saved launcher
            // that is gone no longer matches, so the dialog appears again.
            if (launcher.getId().equals(appPreferences.getDefaultLauncher())) {
                return launcher;
            }
        }
        return null;
    }

    @Override
    public void onShortcutConfigured(final Target target, Icon icon, String label, final boolean protectIcon,
                                     final boolean createWidget) {
        final Shortcut shortcut = new Shortcut(icon, label);
        final List<Launcher> launchers = getLaunchers();
        Launcher launcher = getLauncherInUse(launchers);
        // A known launcher gets the shortcut at once, without a dialog.
        if (launcher != null) {
            addShortcut(launcher, shortcut, target, protectIcon, createWidget);
            return;
        }

        // The dialog items follow the order of getLaunchers, so which indexes that same list. The
        // choice is saved and used directly next time.
        String[] labels = new String[launchers.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = launchers.get(i).getLabel();
        }
        new AlertDialog.Builder(this)
                .setTitle("Add the shortcut to")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appPreferences.setDefaultLauncher(launchers.get(which).getId());
                        addShortcut(launchers.get(which), shortcut, target, protectIcon, createWidget);
                    }
                })
                .show();
    }

    private void addShortcut(Launcher launcher, Shortcut shortcut, Target target, boolean protectIcon,
                             boolean createWidget) {
        // After the launcher call, the created count goes up and Quick start is selected, which
        // also drops the Create tab's config.
        launcher.addShortcut(shortcut, target, protectIcon, createWidget);
        appPreferences.increaseShortcutsCreated();
        getActionBar().setSelectedNavigationItem(TAB_QUICK_START);
    }

    @Override
    public void onShortcutConfigCanceled() {
        // Cancelling returns to Quick start the same way, discarding the config through
        // onTabUnselected.
        getActionBar().setSelectedNavigationItem(TAB_QUICK_START);
    }

    @Override
    public void onBuyClicked() {
        // whenReady defers the request until billing is ready. The result comes back through
        // onActivityResult and the purchase flow set up in onCreate.
        checkout.whenReady(new Checkout.ListenerAdapter() {
            @Override
            public void onReady(BillingRequests requests) {
                requests.purchase(ProductTypes.IN_APP, IabConstants.PRO_PRODUCT_ID, null, checkout.getPurchaseFlow());
            }
        });
    }
}
