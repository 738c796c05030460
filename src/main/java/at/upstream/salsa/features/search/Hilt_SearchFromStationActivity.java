/*
 * Adds a second Hilt injection step for SearchFromStationActivity: its own context listener calls
 * the overridden inject, which uses a separate flag and casts the inherited generatedComponent to
 * SearchFromStationActivityInjector.
 */
package at.upstream.salsa.features.search;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SearchFromStationActivity extends BaseSearchActivity {
    public boolean searchFromStationInjected = false;

    public Hilt_SearchFromStationActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        // Uses its own flag and does not call super.inject, so every context listener that reaches
        // this override, including this class's, injects only once.
        if (!searchFromStationInjected) {
            searchFromStationInjected = true;
            // generatedComponent() comes from Hilt_BaseSearchActivity and must implement
            // SearchFromStationActivityInjector, or the cast fails.
            SearchFromStationActivityInjector injector = (SearchFromStationActivityInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
            injector.injectSearchFromStationActivity((SearchFromStationActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
