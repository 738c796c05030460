/*
 * Base for the splash activity that ties Dagger Hilt injection to its lifecycle. The constructor
 * registers a context-available listener, so injectActivity runs once, through the component
 * manager, when the activity's context becomes available during creation. After super.onCreate,
 * the saved-state holder is fetched, and onDestroy clears it. The ActivityComponentManager is
 * built at most once, under double-checked locking. generatedComponent, injection and the
 * view-model factory all reach the dependency graph through that manager.
 */
package at.upstream.citymobil.feature.splash;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.core.common.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SplashActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    public SavedStateHandleHolder componentManager;
    /**
     * volatile is needed for the double-checked locking in componentManager, so a thread that sees
     * a non-null value also sees a fully constructed manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager generatedComponentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Guards injectActivity so the members are injected at most once, even if the context listener
     * fires again.
     */
    public boolean injected = false;

    @Override
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // The unlocked read skips locking once the manager exists. The second check under the lock
        // stops two racing threads from each creating a manager.
        if (generatedComponentManager == null) {
            synchronized (componentManagerLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    /**
     * Overridable hook that returns a new manager on each call; componentManager caches the first
     * one it gets.
     */
    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /**
     * Only a GeneratedComponentManager yields a saved-state holder. Otherwise componentManager
     * stays null and onDestroy has nothing to clear.
     */
    private void injectIfNeeded() {
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder componentManager = componentManager().getSavedStateHandleHolder();
            this.componentManager = componentManager;
            // An invalid holder gets this activity's default view-model creation extras; a valid
            // holder is left as it is.
            if (componentManager.isInvalid()) {
                this.componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    private void registerContextListener() {
        // Register an OnContextAvailableListener to be notified when the onCreate method will be called.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    /**
     * The flag is set before inject runs, so a second call does nothing, and an inject that throws
     * is not retried.
     */
    public void injectActivity() {
        if (!injected) {
            injected = true;
            ((SplashActivity_GeneratedInjector) generatedComponent()).inject(
                    ((SplashActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    public Hilt_SplashActivity() {
        super();
        // Registering in the constructor puts the listener in place before creation dispatches
        // context availability.
        registerContextListener();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass factory to Hilt as the delegate, so Hilt view models are built from
        // the component.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs first, which fires the context listener and injects; the saved-state
        // holder is fetched only afterwards.
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the application is not a GeneratedComponentManager.
        if (componentManager != null) {
            // Releases the saved-state holder's state tied to this activity instance.
            componentManager.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Builds the component manager on first use if no earlier call has done so.
        return componentManager().generatedComponent();
    }
}
