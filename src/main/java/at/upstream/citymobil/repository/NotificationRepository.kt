package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.notifications.Message
import at.upstream.citymobil.api.model.notifications.Subscription
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.api.model.notifications.Topic
import at.upstream.core.common.Resource
import cg.a_2
import gf.q_2

/**
 * Lookups are nullable, so callers must handle an absent subscription or time frame.
 */
interface NotificationRepository {
    val topics: a_2<Resource<List<Topic>>>
    val messages: a_2<Resource<List<Message>>>
    val subscriptions: a_2<Resource<List<Subscription>>>

    fun getSubscription(subscriptionId: String): Subscription?

    fun getTimeFrame(subscriptionId: String, timeFrameId: String): TimeFrame?

    fun refresh()

    /**
     * Results arrive wrapped in Resource, so failures come back as values.
     */
    fun subscribeToTopics(topics: List<Topic>): q_2<Resource<List<Subscription>>>

    /**
     * Resource<Void> carries only success or failure, with no payload.
     */
    fun unsubscribe(subscriptionId: String): q_2<Resource<Void>>

    fun updateTimeFrame(subscriptionId: String, timeFrame: TimeFrame): q_2<Resource<TimeFrame>>

    fun removeTimeFrame(subscriptionId: String, timeFrame: TimeFrame): q_2<Resource<Void>>

    fun createTimeFrame(subscriptionId: String, timeFrame: TimeFrame): q_2<Resource<TimeFrame>>

    fun getRegistrationId(): String?

    fun isNotificationsEnabled(): Boolean
}
