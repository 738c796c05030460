/*
 * Gives the favorite-search activity the same injection setup as the plain search activity. A
 * context-available listener registered in the constructor calls inject once, using a component
 * from a lazily built ActivityComponentManager. onCreate afterwards attaches a
 * SavedStateHandleHolder when the Application has a generated component, and onDestroy clears it.
 * The order is constructor, then context available, then onCreate, then onDestroy.
 */
package at.upstream.citymobil.feature.search;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import at.upstream.search.BaseSearchActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SearchFavoriteActivity extends BaseSearchActivity implements GeneratedComponentManagerHolder {
   public volatile ActivityComponentManager activityComponentManager;
   public final Object componentLock;
   /**
    * True once inject has started; the flag is set before binding so a second callback is a no-op.
    */
   public boolean injected;
   /**
    * Assigned only in injectIfNeeded, and only for a GeneratedComponentManager application;
    * otherwise it stays null.
    */
   public SavedStateHandleHolder savedStateHandleHolder;

   public Hilt_SearchFavoriteActivity() {
      this.componentLock = new Object();
      this.injected = false;
      // Must happen in the constructor so the listener exists before the base onCreate dispatches
      // context availability.
      this.registerInjectionListener();
   }

   private void registerInjectionListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_SearchFavoriteActivity.this.inject();
         }
      });
   }

   @Override
   public final ActivityComponentManager componentManager() {
      // The unlocked check avoids locking once the manager exists; the locked check prevents two
      // creations.
      if (this.activityComponentManager == null) {
         synchronized (this.componentLock) {
            if (this.activityComponentManager == null) {
               this.activityComponentManager = this.createActivityComponentManager();
            }
         }
      }

      return this.activityComponentManager;
   }

   public ActivityComponentManager createActivityComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   @CallSuper
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Injection has normally already happened through the listener; this step only sets up the
      // saved-state holder.
      this.injectIfNeeded();
   }

   private void injectIfNeeded() {
      if (this.getApplication() instanceof GeneratedComponentManager) {
         this.savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
         // Extras are supplied only while the holder reports itself invalid.
         if (this.savedStateHandleHolder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }

   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's activity factory is used, with the superclass factory as its default.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!this.injected) {
         this.injected = true;
         // The cast requires the component to implement SearchFavoriteActivityInjector.
         SearchFavoriteActivityInjector bindings = (SearchFavoriteActivityInjector)generatedComponent();
         SearchFavoriteActivity activity = (SearchFavoriteActivity)UnsafeCasts.unsafeCast(this);
         bindings.inject(activity);
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Nothing is cleared when the holder was never obtained.
      SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
      if (savedStateHandleHolder != null) {
         savedStateHandleHolder.clear();
      }

   }
}
