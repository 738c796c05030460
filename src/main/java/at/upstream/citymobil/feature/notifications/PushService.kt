package at.upstream.citymobil.feature.notifications

import com.google.firebase.messaging.FirebaseMessagingService

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.repository.NotificationRepository
import at.wienerlinien.wienmobillab.R
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Provider
import app.messaging.PushMessageListener
import timber.log.Timber

/** PushService receiving the FCM push messages and showing them as notifications */
@AndroidEntryPoint(FirebaseMessagingService::class)
class PushService : Hilt_PushService() {

    @Inject
    lateinit var pushReceivers: Set<@JvmSuppressWildcards PushMessageListener>

    @Inject
    lateinit var notificationRepository: Provider<NotificationRepository>

    /**
     * Creates the notification channel for api level 26+
     */
    @RequiresApi(android.os.Build.VERSION_CODES.O)
    fun createChannel(notificationManager: NotificationManager, notificationChannelId: String) {
        val channelName = getString(R.string.fcm_push_notification_channel_id)

        val notificationChannel = NotificationChannel(notificationChannelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.setShowBadge(false)
        notificationChannel.enableVibration(true)
        notificationChannel.enableLights(true)

        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Shows the given push message's content information in the drawer
     */
    fun showNotification(remoteMessage: RemoteMessage) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannelId = "{at.wienerlinien.wienmobillab} Push Notification Channel"
        // This runs for every shown message. Creating a channel whose id already exists leaves its
        // user-visible settings unchanged.
        createChannel(notificationManager, notificationChannelId)

        val notificationBuilder = NotificationCompat.Builder(this, notificationChannelId)
                .setSmallIcon(R.drawable.ic_citymobil_white)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setContentText(remoteMessage.notification?.body)
                .setContentTitle(remoteMessage.notification?.title)
                .setPriority(remoteMessage.priority)
                .setAutoCancel(true)

        // Without "messageId" the id is 0, so each such push replaces the previous one. Pushes
        // with equal ids also replace each other. A non-numeric value makes parseInt throw, which
        // is caught in onMessageReceived, so nothing is shown and no receiver is called.
        var notificationId: Int? = null
        remoteMessage.data["messageId"]?.let {
            notificationId = Integer.parseInt(it)
        }
        val resultIntent = Intent(this, NotificationActivity::class.java)
        val resultPendingIntent: PendingIntent? = TaskStackBuilder.create(this).run {
            addNextIntentWithParentStack(resultIntent)
            // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
            // PendingIntent, which is updated on each message.
            getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        notificationBuilder.setContentIntent(resultPendingIntent)

        notificationManager.notify(notificationId ?: 0, notificationBuilder.build())
    }

    /**
     * A push with the payload key `REMOTE_CONFIG_STALE` does not require a notification to be shown to the user.
     * It is only stored as a preference flag.
     */
    private fun handleRemoteConfigStale(data: MutableMap<String, String>): Boolean {
        // Only the presence of the key counts, and its value is ignored.
        if (data.containsKey("REMOTE_CONFIG_STALE")) {
            PreferenceHelper.putValue("REMOTE_CONFIG_STALE", true)
            return true
        }

        return false
    }

    /**
     * This is called when a new push was received and shows a notification if it has a title or body.
     * Afterwards the push is passed on to all push receivers.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("FCM push onMessageReceived: ${remoteMessage.data}")
        try {
            // Returns before any notification or receiver, so a stale-config push never reaches
            // pushReceivers.
            if (handleRemoteConfigStale(remoteMessage.data)) {
                return
            }

            if (remoteMessage.notification?.title.isNullOrEmpty().not()) {
                showNotification(remoteMessage)
            } else if (remoteMessage.notification?.body.isNullOrEmpty().not()) {
                showNotification(remoteMessage)
            }
            // Receivers are called whether or not a notification was shown.
            pushReceivers.forEach {
                it.onMessageReceived(remoteMessage)
            }
        } catch (e: Exception) {
            // Any exception also skips the remaining receivers for this message.
            Timber.e(e)
        }
    }

    /** This is called when a new token is generated and has been refreshed by Firebase */
    override fun onNewToken(token: String) {
        Timber.d("FCM Refreshed push token: $token")
        pushReceivers.forEach {
            it.onNewToken(token)
        }
        // The Provider defers obtaining the repository until a token actually arrives.
        notificationRepository.get().refresh()

        FirebaseMessaging.getInstance().subscribeToTopic("push_remote_config")
    }
}
