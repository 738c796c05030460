/*
 * Base class for OrdersFragment that attaches Hilt injection to the fragment lifecycle, using the
 * OrdersFragmentInjector interface from the same package. On attach it creates one context wrapper
 * and injects the fragment through the component held by a lazily created component manager. That
 * wrapper also backs getContext and the cloned layout inflater, and the injected flag stops a
 * second injection.
 */
package at.upstream.salsa.features.orders;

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

public abstract class Hilt_OrdersFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
    public ContextWrapper contextWrapper;
    /**
     * Guards injectIfNecessary; it starts false and is only ever set to true.
     */
    public boolean injected;
    public volatile FragmentComponentManager componentManager;
    /**
     * Monitor for creating componentManager; it is final so every thread locks the same object.
     */
    public final Object componentManagerLock = new Object();
    public boolean hasContextFix;

    public Hilt_OrdersFragment() {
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
        // A non-null wrapper means an earlier attach. The activity found behind it must equal the
        // new activity, or checkState throws.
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
        // Builds the wrapper from the fragment's current host context only when none exists yet.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final FragmentComponentManager componentManager() {
        // This is the unlocked fast path: only when the manager is still null does a thread take
        // the lock and check again.
        if (this.componentManager == null) {
            synchronized(this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Called at most once per instance, inside the lock in componentManager().
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectIfNecessary() {
        if (!this.injected) {
            // Marked before inject, so neither overload can inject twice, even if inject throws.
            this.injected = true;
            ((OrdersFragmentInjector)this.generatedComponent()).inject((OrdersFragment)UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public Context getContext() {
        // Returns null only if there is no host context and hasContextFix is false. Otherwise it
        // returns the wrapper, creating it now if needed.
        if (super.getContext() == null && !this.hasContextFix) {
            return null;
        }
        this.initializeContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
