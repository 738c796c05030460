/*
 * Hilt base fragment for PartnerDetailFragment. It injects dependencies on attach and routes the
 * context and layout inflation through a Hilt context wrapper. Both onAttach overloads create the
 * wrapper if needed and call inject. inject pulls the fragment component from the lazily built
 * component manager and injects through PartnerDetailFragmentInjector. getContext and
 * onGetLayoutInflater hand out the wrapper instead of the raw host context, and the injected flag
 * keeps repeated attaches from injecting twice.
 */
package at.upstream.citymobil.feature.partner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import at.upstream.core.common.base.ViewBindingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PartnerDetailFragment<VB extends ViewBinding> extends ViewBindingFragment<VB>
    implements GeneratedComponentManagerHolder {

    /**
     * Created on the first attach and kept afterwards; getContext returns it in place of the host
     * context.
     */
    public ContextWrapper contextWrapper;

    /**
     * Read at the same moment the wrapper is made. When true, getContext still returns the wrapper
     * after the fragment has lost its host context.
     */
    public boolean disableGetContextFix;

    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // The Activity overload may also run during the same attach; the injected flag turns the
        // second inject into a no-op.
        inject();
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = contextWrapper;
        // Fails when a wrapper from an earlier attach belongs to a different activity, which
        // happens if one fragment instance is reattached to another activity.
        Preconditions.checkState(wrappedContext == null
                || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    private void ensureContextWrapper() {
        // Only the first call builds the wrapper and reads the flag, so later attaches keep both
        // unchanged.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking on the volatile field builds the manager once, even when threads
        // race.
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
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((PartnerDetailFragmentInjector) generatedComponent()).inject((PartnerDetailFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // With no host context this returns null, unless the fix is disabled; in that case it
        // falls through and returns the wrapper from ensureContextWrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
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
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with a wrapper makes the views inflated for this fragment see the
        // Hilt-aware context.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }
}
