/*
 * Attaches CancelDigitalEvnoBexSubscriptionFragment to Hilt on top of ViewBindingFragment. Attach
 * builds a context wrapper around the host before inject casts the component to
 * CancelDigitalEvnoBexSubscriptionFragment_GeneratedInjector and fills the subclass's fields.
 * componentContext is the state shared between attach and getContext, while the inflater and the
 * default ViewModel factory take this fragment as their anchor.
 */
package at.upstream.salsa.features.tickets.annual.canceldigital;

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

/**
 * Base class for CancelDigitalEvnoBexSubscriptionFragment. It creates its component lazily
 * and injects fields only on the first attach from either onAttach overload.
 */
public abstract class Hilt_CancelDigitalEvnoBexSubscriptionFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
    /**
     * Written once by initializeComponentContext; null before the first attach or the first
     * getContext that reaches the initializer.
     */
    public ContextWrapper componentContext;
    /**
     * Captured from the host context alongside componentContext; until then it is false, so a
     * detached getContext returns null.
     */
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    /**
     * Guards only the first creation of componentManager; reads after that skip it.
     */
    public final Object componentManagerLock = new Object();
    /**
     * Once true, later onAttach calls leave the fields as the first injection set them.
     */
    public boolean injected = false;

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // Super runs first so super.getContext() is the host being attached when
        // initializeComponentContext wraps it.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // If an earlier attach left a wrapper, its activity must equal the one passed in;
        // otherwise checkState fails with the message shown.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // Only the first call builds the wrapper and reads the flag; every later call is a no-op.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The volatile field lets the common path return without locking; the recheck under the
        // lock keeps racing first callers from building two managers.
        if (this.componentManager == null) {
            synchronized(this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Overridable hook that componentManager calls under the lock, at most once per instance.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // Set before the injector call, so a second onAttach overload firing for the same
            // attach skips injection.
            injected = true;
            ((CancelDigitalEvnoBexSubscriptionFragment_GeneratedInjector) generatedComponent()).inject((CancelDigitalEvnoBexSubscriptionFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Example: after detach super.getContext() is null; with disableGetContextFix false this
        // returns null, and with it true the earlier wrapper is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        } else {
            initializeComponentContext();
            return componentContext;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // super's factory is passed to Hilt's factory as the delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Final, so the component always comes from the lazily built manager.
        return componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a wrapper tied to this fragment, so views inflated through
        // it see that context and not just the host's.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
