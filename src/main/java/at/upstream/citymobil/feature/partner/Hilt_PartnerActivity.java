/*
 * Hilt base activity for PartnerActivity that sets up dependency injection and view-model support.
 * A listener registered in the constructor calls inject once a context is available. inject
 * fetches the activity component through the lazily created component manager and passes this
 * activity to it via PartnerActivityInjector. onCreate then prepares the SavedStateHandleHolder,
 * and onDestroy clears it.
 */
package at.upstream.citymobil.feature.partner;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.core.common.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PartnerActivity extends BaseActivity
    implements GeneratedComponentManagerHolder {

    /**
     * Volatile, so the double-checked locking in componentManager only ever sees a fully built
     * manager.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Guards inject, so the component injects this activity at most once no matter how often
     * inject is called.
     */
    public boolean injected = false;

    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_PartnerActivity() {
        // Registered in the constructor, so the listener is in place before the activity receives
        // its context.
        initOnContextAvailableListener();
    }

    private void initOnContextAvailableListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // The holder is set only when the application is a GeneratedComponentManager. Otherwise it stays null, hence
        // the check in onDestroy.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            if (savedStateHandleHolder.isInvalid()) {
                // Only an invalid holder receives the default view-model creation extras; a valid
                // holder keeps what it already has.
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    @Override
    public final ActivityComponentManager componentManager() {
        // The unsynchronized read skips the lock once the manager exists. The second read inside
        // the lock stops two racing threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager.
     */
    public ActivityComponentManager createComponentManager() {
        // Overridable creation step, called at most once by componentManager.
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((PartnerActivityInjector) generatedComponent()).inject((PartnerActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models are created by Hilt's activity factory,
        // with the superclass factory passed along to it.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because setting up the holder reads the application and the
        // default creation extras.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the application was not a GeneratedComponentManager at onCreate.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
