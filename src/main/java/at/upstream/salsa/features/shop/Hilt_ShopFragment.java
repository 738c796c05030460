/*
 * Base fragment that connects the shop fragment to Hilt. Either onAttach overload first builds a
 * Hilt context wrapper around the host context and then injects fields once, through the lazily
 * created component manager. getContext returns that wrapper, and onGetLayoutInflater wraps the
 * inflater, so views and lookups resolve through the fragment's component. The Activity overload
 * also refuses a reattach to a different activity, because the cached wrapper would still point at
 * the first one.
 */
package at.upstream.salsa.features.shop;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import at.upstream.salsa.base.ViewBindingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ShopFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
    /**
     * Built on the first attach and reused afterwards. It is never reset, so every later call
     * returns the same wrapper.
     */
    public ContextWrapper hiltContext;
    /**
     * Read from the Hilt flag at the same moment the wrapper is built. getContext uses it to
     * decide what to return while the fragment is detached.
     */
    public boolean contextFixEnabled;

    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // super.onAttach must run first so that super.getContext() is non-null when initContext
        // wraps it.
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    private void initContext() {
        // Only the first call builds the wrapper. Later attaches keep it, which is why
        // onAttach(Activity) checks that the activity still matches.
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixEnabled(super.getContext());
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Ensures the same ContextWrapper is used
        ContextWrapper wrapper = hiltContext;
        // For example, a fragment first attached to activity A and later to activity B fails here,
        // because it would otherwise keep A's wrapper.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check under the lock lets only one thread create the manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectFragment() {
        // Marked before injecting, so a repeat attach or a re-entrant call skips injection.
        if (!injected) {
            injected = true;
            ((ShopFragmentInjector) generatedComponent()).injectFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // While detached this returns null when contextFixEnabled. Once attached it returns the
        // same wrapper every time.
        if (super.getContext() == null && contextFixEnabled) {
            return null;
        }
        // Reached when attached, or while detached with the flag off. In both cases initContext
        // builds the wrapper if it does not exist yet.
        initContext();
        return hiltContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned over a fragment-scoped wrapper, so views this fragment inflates
        // get a context that resolves through its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
