/*
 * Base for SelectAddressActivity that injects its members through SelectAddressInjector once a
 * context is available, using a listener added in the constructor. onCreate then pulls the
 * SavedStateHandleHolder from the component manager and, if the holder is invalid, gives it the
 * default ViewModel creation extras; onDestroy clears it. Both inject and that lookup use one
 * component manager, created lazily under componentLock.
 */
package at.upstream.salsa.features.linkannualticket;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.salsa.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Subclasses must be SelectAddressActivity, since inject hands this to SelectAddressInjector under
 * that type.
 */
public abstract class Hilt_SelectAddressActivity extends BaseActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile so the lock-free null check in componentManager sees a fully built manager.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public Hilt_SelectAddressActivity() {
      this.registerContextListener();
   }

   private void registerContextListener() {
      this.addOnContextAvailableListener(
         new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
               // Goes through inject, whose flag keeps a second context-available callback from
               // injecting twice.
               Hilt_SelectAddressActivity.this.inject();
            }
         }
      );
   }

   private void setupViewModelExtras() {
      // Skipped unless the application is a GeneratedComponentManager. In that case savedStateHandleHolder stays null
      // and onDestroy skips it.
      if (this.getApplication() instanceof GeneratedComponentManager) {
         this.savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
         // An invalid holder gets the activity's default creation extras; a valid one keeps what
         // it has.
         if (this.savedStateHandleHolder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }
   }

   @Override
   public final ActivityComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((SelectAddressInjector)this.generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The superclass factory is handed to DefaultViewModelFactories, whose result serves as this
      // activity's default.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public SavedStateHandleHolder savedStateHandleHolder;

   @Override
   @CallSuper
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setupViewModelExtras();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Cleared only after super.onDestroy returns, so superclass teardown runs while the holder
      // still holds its state.
      SavedStateHandleHolder holder = this.savedStateHandleHolder;
      if (holder != null) {
         holder.clear();
      }
   }
}
