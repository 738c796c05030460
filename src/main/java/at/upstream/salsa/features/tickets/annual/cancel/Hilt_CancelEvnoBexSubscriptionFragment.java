/*
 * Connects CancelEvnoBexSubscriptionFragment to Hilt on top of ViewBindingFragment. Attaching
 * wraps the host in a context wrapper; the component from a FragmentComponentManager is then cast
 * to CancelEvnoBexSubscriptionFragment_GeneratedInjector and injects the subclass. getContext
 * hands out that same wrapper, and the layout inflater and the default ViewModel factory are also
 * routed through this fragment.
 */
package at.upstream.salsa.features.tickets.annual.cancel;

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
 * Base class for CancelEvnoBexSubscriptionFragment. Its component is created on demand, and
 * its fields are injected once on the first attach through either onAttach overload.
 */
public abstract class Hilt_CancelEvnoBexSubscriptionFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
    /**
     * Stays null until initializeComponentContext first runs, and is set at most once per
     * instance.
     */
    public ContextWrapper componentContext;
    /**
     * Read from the host context in the same step as componentContext, so it keeps its default
     * false until then; getContext uses it to decide what a detached fragment returns.
     */
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Plain field written from onAttach; once true, inject never calls the injector again.
     */
    public boolean injected = false;

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // Calling super first ensures super.getContext() is the new host when the wrapper is
        // built.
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
        // A second attach to a different activity trips this check, because the stored wrapper
        // would still lead to the first host.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // The guard keeps the first wrapper: a later attach never rebuilds it, which is why
        // onAttach(Activity) compares activities first.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            // Only callers that see null take the lock, and the inner recheck stops a thread that
            // waited on the lock from replacing a manager another thread already stored.
            synchronized(this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Overridable hook; componentManager calls it only under the lock while the field is null, so
     * it runs once per instance.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // Marking before injecting means that the two onAttach overloads, which can both fire
            // for one attach, inject only once.
            injected = true;
            ((CancelEvnoBexSubscriptionFragment_GeneratedInjector) generatedComponent()).inject((CancelEvnoBexSubscriptionFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Example: after detach super.getContext() is null, so this returns null while
        // disableGetContextFix is false; if that flag is true, the wrapper from the earlier attach
        // comes back instead.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        } else {
            initializeComponentContext();
            return componentContext;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory takes super's default factory as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Final, so every lookup goes through the lazily created manager.
        return componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by the clone get a context wrapper tied to this fragment instead of the
        // plain host context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
