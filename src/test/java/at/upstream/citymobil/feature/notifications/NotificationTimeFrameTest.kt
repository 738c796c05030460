/*
 * Covers two paths of notifications. The first builds NotificationActivity and subscribes to a
 * topic through NotificationSettingsViewModel, so the backend creates a subscription. It then
 * points the view model at that subscription, navigates to the time-frame editor, and sets times
 * through TimePickerDialog. The saved frame must come back from the backend into
 * viewModel.subscriptions. The second hands a RemoteMessage straight to
 * PushService.onMessageReceived and reads the result from Robolectric's NotificationManager
 * shadow.
 */
package at.upstream.citymobil.feature.notifications

import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.api.model.notifications.Topic
import at.upstream.citymobil.api.model.notifications.Time
import at.wienerlinien.wienmobillab.R
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer

/** Notifications: the time-frame editor against the stand-in backend, and a push shown by PushService. */
@RunWith(RobolectricTestRunner::class)
class NotificationTimeFrameTest {

    /**
     * Used for the preferences write and to reach NotificationManager.
     */
    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun backend() {
        // A free port is chosen, and its base is stored with commit() before any screen is built.
        val base = BackendServer.start(0)
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", base).commit()
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * Runs at least one round of 100 ms virtual time plus 20 ms real sleep, up to 10 s, then
     * returns whether or not done() holds.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    private fun pickTime(field: View, hour: Int, minute: Int) {
        // The click on the field opens the picker. The cast below fails if the latest dialog is
        // anything else.
        field.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            updateTime(hour, minute)
            // The positive button delivers the time to the editor's listener.
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Runs whatever the listener posted, so the field, the warning and the save button are
        // updated before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the editor checks the time order and the backend stores the new time frame`() {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        // Asking with the activity as owner gives the instance held by the activity, not a new
        // one.
        val viewModel = ViewModelProvider(activity)[NotificationSettingsViewModel::class.java]
        // The Rx chain only sends its request once subscribed, hence subscribe().
        viewModel.subscribeTopics(listOf(Topic(name = "U1", title = "U1", type = Topic.TopicType.METRO))).subscribe()
        settle { viewModel.subscriptions.value?.data?.isNotEmpty() == true }
        // single() throws unless the backend returned exactly one subscription. The editor then
        // works on that id.
        viewModel.subscriptionId = viewModel.subscriptions.value!!.data!!.single().id
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_notifications) as NavHostFragment
        val nav = host.navController
        nav.navigate(R.id.notificationSettingsEditTimeFrameFragment)
        // navigate() may finish on a later looper turn, so this waits for the destination to
        // change.
        settle { nav.currentDestination?.id == R.id.notificationSettingsEditTimeFrameFragment }
        // The nav host's last child fragment is taken as the editor now on screen.
        val editor = host.childFragmentManager.fragments.last().requireView()
        val add = editor.findViewById<TextView>(R.id.tvSaveTimeFrame)!!

        // With the end still at its default, a start after it disables saving and shows the
        // warning.
        pickTime(editor.findViewById(R.id.llTimeStart)!!, 19, 0) // after the default end, 18:00
        assertFalse(add.isEnabled)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.tvTimeInvalid)!!.visibility)

        // Moving the start before the end makes the frame valid again and re-enables the save
        // button.
        pickTime(editor.findViewById(R.id.llTimeStart)!!, 7, 30)
        assertTrue(add.isEnabled)
        add.performClick()
        // Leaving the editor means the save has finished. Its result is then read from the view
        // model.
        settle { nav.currentDestination?.id != R.id.notificationSettingsEditTimeFrameFragment }
        // beside the every-day frame a new subscription starts with
        val frame = viewModel.subscriptions.value!!.data!!.single().timeFrames.single { it.time != null }
        assertEquals(Time("07:30", "18:00"), frame.time)
        assertEquals(31, frame.activeDays)
        // The id is filled in by the backend's answer.
        assertTrue(frame.id!!.isNotEmpty())
    }

    @Test
    fun `a push message is shown as a notification`() {
        // setupService creates the service and runs its onCreate before the message arrives.
        val service = Robolectric.setupService(PushService::class.java)
        // These keys fill the RemoteMessage's notification title and body, and its messageId.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "U1: lift out of service")
            putString("gcm.n.body", "The lift at Stephansplatz is out of service.")
            putString("messageId", "42")
        }))
        // Looks up the notification under id 42, the same number as the message's messageId. This
        // fails if the service posted under another id.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(42)
        assertEquals("U1: lift out of service", shown.extras.getString("android.title"))
        assertEquals("The lift at Stephansplatz is out of service.", shown.extras.getString("android.text"))
    }
}
