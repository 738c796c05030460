package at.upstream.salsa

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.nio.file.Files
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import stubs.server.BackendServer
import stubs.server.SignIn

/**
 * Starts the stand-in backend (with the shop below base/salsa/) and the stand-in sign-in service, and points the
 * app at them through its debug settings (base.api, salsa.api, auth.api). The shop's base URLs and sign-in
 * address are read when the app's object graph is built, at the app's start, so the settings are stored before
 * the app is created: the class that uses this runs with @LazyApplication(LazyApplication.LazyLoad.ON) and calls
 * [start] before it first touches the application. Returns the app.
 */
object StandInShop {

    fun start(): Application {
        val base = BackendServer.start(0)
        val signIn = SignIn.start()
        val settings = mapOf("base.api" to base, "salsa.api" to base + "salsa/", "auth.api" to signIn)
        // the application's data folder, as Robolectric makes it for the app's package, with its "debug" settings file
        val prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists("at.wienerlinien.wienmobillab-dataDir").resolve("shared_prefs")
        Files.createDirectories(prefs)
        Files.writeString(prefs.resolve("debug.xml"), "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n" +
            settings.entries.joinToString("") { (k, v) -> "    <string name=\"$k\">$v</string>\n" } + "</map>\n")
        // a browser on the device, for the sign-in (AppAuthBrowser), installed before the app starts
        AppAuthBrowser.install(ReflectionHelpers.callInstanceMethod<Context>(RuntimeEnvironment.getActivityThread(), "getSystemContext").packageManager)
        val app = ApplicationProvider.getApplicationContext<Application>()
        val stored = app.getSharedPreferences("debug", Context.MODE_PRIVATE)
        check(settings.all { (k, v) -> stored.getString(k, null) == v }) { "debug settings not read from $prefs" }
        return app
    }

    fun stop() {
        BackendServer.stop()
        SignIn.stop()
    }
}
