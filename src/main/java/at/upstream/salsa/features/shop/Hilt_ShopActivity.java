/*
 * Base activity that connects the shop activity to Hilt. The constructor registers a
 * context-available listener, and that listener injects the activity's fields once through the
 * generated component. The component manager is created lazily behind a lock and backs
 * generatedComponent(). When the application is a GeneratedComponentManager, onCreate takes the
 * saved-state holder from that manager and onDestroy clears it. ViewModels are built through
 * Hilt's activity factory, which is given the superclass's default factory.
 */
package at.upstream.salsa.features.shop;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.salsa.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ShopActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the unlocked first check in componentManager() sees a fully built manager,
     * or null, and never a half-built one.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    public SavedStateHandleHolder retainedComponentManager;

    /**
     * Set before injection runs, so later context-available callbacks do not inject a second time.
     */
    public boolean injected = false;

    public Hilt_ShopActivity() {
        // Registered in the constructor because the listener must exist before the activity's
        // creation dispatches context availability; injection therefore happens during
        // super.onCreate.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectShopActivity();
            }
        });
    }

    private void initHiltComponent() {
        // With any other application class this is skipped and retainedComponentManager stays
        // null, which is the case onDestroy guards against.
        if (getApplication() instanceof GeneratedComponentManager) {
            retainedComponentManager = componentManager().getSavedStateHandleHolder();
            if (retainedComponentManager.isInvalid()) {
                retainedComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Fast path without the lock. The second check inside the lock keeps two racing threads
        // from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Creates a new component manager to be stored in this activity.*/
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectShopActivity() {
        // The flag flips before the inject call, so a re-entrant call made during injection
        // returns without injecting again.
        if (!injected) {
            injected = true;
            ((ShopActivityInjector) generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModel lookups for this activity go through Hilt's factory, which receives the
        // superclass factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the listener has already injected the fields by the time
        // the holder is fetched.
        initHiltComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if onCreate never ran or the application is not a GeneratedComponentManager.
        if (retainedComponentManager != null) {
            retainedComponentManager.clear();
        }
    }
}
