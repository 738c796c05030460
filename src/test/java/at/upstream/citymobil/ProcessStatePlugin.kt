package at.upstream.citymobil

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import sun.misc.Unsafe

/**
 * Robolectric creates the app anew for every test in one process; a real process creates it once.
 * Picasso's process-wide singleton, which the app sets at start, is cleared before each new app.
 * A request still running when Robolectric resets the package manager between tests fails there; its
 * thread dies as on a plain JVM (printed), instead of through the crash reporter, which would end the whole run.
 */
class ProcessStatePlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.print("Exception in thread \"${thread.name}\" "); e.printStackTrace() }
        }
        val picasso = Class.forName("com.squareup.picasso.Picasso", false, Thread.currentThread().contextClassLoader)
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        if (unsafe.shouldBeInitialized(picasso)) return
        picasso.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }
}
