/*
 * Hosts the app's main screen on top of a fragment manager and navigation controller inherited
 * from its base class, and routes deep-link URIs, shortcut actions and library data bundles into
 * fragments. Listeners for session and content changes are stored in static fields and registered
 * only while those fields are null, so later instances reuse the first ones. A back press passes
 * through a chain: a blocked window, the drawer, a local listener, the fragment back stack and an
 * optional global listener, and only then finishes with RESULT_BACKPRESSED. Browser redirects are
 * tracked by a lazily created BrowserRedirectManager: generateRedirectUrl registers a done URI,
 * and a later ACTION_VIEW intent carrying that URI reaches the originating fragment as an
 * onActivityResult call. Ticket inspection events show a dialog while the activity is resumed and
 * a notification otherwise.
 */
package de.rendavia.mticket;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import de.rendavia.gson.JsonElement;
import de.rendavia.gson.JsonObject;
import de.rendavia.gson.JsonPrimitive;
import de.rendavia.mticket.backend.Backend2;
import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListPagerFragment;
import de.rendavia.mticket.common.GsonFactory;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.UriUtils;
import de.rendavia.mticket.dao.ticket.TicketMetaLoader;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.TicketNotFoundException;
import de.rendavia.mticket.fragment.context.FragmentContext;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId;
import de.rendavia.mticket.fragment.web.information.ViewInformationFragment;
import de.rendavia.mticket.model.RedirectModel;
import de.rendavia.mticket.model.message.MessageModel;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.options.ServiceOptionFragment;
import de.rendavia.mticket.receiver.ConnectivityChangeReceiver;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.services.log.LogService;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.rendavia.mticket.services.sync.tickets.TicketDownloadService;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.rendavia.mticket.session.SessionHolder;
import de.rendavia.mticket.sharedprefs.ContentRequiredListener;
import de.rendavia.mticket.sharedprefs.MobileShopAuthType;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.OnSessionChangedListener;
import de.rendavia.mticket.sharedprefs.PreferenceUtils;
import de.rendavia.mticket.sharedprefs.SessionPrefs;
import de.rendavia.mticket.shortcut.ShortcutHelper;
import de.rendavia.mticket.sync.DataSyncHelper;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.rendavia.mticket.ticketinspection.TicketInspectionInfo;
import de.rendavia.mticket.ticketinspection.TicketInspectionListener;
import de.rendavia.mticket.ticketinspection.TicketInspectionRegistry;
import de.rendavia.mticket.tracking.Tracker;
import de.rendavia.mticket.utils.KeyboardUtils;
import de.rendavia.mticket.utils.LogoutCleanupTask;
import de.rendavia.mticket.view.NavigationController;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TickeosActivity extends TickeosFragmentActivity implements TicketInspectionListener, MessageActionListener, MessageDownloadListener {
    /**
     * Key for the library intents bundle, written in onSaveInstanceState and read back in onCreate
     * when the fragment state could be restored.
     */
    private static final String LIB_INTENTS_EXTRA = "de.rendavia.mticket.TickeosActivity.LIB_INTENTS";
    /**
     * Result code set when the activity was started for a result and has to be recreated
     * by the calling activity.
     */
    public static final int TICKEOS_ACTIVITY_RECREATE = 195935983;
    /**
     * Set just before the activity finishes through a back press, so a caller that started it for
     * a result can tell this exit apart from TICKEOS_ACTIVITY_RECREATE.
     */
    public static final int RESULT_BACKPRESSED = 3;
    private static final String CONTEXT_EXTRA = "de.rendavia.mticket.TickeosActivity.CONTEXT";
    /**
     * Static, and created only while null, so the listener registered by the first instance stays
     * registered for later instances and its callbacks use that first instance as their context.
     */
    private static OnSessionChangedListener sessionChangedListener;
    private static ContentRequiredListener contentRequiredListener;

    /**
     * Boolean extra that can be added to the intent that launches the TickeosActivity
     * to customize the back press behavior of the Activity.
     * If this extra is set, the globalBackPressedListener will <b>not</b> be called
     * when an onBackPressed system event is detected.
     */
    public static final String NO_BACK_LISTENER_EXTRA = TickeosActivity.class.getName() + ".NO_BACK_LISTENER";

    /**
     * Extra under which the saved browser data is passed back to the fragment
     * that initiated a browser redirect.
     */
    public static final String DATA_EXTRA = TickeosActivity.class.getName() + ".DATA";



    private TicketInspectionRegistry ticketInspectionRegistry;
    /**
     * Set in onCreate to false when the launching intent carries NO_BACK_LISTENER_EXTRA as true;
     * it decides whether globalBackPressedListener is consulted.
     */
    private boolean handlesGlobalBackPress;


    /**
     * The two listener kinds read the return value in opposite ways in onBackPressed: for the
     * local listener true means the press was handled and stops further processing; for the global
     * listener false cancels finishing and true lets the activity finish.
     */
    public interface OnBackPressedListener {
        boolean onBackPressed();
    }
    /**
     * Shared by all instances through setOnBackPressedListener; asked only after the local
     * listener and the fragment back stack have not handled the press.
     */
    private static OnBackPressedListener globalBackPressedListener;
    /**
     * Per-instance listener set and cleared by setLocalOnBackPressedListener and
     * unsetLocalOnBackPressedListener; asked before the fragment back stack is popped.
     */
    private OnBackPressedListener localBackPressedListener;

    /**
     * Public mutable list, filled once by the static initializer below with three fragment names;
     * the initial capacity of 3 matches that count.
     */
    public static final List<String> fragmentNames = new ArrayList<String>(3);

    static {
        fragmentNames.add("SummaryFragment");
        fragmentNames.add("PurchaseConfirmationLoginFragment");
        fragmentNames.add("BrowserInteractionFragment");
    }

    /**
     * True from onResumeFragments until onPause; onTicketInspectionInProgress uses it to choose
     * between an in-app dialog and a system notification.
     */
    private boolean resumed;
    /**
     * When true, the next onResumeFragments refreshes the fragment context and all fragments once,
     * then clears the flag.
     */
    private boolean pendingContextRefresh = false;

    private BrowserRedirectManager browserRedirectManager;
    /**
     * Makes sure only the first progress callback of an inspection shows a dialog or notification;
     * onTicketInspectionFinished resets it.
     */
    private boolean inspectionNotified = false;
    private AlertDialog ticketInspectionDialog;
    private AlertDialog errorDialog;
    private ConnectivityChangeReceiver connectivityChangeReceiver;

    /**
     * Registers a {@link ContentRequiredListener} at {@link SessionPrefs} which stops the
     * manifest sync and starts a new sync when content is required.
     */
    private void addDynamicContentRequiredListener() {
        // The static field makes this a once-per-process registration, even when the activity is
        // created again.
        if (contentRequiredListener == null) {
            contentRequiredListener = new ContentRequiredListener() {
                @Override
                public void onContentRequired(boolean isContentRequired) {
                    // The listener may be called from any thread, so stopping the service and
                    // starting the sync are posted to the UI thread.
                    TickeosActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The running manifest sync is stopped before a new sync is started
                            // through DataSyncHelper.
                            ManifestSyncService.stop(TickeosActivity.this.getApplicationContext());
                            DataSyncHelper.startSync(TickeosActivity.this.getApplicationContext(), true, true);
                        }
                    });
                }
            };
            SessionPrefs.addContentRequiredListener(contentRequiredListener);
        }
    }

    /**
     * Registers a static session listener once per process: on logout it runs LogoutCleanupTask in
     * the background and asks for the options menu to be rebuilt; login events are ignored.
     */
    private void addOnSessionChangedListener() {
        if (sessionChangedListener == null) {
            sessionChangedListener = new OnSessionChangedListener() {

                @SuppressLint("NewApi")
                @Override
                public void onUserLoggedOut() {
                    LogoutCleanupTask task = new LogoutCleanupTask(TickeosActivity.this.getApplicationContext());
                    // THREAD_POOL_EXECUTOR runs the cleanup in parallel with other AsyncTasks
                    // rather than queuing it on the default serial executor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    TickeosActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Invalidating the menu makes onCreateOptionsMenu run again, now in
                            // the logged-out state.
                            invalidateOptionsMenu();
                        }
                    });

                }

                @Override
                public void onUserLoggedIn() {
                }
            };
            SessionPrefs.addOnSessionChangedListener(sessionChangedListener);
        }
    }

    /**
     * Closes the fullscreen message dialog built in upDateMessagesView; nothing happens when no
     * dialog exists or it is already hidden.
     */
    @Override
    public void notifyMessageFullscreenDialogCancelClick() {
        if (fullscreenMessageDialog != null) {
            if (fullscreenMessageDialog.isShowing())
                fullscreenMessageDialog.dismiss();
        }
    }
    @Override
    public void notifyMessageInlineDialogCancelClick() {
    }

    /**
     * Opens the link in any activity that handles ACTION_VIEW for it; a null link only shows a
     * short error toast.
     */
    @Override
    public void notifyMessageOpenStoreLinkClicked(String link) {
        if(link != null) {
            Intent callBrowserIntent = new Intent();
            callBrowserIntent.setAction(Intent.ACTION_VIEW);
            callBrowserIntent.setData(Uri.parse(link));
            startActivity(callBrowserIntent);
        } else {
            Toast.makeText(this,"Link Uri ERROR" , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void notifyMessageOpenWebLinkClicked(String link) {
        if(link != null) {
            // The caption comes from a string resource, and the fragment is added under the tag
            // ViewInformationFragment.
            final String CAPTION_INFORMATION = getResources().getString(R.string.E1);
            getEosFragmentManager().addFragment(new ViewInformationFragment(link,CAPTION_INFORMATION),null,true,"ViewInformationFragment") ;
        } else {
            Toast.makeText(this,"Link Uri ERROR" , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles results for request codes that fit into 16 bits and sends all others to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The support library packs a fragment index into the upper 16 bits of request codes
        // started from fragments; such codes fail this mask test and go to super. For example,
        // 0x1001D masks to 0x1D, which differs, while 29 masks to 29 and stays here.
        if ((requestCode & 0xffff) != requestCode) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Only request code 29 is forwarded; other 16-bit codes are dropped here without reaching
        // super.
        switch (requestCode) {
            case 29:
                // pass the result on to the topmost fragment
                forwardOnActivityResultToFragment(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Treats the last entry of the support fragment list as the topmost fragment; a null or empty
     * list means the result is discarded.
     */
    public void forwardOnActivityResultToFragment(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            fragments.get(fragments.size() - 1).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();

        // A window marked FLAG_NOT_TOUCHABLE is treated as locked, so back presses are ignored as
        // well as touches.
        boolean blockKeys = (attrs.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
        if (blockKeys) {
            // ignore key presses
            return;
        }
        // A false return from the drawer handler ends processing here, so no fragment is popped
        // and the activity stays open.
        if (!onDrawerBackPressed()) {
            return;
        }

        if (localBackPressedListener != null && localBackPressedListener.onBackPressed()) {
            return;
        }

        // Pops one entry from the custom fragment back stack; the activity finishes only after
        // that stack is empty.
        if (eosFragmentManager.getBackStackCount() > 0) {
            eosFragmentManager.popBackStack();
            return;
        }

        // Skipped entirely when the launching intent disabled the global listener; with no
        // listener set, the activity finishes.
        if (handlesGlobalBackPress) {
            if (globalBackPressedListener != null && !globalBackPressedListener.onBackPressed()) {
                return;
            }
        }
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_BACKPRESSED.
        setResult(RESULT_BACKPRESSED);
        super.onBackPressed();
    }

    /**
     * Sets up the window, theme, restored or fresh state, static listeners and the connectivity
     * receiver, then handles a stored voucher link, the intent URI and shortcut actions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        DataSyncHelper.init(this);

        // The theme must be set before super.onCreate, which creates the views and restores
        // fragments with it.
        setTheme(KeyboardUtils.getThemeResId(this));

        super.onCreate(savedInstanceState);

        getEosFragmentManager().setReady(false);

        if (savedInstanceState != null) {
            // When the fragment manager cannot restore its state, the whole bundle is ignored and
            // the start is handled like a fresh launch below.
            if (eosFragmentManager.restoreState(savedInstanceState)) {

                // The redirect manager is rebuilt only when it had saved state; otherwise
                // generateUriPair creates it lazily.
                if (BrowserRedirectManager.hasSavedState(savedInstanceState)) {
                    browserRedirectManager = new BrowserRedirectManager(this, getEosFragmentManager());
                    browserRedirectManager.restoreState(savedInstanceState);
                }

                Bundle libDataBundle;
                if ((libDataBundle = savedInstanceState.getBundle(LIB_INTENTS_EXTRA)) != null) {
                    DataSyncHelper.restoreLibIntents(libDataBundle);
                }
            } else {
                savedInstanceState = null; // ignore bundle
            }
        }

        if (savedInstanceState == null) {
            // On a fresh start a missing library bundle is replaced by an empty one, so
            // handleLibData always runs with the true flag, unlike onNewIntent, which skips a
            // missing bundle.
            Bundle bundleExtra = getIntent().getBundleExtra("de.rendavia.mticket.TickeosLibrary.DATA");
            if (bundleExtra == null) {
                bundleExtra = new Bundle();
            }
            DataSyncHelper.handleLibData(this, bundleExtra, true);
        }

        handlesGlobalBackPress = !getIntent().getBooleanExtra(NO_BACK_LISTENER_EXTRA, false);

        addOnSessionChangedListener();
        addDynamicContentRequiredListener();

        // Registered on the application context and unregistered in onDestroy, which also nulls
        // the field so a later call does not unregister twice.
        final IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityChangeReceiver = new ConnectivityChangeReceiver();
        getApplicationContext().registerReceiver(connectivityChangeReceiver, filter);

        if (Build.VERSION.SDK_INT >= 21) {
            Backend2.getInstance();
        }
        // A voucher link stored in preferences is consumed once: it is removed before being
        // handled, so the next onCreate does not handle it again.
        String linkUriString = PreferenceUtils.getString(this, MobileShopPrefKey.VOUCHER_LINK_URI, null);
        if(linkUriString != null ) {
            Uri deepLinkUri = Uri.parse(linkUriString);
            PreferenceUtils.remove(this.getApplicationContext(), MobileShopPrefKey.VOUCHER_LINK_URI);
            handleIntentUri(deepLinkUri);
        }

        handleIntentUri(getIntent().getData());
        startAppShortcuts();

    }

    /**
     * Looks for a path segment equal to the voucher path string resource; on a match it prepares
     * the URI, logs an error and shows a long toast, then returns. URIs without the segment are
     * not acted on, and a null URI is only logged.
     */
    private void handleIntentUri(Uri intentUri) {
        if (intentUri != null) {
            final String VOUCHER_LINK_PATH = getResources().getString(R.string.h3);
            boolean vcouherPath = false;
            for (String pathSegment : intentUri.getPathSegments()) {
                if (VOUCHER_LINK_PATH.equals(pathSegment)) {
                    vcouherPath = true;
                    break;
                }
            }
            if (vcouherPath) {
                UriUtils.prepareVoucherUri(intentUri);
                Backend2.getInstance();
                Backend2.getInstance();
                LogCat.e("TickeosActivity", "handleIntentUri product voucher feature is missing");
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.g3), Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            LogCat.e("TickeosActivity", "handleIntentUri IntentUri == null");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.e, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases everything tied to this instance; the manifest, ticket sync and download services
     * are stopped on every destroy, including configuration changes.
     */
    @Override
    public void onDestroy() {
        if (ticketInspectionRegistry != null) {
            // removes the registered <code>TicketInspectionListener</code>
            ticketInspectionRegistry.unregister(this, this);
        }
        if (connectivityChangeReceiver != null) {
            getApplicationContext().unregisterReceiver(connectivityChangeReceiver);
            connectivityChangeReceiver = null;
        }
        ManifestSyncService.stop(getApplicationContext());
        TicketSyncService.stop(getApplicationContext());
        TicketDownloadService.stop(getApplicationContext());
        if (fullscreenMessageDialog != null) {
            if (fullscreenMessageDialog.isShowing())
                fullscreenMessageDialog.dismiss();
        }
        if (ticketInspectionDialog != null) {
            if(ticketInspectionDialog.isShowing())
                ticketInspectionDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Re-enables navigation and clears the loading state of a visible product fragment of either
     * kind found under the tag ProductFragment. A new error dialog is shown and tracked only when
     * none is showing, so repeated errors do not stack dialogs.
     */
    @Override
    public void onErrorOccurred(HttpResponseStatus response) {
        navigationController.setEnabled(true);

        if (eosFragmentManager != null) {
            Fragment f = eosFragmentManager.findFragment("ProductFragment");
            if (f != null && f.isVisible()) {
                if (f instanceof ProductFragment) {
                    ((ProductFragment) f).setLoading(false);
                } else if (f instanceof ExternalProductFragment) {
                    ((ExternalProductFragment) f).setLoading(false);
                }
            }
        }

        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = ErrorDialogs.createDialogBuilder(this, response).show();
            Tracker.getInstance().trackErrorEvent("global", ErrorDialogs.getErrorMessage(this, response, null).toString() );
        }

    }

    @Override
    public void onMessageDownloadFailed() {
    }

    @Override
    public void onMessageDownloadNoChanges() {
        upDateMessagesView();
    }
    @Override
    public void onMessageDownloadSuccessful() {
        upDateMessagesView();
    }

    private Dialog fullscreenMessageDialog;

    /**
     * Shows the first message of the dialog_launch list and the first message of the
     * fullscreen_launch list; a null or empty list shows nothing for that kind.
     */
    private void upDateMessagesView() {
        MessageManager.getInstance();
        List<MessageModel> dialogMessages = MessageManager.getMessages(this, "dialog_launch");
        if (dialogMessages != null && dialogMessages.size() != 0) {
            MessageViewHelper messageViewHelper = new MessageViewHelper();
            messageViewHelper.setListener(this);
            messageViewHelper.showDialog(this, dialogMessages.get(0));
        }
        MessageManager.getInstance();
        List<MessageModel> fullscreenMessages = MessageManager.getMessages(this, "fullscreen_launch");
        if (fullscreenMessages != null && fullscreenMessages.size() != 0) {
            // A fullscreen dialog from an earlier call is dismissed before the field is replaced,
            // so only one stays on screen.
            if (fullscreenMessageDialog != null) {
                fullscreenMessageDialog.dismiss();
            }
            fullscreenMessageDialog = new Dialog(this, R.style.a);
            fullscreenMessageDialog.setCancelable(true);
            fullscreenMessageDialog.show();
            LinearLayout messageLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.y0, null);
            fullscreenMessageDialog.setContentView(messageLayout);
            MessageViewHelper messageViewHelper = new MessageViewHelper();
            messageViewHelper.setListener(this);
            messageViewHelper.showFullscreen(this, fullscreenMessages.get(0), messageLayout);
        }
    }

    /**
     * For ACTION_VIEW, the URI is checked for a voucher path and then matched against registered
     * browser redirects. Any other action is first tried as a shortcut action, and only when it is
     * none is the library data bundle handled.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            handleIntentUri(intent.getData());
            if (browserRedirectManager != null) {
                Uri data = intent.getData();
                BrowserRedirectManager.RedirectEntry uriPair = browserRedirectManager.findRedirect(data);
                if (uriPair != null) {
                    // The reference can yield null, and the fragment must still be attached,
                    // before it can receive the redirect result.
                    Fragment fragment = uriPair.fragmentReference.get();
                    if (fragment != null && fragment.isAdded()) {
                        Intent doneIntent = new Intent();
                        doneIntent.putExtra(TickeosActivity.DATA_EXTRA, uriPair.savedData);
                        doneIntent.setData(data);
                        // The result code is derived from the returned URI, and the saved browser
                        // data travels under DATA_EXTRA together with that URI.
                        int resultCode = BrowserRedirectManager.getResultCode(data);
                        fragment.onActivityResult(uriPair.requestCode, resultCode, doneIntent);
                    }
                }
            }
        } else if (!updateAppShortcuts(intent)) {
            Bundle bundleExtra = intent.getBundleExtra("de.rendavia.mticket.TickeosLibrary.DATA");
            if (bundleExtra != null) {
                DataSyncHelper.handleLibData(this, bundleExtra, false);
            }
        }
    }

    /**
     * Focus is cleared first so a focused input does not keep the keyboard state. Each item either
     * adds its fragment under a tag or, when a fragment with that tag exists but is hidden,
     * returns to it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }

        int itemId = item.getItemId();
        if (itemId == R.id.J1) {
            Fragment fragment = eosFragmentManager.findFragment("InfoOptionFragment");
            if (fragment == null) {
                eosFragmentManager.addFragment(new InfoOptionFragment(),null, true,"InfoOptionFragment");
            } else {
                if(!fragment.isVisible())
                    eosFragmentManager.returnToFragment("InfoOptionFragment");
            }
            return true;
        }
        if (itemId == R.id.L1) {
            Fragment fragment = eosFragmentManager.findFragment("ServiceOptionFragment");
            if (fragment == null) {
                eosFragmentManager.addFragment(new ServiceOptionFragment(),null,true, "ServiceOptionFragment" );
            } else {
                if(!fragment.isVisible())
                    eosFragmentManager.returnToFragment("ServiceOptionFragment");
            }
            return true;
        }
        if (itemId == R.id.I1) {
            // When no fragment is found under this tag, the whole stack is popped and a new
            // product list pager becomes the root, with its origin argument set to direct.
            Fragment fragment = eosFragmentManager.findFragment("ProductListFragment");
            if (fragment == null) {
                // pop all fragments
                eosFragmentManager.popAllFragments();
                Backend2.getInstance();
                Backend2.getInstance();
                EosFragment productListFragment = new ProductListPagerFragment();
                productListFragment.initArguments().putString("origin", "direct");
                getEosFragmentManager().setRootFragment(productListFragment, "ProductListPagerFragment");
            } else {
                if(!fragment.isVisible())
                    eosFragmentManager.returnToFragment("ProductListFragment");
            }

            return true;
        }
        // This item only pops all fragments, leaving whatever root fragment remains.
        if (itemId == R.id.K1) {
            // pop all fragments
            eosFragmentManager.popAllFragments();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Pausing the fragment manager here and resuming it in onResumeFragments keeps fragment
     * transactions from being committed while the activity is not resumed.
     */
    @Override
    public void onPause() {
        resumed = false;
        eosFragmentManager.setPaused(true);
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        upDateMessagesView();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        resumed = true;
        eosFragmentManager.setPaused(false);

        // Transactions queued while paused are committed once fragments can be resumed again.
        eosFragmentManager.commitPendingTransactions();
        if (pendingContextRefresh) {
            pendingContextRefresh = false;
            FragmentContext.from(this).refresh();
            eosFragmentManager.refreshFragments();
        }
    }

    /**
     * Fragment state and library intents are written first and the fragment manager is paused,
     * because no transaction may be committed after state is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        eosFragmentManager.saveState(outState);
        eosFragmentManager.setPaused(true);

        Bundle libIntentBundle = DataSyncHelper.getLibIntentsBundle();
        outState.putBundle(LIB_INTENTS_EXTRA, libIntentBundle);

        // When the manager asks for its state to be discarded, the redirect state and the
        // superclass state are written to a fresh bundle instead of the one passed in.
        if (eosFragmentManager.shouldDiscardState()) {
            outState = new Bundle();
        }

        if (browserRedirectManager != null) {
            browserRedirectManager.saveState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Each start stores the current time in milliseconds, as a decimal string, as the new session
     * id in the PREFERENCE file. It then starts a sync, listens for message downloads until
     * onStop, and starts LogService 15000 ms later.
     */
    @Override
    public void onStart() {
        MessageManager.getInstance();

        // Generate new session ID on each start
        SharedPreferences messagePreferences = this.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        Long tsLong = System.currentTimeMillis();
        String ts = tsLong.toString();
        messagePreferences.edit().putString("SESSION_ID", ts).apply();

        DataSyncHelper.startSync(this, true, false);
        DataSyncHelper.addListener((MessageDownloadListener) this);

        // Created in onStart on the main thread, so the delayed start of LogService runs on the
        // main looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogService.start(TickeosActivity.this.getApplicationContext());
            }
        }, 15000L);
        Backend2.getInstance();
        Backend2.getInstance();
        super.onStart();
    }

    @Override
    public void onStop() {
        DataSyncHelper.removeListener((MessageDownloadListener) this);
        super.onStop();
    }

    /**
     * Hides the inspection dialog on the UI thread, cancels the notification with id 205 used by
     * showTicketInspectionNotification, and resets the flag so the next inspection is announced
     * again.
     */
    public void onTicketInspectionFinished() {

        if(ticketInspectionDialog!=null){
            TickeosActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ticketInspectionDialog.hide();
                }
            });
        }

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
        managerCompat.cancel(205);

        inspectionNotified = false;
    }

    /**
     * Only the first progress call of an inspection loads the inspected tickets from the database;
     * the first one, or null when the list is empty, decides the text of the dialog or
     * notification.
     */
    @Override
    public void onTicketInspectionInProgress(TicketInspectionInfo info) {

        if (!inspectionNotified) {

            List<BaseTicketMeta> inspectedTicketList =
                    new TicketMetaLoader(this, DatabaseProvider.getInstance(this)).loadInspectedTickets();
            final BaseTicketMeta inspectedTicket = inspectedTicketList.size() > 0 ? inspectedTicketList.get(0) : null;

            if (resumed) {

                showTicketInspectionDialog(inspectedTicket);

            } else {

                showTicketInspectionNotification(inspectedTicket);
            }
        }

        // Set on every call, so further progress callbacks stay silent until
        // onTicketInspectionFinished.
        inspectionNotified = true;

    }

    /**
     * Saved credentials are cleared unless the session is anonymous; unlike onErrorOccurred, the
     * 401 dialog is shown without checking for a dialog already on screen.
     */
    @Override
    public void onUserAuthentificationWrong() {
        if (SessionPrefs.getAuthType(this) != MobileShopAuthType.ANONYMOUS) {
            SessionPrefs.clearCredentials(this);
        }
        ErrorDialogs.createDialogBuilder(this, new HttpResponseStatus(401)).show();
        Tracker.getInstance().trackErrorEvent("global", ErrorDialogs.getErrorMessage(this, new HttpResponseStatus(401), null).toString() );
    }

    /**
     * With a known ticket the dialog gets an extra button that opens it by purchase id, and a
     * missing ticket is only logged. The dialog is kept in a field so later inspection events and
     * onDestroy can hide it.
     */
    private void showTicketInspectionDialog(BaseTicketMeta inspectedTicket) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "";
        if(inspectedTicket != null) {

            final String purchaseId = inspectedTicket.getPurchaseId();

            message = getString(R.string.t0);

            builder.setNeutralButton(R.string.v0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    try {
                        TickeosTicketActivity.showTicket(TickeosActivity.this, purchaseId);
                    } catch (TicketNotFoundException e) {
                        LogCat.e("TickeosActivity", "Ticket " + purchaseId + " not found.");
                    }
                }
            });

        } else {
            message = getString(R.string.u0);
        }

        builder.setTitle(R.string.w0)
                .setMessage(message)
                .setPositiveButton(R.string.l0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ticketInspectionDialog.dismiss();
                    }
                });

        ticketInspectionDialog = builder.create();
        ticketInspectionDialog.show();
    }

    /**
     * With a known ticket the notification opens the ticket activity with the purchase id as the
     * ticket extra; otherwise it opens this activity.
     */
    private void showTicketInspectionNotification(BaseTicketMeta inspectedTicket) {
        Intent intent;
        String notificationMessage;
        if (inspectedTicket != null) {
            intent = new Intent(this, TickeosTicketActivity.class);
            intent.putExtra("ticket", inspectedTicket.getPurchaseId());
            notificationMessage = getString(R.string.t0);
        } else {
            intent = new Intent(this, TickeosActivity.class);
            notificationMessage = getString(R.string.u0);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent that already
        // exists gets the new extras instead of a second one being created.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.b)
                .setContentTitle(getString(R.string.w0))
                .setContentText(notificationMessage)
                .setContentIntent(pendingIntent)
                .build();

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
        // Id 205 is the same id cancelled in onTicketInspectionFinished, so a new notification
        // replaces an older one.
        managerCompat.notify(205, notification);
    }

    /**
     * Registers browser data for the given done URI so that a redirect can be mapped to the
     * fragment which initiated it.
     * <p>
     * The redirect manager has to exist already, see {@link #generateUriPair()}.
     */
    public void putBrowserData(Uri uriPair, Fragment fragment, int requestCode, Parcelable savedData) {
        browserRedirectManager.putBrowserData(uriPair, fragment, requestCode, savedData);
    }

    /**
     * Removes registered browser data for the done URI of the given intent
     */
    public void removeDoneUri(Intent data) {
       if(browserRedirectManager != null) {
           browserRedirectManager.removeDoneUri(data);
        }
    }
    /**
     * Removes registered browser data for a given done URI
     */
    public void removeDoneUri(Uri doneUri) {
       if(browserRedirectManager != null) {
           browserRedirectManager.removeDoneUri(doneUri);
        }
    }
    /**
     * Builds the redirect URL and appends the parameters defined on the backend
     * (the done URI and the session id).
     */
    public Uri generateRedirectUrl(RedirectModel redirect, Fragment fragment, int requestCode, Parcelable savedData) {
        final String BROWSER_DONE_URL_KEY = "browser_done_url";
        final String SESSION_ID_KEY = "session_id";

        Uri baseRedirect = Uri.parse(redirect.getUrl());
        Uri.Builder builder = baseRedirect.buildUpon();

        JsonObject params = redirect.getParams();
        if (!GsonFactory.isEmpty(params)) {
            Uri doneUri = null;
            for (Map.Entry<String, JsonElement> entrySet : params.entrySet()) {
                JsonElement jsonElement = entrySet.getValue();
                // Objects, arrays and JSON null are skipped with a warning, because only
                // primitives can be read as strings here.
                if (!(jsonElement instanceof JsonPrimitive)) {
                    LogCat.w("TickeosActivity", "ignoring invalid value: " + jsonElement);
                    continue;
                }
                String str = jsonElement.getAsString();
                if (BROWSER_DONE_URL_KEY.equals(str)) {
                    if (doneUri == null) {
                        doneUri = generateUriPair().getDoneUri();
                        putBrowserData(doneUri, fragment, requestCode, savedData);
                    }
                    builder.appendQueryParameter(entrySet.getKey(), doneUri.toString());
                } else if (SESSION_ID_KEY.equals(str)) {
                    String sessionId = SessionHolder.getInstance().getSessionId();
                    // Without a session the parameter is left out rather than appended empty.
                    if (sessionId != null) {
                        builder.appendQueryParameter(entrySet.getKey(), sessionId);
                    }
                } else {
                    LogCat.w("TickeosActivity", "ignoring unknown value: " + jsonElement);
                }
            }
        }

        return builder.build();
    }

    /**
     * Calls {@link de.rendavia.mticket.BrowserRedirectManager#generateUriPair()} and
     * returns the generated result. If no redirect manager was initialized
     * this method will do that.
     *
     * @see de.rendavia.mticket.BrowserRedirectManager#generateUriPair()
     */
    public BrowserRedirectManager.UriPair generateUriPair() {
        // Lazy creation lets generateRedirectUrl work before any redirect state exists.
        if (browserRedirectManager == null) {
            browserRedirectManager = new BrowserRedirectManager(this, getEosFragmentManager());
        }
        return browserRedirectManager.generateUriPair();
    }

    public EosFragmentManager getEosFragmentManager() {
        return eosFragmentManager;
    }

    public NavigationController getNavigationController() {
        return navigationController;
    }

    /**
     * When started for a result, the caller is told through TICKEOS_ACTIVITY_RECREATE to recreate
     * it; a top-level activity calls recreate(); an activity embedded in a parent is finished and
     * restarted with the same intent, with transition animations suppressed around each step.
     */
    @SuppressLint("NewApi")
    public void recreateActivity() {
        if (getCallingActivity() != null) {
            setResult(TICKEOS_ACTIVITY_RECREATE);
            finish();
        } else if (getParent() == null) {
            recreate();
        } else {
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    public void setLocalOnBackPressedListener(OnBackPressedListener listener) {
        this.localBackPressedListener = listener;
    }
    /**
     * Clears only when the given listener is the one currently set, so one fragment cannot remove
     * a listener that another fragment set later.
     */
    public void unsetLocalOnBackPressedListener(OnBackPressedListener listener) {
        if (listener ==  localBackPressedListener) {
            this.localBackPressedListener = null;
        }
    }

    /**
     * Static, so the listener applies to all instances that were not launched with
     * NO_BACK_LISTENER_EXTRA.
     */
    public static void setOnBackPressedListener(OnBackPressedListener listener) {
        globalBackPressedListener = listener;
    }

    private void startAppShortcuts() {
       updateAppShortcuts(getIntent());
    }

    /**
     * Updates the launcher shortcuts and handles a shortcut action of the given intent.
     *
     * @return true if the intent action was a shortcut action
     */
    private boolean updateAppShortcuts(Intent intent) {

        ShortcutHelper.updateShortcuts(this.getApplicationContext());

        if (!(intent.getAction() == null)) {
            // An action containing MYTICKET carries the purchase id after the first colon, for
            // example MYTICKET:ABC opens ticket ABC; if no such ticket exists, the dashboard is
            // shown instead.
            if (intent.getAction().contains("MYTICKET")) {
                try {
                    TickeosTicketActivity.showTicket(this.getApplicationContext(), intent.getAction().split(":")[1]);
                } catch (TicketNotFoundException e) {
                    // could not find ticket
                    getEosFragmentManager().showFragment(new DashboardFragment(),"DashboardFragment");
                }
                return true;
            } else if (intent.getAction().equals("TICKETLIST")) {
                TickeosLibrary.showTicketListScreen(this, TicketListTabId.VALID);
                return true;
            } else if (intent.getAction().equals("PRODUCTLIST")) {
                Backend2.getInstance();
                TickeosLibrary.showProductListScreen(this, false);
                return true;
            }
        }

        return false;
    }


}
