package at.upstream.salsa.features.search;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SearchFromStationActivity extends BaseSearchActivity {
    /**
     * Separate from the parent's injected flag. The parent's listener and this one both call this
     * override, and the flag lets only the first inject.
     */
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
        if (!searchFromStationInjected) {
            searchFromStationInjected = true;
            // k0() comes from Hilt_BaseSearchActivity and must implement
            // SearchFromStationActivityInjector, or the cast fails.
            SearchFromStationActivityInjector injector = (SearchFromStationActivityInjector) ((ze.c) UnsafeCasts.a(this)).k0();
            injector.injectSearchFromStationActivity((SearchFromStationActivity) UnsafeCasts.a(this));
        }
    }
}
