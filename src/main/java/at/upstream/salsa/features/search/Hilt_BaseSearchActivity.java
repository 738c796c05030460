/*
 * Hilt base activity for BaseSearchActivity: the constructor registers a context listener that
 * calls inject, which casts the lazily built component to BaseSearchActivityInjector and injects
 * once. When the application is a GeneratedComponentManager, onCreate then prepares the
 * saved-state holder and default creation extras for view models, and onDestroy clears that
 * holder. componentManager is created under a lock and shared by generatedComponent, the
 * view-model setup and injection.
 */
package at.upstream.salsa.features.search;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_BaseSearchActivity extends androidx.appcompat.app.AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_BaseSearchActivity() {
        // Registered in the constructor so injection is driven by context availability rather than
        // by onCreate.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Stays null unless initViewModelCreationExtras found a GeneratedComponentManager application;
     * onDestroy checks for that.
     */
    public dagger.hilt.android.internal.managers.SavedStateHandleHolder viewModelComponentManager;

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void initViewModelCreationExtras() {
        // Only for a GeneratedComponentManager application. Otherwise viewModelComponentManager stays null and onDestroy
        // skips it.
        if (getApplication() instanceof GeneratedComponentManager) {
            viewModelComponentManager = componentManager().getSavedStateHandleHolder();
            // Extras are set only when the holder reports itself invalid, so an already prepared
            // holder keeps its extras.
            if (viewModelComponentManager.isInvalid()) {
                viewModelComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The volatile field and a second check inside the lock ensure one manager even if two
        // threads race here.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelCreationExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (viewModelComponentManager != null) {
            viewModelComponentManager.clear();
        }
    }

    public void inject() {
        // The flag is set before the component call, so repeated context callbacks inject only
        // once.
        if (!injected) {
            injected = true;
            ((BaseSearchActivityInjector) generatedComponent()).injectBaseSearchActivity((BaseSearchActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
