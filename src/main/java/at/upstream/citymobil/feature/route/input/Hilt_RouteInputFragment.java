/*
 * Gives a view-binding fragment dependency injection tied to its host activity. A lazily built
 * FragmentComponentManager supplies the component, and both onAttach overloads first create a
 * context wrapper and then inject. getContext, the layout inflater and the default ViewModel
 * factory are all routed through that manager. The wrapper is built before injection on every
 * attach path, and the injected flag limits binding to once per instance.
 */
package at.upstream.citymobil.feature.route.input;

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
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.route.injection.RouteInputBinder;

public abstract class Hilt_RouteInputFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
   /**
    * Volatile so that a manager assigned inside the lock is seen by a thread doing the unlocked
    * first check in componentManager().
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   /**
    * Set to true before bind is called, so the second onAttach overload or a re-entrant call does
    * not bind again.
    */
   public boolean injected;
   /**
    * Built once by ensureContext, then reused; onAttach(Activity) also reads it to detect a
    * different host.
    */
   public ContextWrapper contextWrapper;
   /**
    * Holds the result of isFragmentGetContextFixDisabled; getContext returns null only when this
    * is false and the base context is null.
    */
   public boolean contextFixEnabled;

   public void injectIfNeeded() {
      if (!this.injected) {
         this.injected = true;
         // The component comes through componentManager(), which creates the manager on first use.
         RouteInputBinder bindings = (RouteInputBinder)generatedComponent();
         RouteInputFragment fragment = (RouteInputFragment)UnsafeCasts.unsafeCast(this);
         bindings.bind(fragment);
      }
   }

   private void ensureContext() {
      if (this.contextWrapper == null) {
         // Only the first call builds the wrapper, and later attaches keep it, which is why
         // onAttach(Activity) compares hosts.
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public final FragmentComponentManager componentManager() {
      // Double-checked: the lock is taken only while the field is still null, and the inner check
      // keeps two threads from each creating a manager.
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   @CallSuper
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureContext();
      this.injectIfNeeded();
   }

   @Override
   @CallSuper
   @MainThread
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = this.contextWrapper;
      boolean sameActivity;
      // A null wrapper means a first attach, so any activity passes; otherwise the wrapper's
      // activity must be this same instance, e.g. attached to A and then to B gives false, and
      // checkState throws.
      if (wrappedContext != null && FragmentComponentManager.findActivity(wrappedContext) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContext();
      this.injectIfNeeded();
   }

   @Override
   public Context getContext() {
      // When detached (no base context) and the flag is false, null is returned rather than
      // building a wrapper around a missing context.
      if (super.getContext() == null && !this.contextFixEnabled) {
         return null;
      } else {
         this.ensureContext();
         return this.contextWrapper;
      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The clone carries a wrapper around the inflater, so views inflated for this fragment get
      // the fragment-level context.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the superclass default factory so that Hilt can create ViewModels requested by this
      // fragment.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
