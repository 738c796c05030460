/*
 * Base Application that records itself as the global instance and then sets up app-wide libraries:
 * the RxJava error handler, vector drawable compatibility, ThreeTen time zone data, the map image
 * loader, Timber logging and Epoxy's exception handler. It is abstract and declares
 * Configuration.Provider, leaving the WorkManager configuration to a subclass such as App. Each
 * setup step runs once, inside onCreate, before the subclass continues with its own
 * initialization.
 */
package at.upstream.citymobil

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import at.upstream.citymobil.common.RxErrorHandler
import at.upstream.citymobil.feature.map.ImageProvider
import at.upstream.citymobil.feature.map.PicassoImageLoader
import com.airbnb.epoxy.EpoxyController
import com.jakewharton.threetenabp.AndroidThreeTen
import dagger.hilt.android.EarlyEntryPoints
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import timber.log.Timber

abstract class BaseApp : MultiDexApplication(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        // Set first so appContext() and App.instance work for everything that runs afterwards.
        instance = this

        // Errors RxJava cannot deliver to a subscriber go to this handler instead of its default
        // handling.
        RxJavaPlugins.setErrorHandler(RxErrorHandler())
        initLibraries()
    }

    private fun initLibraries() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Loads time zone data that ZoneId.systemDefault() calls elsewhere rely on.
        AndroidThreeTen.init(this)
        ImageProvider.setInstance(PicassoImageLoader(this))
        initTimber()
        // Epoxy controller exceptions are only logged at debug level instead of being thrown.
        EpoxyController.setGlobalExceptionHandler { _, exception -> Timber.d(exception) }
    }

    private fun initTimber() {
        // An early entry point is used so the trees can be read during onCreate, independent of
        // the regular Hilt component.
        EarlyEntryPoints.get(
            this,
            TimberTreeProvider::class.java
        )
            .getTrees()
            .toTypedArray()
            .also { timber ->
                Timber.plant(*timber)
            }
    }

    companion object {
        /**
         * Accessing this before BaseApp.onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApp

        /** The application context, for code that runs outside of a component. */
        fun appContext(): Context = instance.applicationContext
    }
}
