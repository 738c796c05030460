/*
 * Base for the general terms dialog that links it to a Hilt FragmentComponentManager. On attach,
 * the host context is wrapped once in contextWrapper, and the dialog is then injected once through
 * GeneralTermsDialogInjector. getContext and the layout inflater hand out wrapped contexts, so
 * lookups and inflated views resolve through this fragment's component. The manager is created
 * lazily under double-checked locking, and the injected flag and the null check on contextWrapper
 * turn repeated attaches into no-ops.
 */
package at.upstream.citymobil.feature.terms;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import at.upstream.core.common.base.ViewBindingDialogFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.terms.inject.GeneralTermsDialogInjector;

public abstract class Hilt_GeneralTermsDialog<VB extends ViewBinding> extends ViewBindingDialogFragment<VB> implements GeneratedComponentManagerHolder {
    public final Object componentManagerLock = new Object();
    public ContextWrapper contextWrapper;
    /**
     * volatile makes the double-checked locking in componentManager publish a fully built manager
     * to other threads.
     */
    public volatile FragmentComponentManager generatedComponentManager;
    /**
     * Set before injecting, so the second onAttach overload, or a later attach, skips injection.
     */
    public boolean injected;
    /**
     * Read once, when the wrapper is built. When true, getContext keeps returning the wrapper
     * after the base context becomes null.
     */
    public boolean getContextFix;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // With androidx, super.onAttach(context) can call onAttach(Activity), which injects first;
        // the guarded calls below then do nothing.
        super.onAttach(context);
        initializeContext();
        injectFragment();
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = this.contextWrapper;
        // If a wrapper already exists, it must belong to the activity now being attached; a
        // different activity means this fragment instance outlived its host, and the check fails
        // with the message shown.
        Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectFragment();
    }

    private void initializeContext() {
        if (contextWrapper == null) {
            // Built from the first non-null base context and never rebuilt, which is why
            // onAttach(Activity) compares hosts.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            getContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Example: once detached, super.getContext() is null. With getContextFix false this
        // returns null; with getContextFix true it returns the old wrapper.
        if (super.getContext() == null && !getContextFix) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public final FragmentComponentManager componentManager() {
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
     * Overridable hook that returns a new manager on each call; componentManager keeps only the
     * first.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectFragment() {
        if (!injected) {
            injected = true;
            ((GeneralTermsDialogInjector) generatedComponent()).injectGeneralTermsDialog(((GeneralTermsDialog) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory as Hilt's delegate, so Hilt view models come from this
        // fragment's component.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a wrapper around the original, so views it inflates see this
        // fragment's component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Creates the component manager on first use if needed.
        return componentManager().generatedComponent();
    }
}
