package app.messaging

import com.google.firebase.messaging.RemoteMessage

/**
 * Receives Firebase Cloud Messaging callbacks: token changes and incoming messages.
 */
interface PushMessageListener {
    /**
     * Called with a new FCM registration token.
     */
    fun onNewToken(token: String)

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    fun onMessageReceived(remoteMessage: RemoteMessage)
}
