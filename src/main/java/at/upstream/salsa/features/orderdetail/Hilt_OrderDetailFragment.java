/*
 * Base class for OrderDetailFragment that performs Hilt field injection when the fragment
 * attaches. Attaching creates one context wrapper and then asks the lazily built
 * FragmentComponentManager for its component. It casts that component to
 * OrderDetailFragmentInjector and injects this instance. getContext, the view-model factory and
 * the layout inflater all go through that same wrapper and manager.
 */
package at.upstream.salsa.features.orderdetail;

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

import orderinjection.OrderDetailFragmentInjector;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_OrderDetailFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
    public ContextWrapper contextWrapper;
    public boolean injected;
    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean hasContextFix;

    public Hilt_OrderDetailFragment() {
        this.injected = false;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initializeContext();
        this.injectIfNecessary();
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameActivity;
        // With no wrapper yet, this is the first attach and the check passes. Otherwise the new
        // activity must match the one behind the wrapper, or checkState throws.
        if (this.contextWrapper != null) {
            sameActivity = FragmentComponentManager.findActivity(this.contextWrapper) == activity;
        } else {
            sameActivity = true;
        }

        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeContext();
        this.injectIfNecessary();
    }

    private void initializeContext() {
        // Both fields are set once, from the context available at the first call.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized(this.componentManagerLock) {
                // The second null check under the lock stops two threads that both saw null from
                // each creating a manager.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectIfNecessary() {
        if (!this.injected) {
            // The flag is flipped before inject runs, so a repeated attach, or a retry after
            // inject throws, skips injection.
            this.injected = true;
            ((OrderDetailFragmentInjector)this.generatedComponent()).inject((OrderDetailFragment)UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public Context getContext() {
        // For example, when super.getContext() is null and hasContextFix is false, this yields
        // null; with the flag true, the existing wrapper is returned instead.
        if (super.getContext() == null && !this.hasContextFix) {
            return null;
        }
        this.initializeContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default factory is handed to Hilt's fragment factory, which returns the
        // factory actually used.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
