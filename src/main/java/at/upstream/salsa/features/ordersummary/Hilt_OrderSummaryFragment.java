/*
 * Base class for OrderSummaryFragment that adds Hilt injection to its lifecycle. The first attach
 * creates a context wrapper and injects the fragment via OrderSummaryFragmentInjector. The
 * injector comes from the component of a lazily built component manager. Later calls reuse that
 * state: getContext returns the wrapper, and onGetLayoutInflater clones the inflater with a
 * wrapper for this fragment.
 */
package at.upstream.salsa.features.ordersummary;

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

public abstract class Hilt_OrderSummaryFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
    /**
     * Null until initializeContext runs; this class never clears it after that.
     */
    public ContextWrapper contextWrapper;
    public boolean injected;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean hasContextFix;

    public Hilt_OrderSummaryFragment() {
        this.injected = false;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // Both overloads call the same two helpers, and each helper acts only once, so running
        // both for one attach changes nothing further.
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
        if (this.contextWrapper != null) {
            // Rejects a reattach to a different activity. For example, a fragment first attached
            // to activity A and then to B fails the check.
            sameActivity = FragmentComponentManager.findActivity(this.contextWrapper) == activity;
        } else {
            sameActivity = true;
        }

        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeContext();
        this.injectIfNecessary();
    }

    private void initializeContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Computed only alongside the first wrapper, from the same host context.
            this.hasContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The volatile field is read first. The lock is taken only while the manager is still
        // null, and the inner check prevents a second creation.
        if (this.componentManager == null) {
            synchronized(this.componentManagerLock) {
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
            // Set ahead of inject, so re-entry, or a throw inside inject, leaves injection skipped
            // afterwards.
            this.injected = true;
            ((OrderSummaryFragmentInjector)this.generatedComponent()).inject((OrderSummaryFragment)UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.hasContextFix) {
            return null;
        }
        this.initializeContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Gives Hilt's fragment factory the superclass default factory to wrap.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone's context is a wrapper tied to this fragment, so views inflated with it see
        // that wrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
