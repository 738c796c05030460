package initialization

import android.app.Application
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * The flavour's own start-up work, run by App once its libraries are set up (the place of
 * config/BaseFlavorActions.initialize in older versions). The store flavour built here has no
 * extra service to start, so only the start is logged.
 */
@Singleton
class Initialization @Inject constructor(private val application: Application) {

    fun initialize() {
        Timber.i("%s initialized", application.packageName)
    }
}
