/*
 * Base fragment that connects the nested shop fragment to Hilt, using the injector contract from
 * the injectors package. Either onAttach overload builds a context wrapper around the host context
 * once, then injects fields once through a component manager created lazily behind a lock.
 * getContext and onGetLayoutInflater hand out wrapped contexts, so lookups and inflated views
 * resolve through the fragment's component. The Activity overload refuses a reattach to a
 * different activity, because the cached wrapper is never rebuilt. ViewModels are built by Hilt's
 * fragment factory.
 */
package at.upstream.salsa.features.shop.shop;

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

import injectors.ShopShopFragmentInjector;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ShopShopFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {

    /**
     * Null until the first attach, then fixed. It is not reset when the fragment detaches.
     */
    public ContextWrapper hiltContext;

    /**
     * Read once from the Hilt flag, at the same moment the wrapper is built.
     */
    public boolean contextFixEnabled;

    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // initContext needs super.onAttach to have run first, otherwise super.getContext() would
        // still be null.
        initContext();
        injectFragment();
    }

    private void initContext() {
        // Guard that keeps the first wrapper, so later attaches reuse it rather than building a
        // new one.
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this) ;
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
        // For example, if the fragment was first attached to activity A and is now attached to B,
        // the check fails instead of keeping A's wrapper.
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

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectFragment() {
        // The flag is set before the inject call, so a re-entrant call returns without injecting
        // twice.
        if (!injected) {
            injected = true;
            ((ShopShopFragmentInjector) generatedComponent()).injectFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // While detached this returns null if contextFixEnabled. Otherwise it returns the
        // wrapper built at first attach.
        if (super.getContext() == null && contextFixEnabled) {
            return null;
        }
        // Builds the wrapper on first use if getContext runs before onAttach has done so.
        initContext();
        return hiltContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModel lookups go through Hilt's fragment factory, which receives the superclass
        // factory as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned over a fragment-scoped wrapper, so views inflated for this
        // fragment resolve through its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

}
