/*
 * Base for StudentTicketConfiguratorFragment that ties Hilt member injection to attach. Both
 * onAttach overloads let the superclass attach first, then build one ContextWrapper around the
 * host context, then inject through the component that componentManager creates lazily. getContext
 * and onGetLayoutInflater hand out wrapped contexts instead of the raw host, and the default
 * ViewModel factory goes through DefaultViewModelFactories.
 */
package at.upstream.salsa.features.configurator.students;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.salsa.features.configurator.BaseConfiguratorFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_StudentTicketConfiguratorFragment extends BaseConfiguratorFragment implements GeneratedComponentManagerHolder {
   public ContextWrapper contextWrapper;
   public boolean needsContextFix;
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   /**
    * Set before the injector runs, so repeat attaches and re-entrant calls skip injection; no
    * method in this class resets it.
    */
   public boolean injected = false;

   @Override
   @CallSuper
   public void onAttach(Context context) {
      super.onAttach(context);
      ensureContext();
      this.inject();
   }

   @Override
   @CallSuper
   @MainThread
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // The wrapper from an earlier attach must belong to this activity: attaching to A and then
      // to A again passes, but attaching to A and then to B fails the check.
      ContextWrapper error = this.contextWrapper;
      Preconditions.checkState(
         error == null || FragmentComponentManager.findActivity(error) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
      );
      this.ensureContext();
      this.inject();
   }

   private void ensureContext() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         // Fixed at first attach together with the wrapper; getContext reads it to decide what a
         // detached fragment returns.
         this.needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public final FragmentComponentManager componentManager() {
      if (this.componentManager == null) {
         // Only the first thread to find null under componentLock creates the manager; the
         // volatile field lets later callers skip the lock.
         synchronized (this.componentLock) {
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

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((StudentTicketConfiguratorInjector)generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
      }
   }

   @Override
   public Context getContext() {
      // With no host and needsContextFix false this returns null like a plain fragment; otherwise
      // the kept wrapper comes back, even after detach.
      if (super.getContext() == null && !this.needsContextFix) {
         return null;
      }
      this.ensureContext();
      return this.contextWrapper;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
      return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
   }
}
