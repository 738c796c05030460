package at.upstream.salsa.features.search;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.a_2;
import dagger.hilt.internal.UnsafeCasts;

import ze.b_2;

public abstract class Hilt_BaseSearchActivity extends androidx.appcompat.app.AppCompatActivity implements ze.c {
    public volatile a_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_BaseSearchActivity() {
        // Registered in the constructor so the listener exists before the context becomes
        // available.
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

    public dagger.hilt.android.internal.managers.f_2 viewModelComponentManager;

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.a(this, super.getDefaultViewModelProviderFactory());
    }

    private void initViewModelCreationExtras() {
        // Only for a b_2 application. Otherwise viewModelComponentManager stays null and onDestroy
        // skips it.
        if (getApplication() instanceof b_2) {
            viewModelComponentManager = I0().b();
            if (viewModelComponentManager.b()) {
                viewModelComponentManager.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object k0() {
        return I0().k0();
    }

    @Override
    public final a_2 I0() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so getDefaultViewModelCreationExtras is read once the
        // activity is created.
        initViewModelCreationExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (viewModelComponentManager != null) {
            viewModelComponentManager.a();
        }
    }

    public void inject() {
        // Guards against injecting twice if inject() is called again.
        if (!injected) {
            injected = true;
            ((BaseSearchActivityInjector) k0()).injectBaseSearchActivity((BaseSearchActivity) UnsafeCasts.a(this));
        }
    }
}
