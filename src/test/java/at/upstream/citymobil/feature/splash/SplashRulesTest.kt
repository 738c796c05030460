/*
 * Checks SplashViewModel's update decision against a backend that serves a tenant.json written
 * into a temporary directory. requirement writes the minimum-version answer and starts the server
 * on that directory. It then builds the API through HttpModule and takes the first
 * UpdateRequirement within 10 s, stopping the server afterwards even on failure. The tests cover
 * versions above, at and below the limits, unreadable numbers, a missing file, and whether the
 * idling counter returns to idle.
 */
package at.upstream.citymobil.feature.splash

import androidx.test.espresso.idling.CountingIdlingResource
import at.upstream.citymobil.di.HttpModule
import at.upstream.citymobil.feature.splash.SplashViewModel.UpdateInformation
import at.upstream.citymobil.feature.splash.SplashViewModel.UpdateRequirement
import at.upstream.core.testing.EspressoIdlingResource
import dagger.Lazy
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class SplashRulesTest {

    /**
     * One temporary directory per test instance; each call to requirement overwrites the
     * tenant.json inside it.
     */
    private val data = Files.createTempDirectory("backend")

    @After
    fun stop() = BackendServer.stop()

    /** The update requirement that the splash screen gets for this app version and minimum-version answer. */
    private fun requirement(versionCode: Int, android: String): UpdateRequirement {
        // The answer is inserted raw as the value of the "android" key, so it must itself be valid
        // JSON.
        Files.writeString(data.resolve("tenant.json"), """{"minAppVersion":{"YOUR_APP_ID":{"android":$android}}}""")
        val base = BackendServer.start(0, data).toHttpUrl()
        try {
            val http = HttpModule()
            val api = http.provideBeamApi(Lazy { OkHttpClient() }, http.provideMoshi(), base)
            return SplashViewModel(api, versionCode).updateRequirements.timeout(10, TimeUnit.SECONDS).blockingFirst()
        } finally {
            BackendServer.stop()
        }
    }

    @Test
    fun `an update is required below the minimum or on a blacklisted version`() {
        val answer = """{"minVersion":"13000","blackListVersions":["13500"]}"""
        // With minimum 13000 and blacklist 13500, version 13871 needs no update, 13500 is listed
        // and 12999 is below the minimum. Both required cases carry the parsed numbers.
        assertEquals(UpdateRequirement.NotRequired, requirement(13871, answer))
        assertEquals(UpdateRequirement.Required(UpdateInformation(13000, listOf(13500))), requirement(13500, answer))
        assertEquals(UpdateRequirement.Required(UpdateInformation(13000, listOf(13500))), requirement(12999, answer))
    }

    @Test
    fun `unreadable numbers or a failed check never force an update`() {
        // With a non-numeric minimum and an "x" in the blacklist, version 13500 is not forced to
        // update even though it is listed.
        assertEquals(UpdateRequirement.NotRequired, requirement(13500, """{"minVersion":"new","blackListVersions":["13500","x"]}"""))
        // With tenant.json removed the check still yields NotRequired, even for version 1.
        Files.delete(data.resolve("tenant.json"))
        val base = BackendServer.start(0, data).toHttpUrl()
        val http = HttpModule()
        val api = http.provideBeamApi(Lazy { OkHttpClient() }, http.provideMoshi(), base)
        assertEquals(UpdateRequirement.NotRequired, SplashViewModel(api, 1).updateRequirements.timeout(10, TimeUnit.SECONDS).blockingFirst())
    }

    @Test
    fun `the update check leaves the idling resource idle once it ends`() {
        // Reads the private idlingResource field of the EspressoIdlingResource object by
        // reflection.
        val counter = EspressoIdlingResource::class.java.getDeclaredField("idlingResource")
            .apply { isAccessible = true }.get(EspressoIdlingResource) as CountingIdlingResource
        // Drains work left over from earlier tests so that only this check's work counts.
        while (!counter.isIdleNow) EspressoIdlingResource.waitForIdle()
        requirement(13871, """{"minVersion":"13000","blackListVersions":[]}""")
        var waited = 0
        // Polls up to 50 times at 100 ms, about 5 s, because the count may drop on another thread
        // after the value has arrived.
        while (!counter.isIdleNow && waited++ < 50) Thread.sleep(100)
        assertTrue(counter.isIdleNow)
    }
}
