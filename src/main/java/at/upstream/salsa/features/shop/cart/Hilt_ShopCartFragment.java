/*
 * Base fragment that connects the shop cart fragment to Hilt. Either onAttach overload builds a
 * Hilt context wrapper once and then injects fields once, through a component manager created
 * lazily behind a lock. getContext hands out that wrapper, and onGetLayoutInflater wraps the
 * inflater, so views and lookups resolve through the fragment's component. The Activity overload
 * refuses a reattach to a different activity than the one the cached wrapper was built for,
 * because that wrapper is never rebuilt.
 */
package at.upstream.salsa.features.shop.cart;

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

public abstract class Hilt_ShopCartFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {

    /**
     * Created on the first attach and reused for the rest of the fragment's life.
     */
    public ContextWrapper hiltContext;

    public boolean contextFixEnabled;

    public volatile FragmentComponentManager componentManager;

    /**
     * Lock used only when the component manager is first created.
     */
    public final Object componentLock = new Object();

    /**
     * Kept after injection, so repeated attaches skip the inject call.
     */
    public boolean injected = false;

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // super.onAttach runs first so that super.getContext() holds the host context when
        // initContext wraps it.
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    private void initContext() {
        // Only the first call builds the wrapper and reads the flag. Later calls leave both fields
        // as they are.
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this) ;
            contextFixEnabled = !FragmentGetContextFix.isFragmentGetContextFixEnabled(super.getContext());
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Ensures the same ContextWrapper is used
        ContextWrapper wrapper = hiltContext;
        // For example, a fragment first attached to activity A and later to activity B throws here
        // instead of keeping A's wrapper.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    /**
     * Returns the component manager.
     *
     * <p>This creates one lazily if it doesn't exist.
     *
     */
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

    /** Creates the component manager. This can be overridden to return a different manager. */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /** Injects this fragment just once. */
    public void injectFragment() {
        if (!injected) {
            // Set before the inject call, so a re-entrant call during injection does nothing.
            injected = true;
            ((ShopCartFragmentInjector) generatedComponent()).injectFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextFixEnabled) {
            return null;
        }
        // Builds the wrapper on first use if getContext is called before onAttach has done so.
        initContext();
        return hiltContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModel lookups for this fragment go through Hilt's fragment factory, which receives
        // the superclass factory as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned over a fragment-scoped wrapper, so views inflated here resolve
        // through the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

}
