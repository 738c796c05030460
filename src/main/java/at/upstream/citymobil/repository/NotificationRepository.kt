/*
 * Declares the notification operations: shared subjects for topics, messages and subscriptions,
 * lookups by id, refresh, and changes to subscriptions and their time frames. The three getters
 * return BehaviorSubjects, so a new subscriber gets the latest value. Each change method returns
 * an Observable of Resource that carries its own outcome.
 */
package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.notifications.Message
import at.upstream.citymobil.api.model.notifications.Subscription
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.api.model.notifications.Topic
import at.upstream.core.common.Resource
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.core.Observable
interface NotificationRepository {
    fun getTopics(): BehaviorSubject<Resource<List<Topic>>>
    fun getMessages(): BehaviorSubject<Resource<List<Message>>>
    fun getSubscriptions(): BehaviorSubject<Resource<List<Subscription>>>

    /**
     * Returns a nullable result, so callers must handle an id that has no subscription.
     */
    fun getSubscription(subscriptionId: String): Subscription?

    fun getTimeFrame(subscriptionId: String, timeFrameId: String): TimeFrame?

    fun refresh()

    fun subscribeToTopics(topics: List<Topic>): Observable<Resource<List<Subscription>>>

    /**
     * The Resource carries no data on success; only its state reports the outcome.
     */
    fun unsubscribe(subscriptionId: String): Observable<Resource<Void>>

    fun updateTimeFrame(subscriptionId: String, timeFrame: TimeFrame): Observable<Resource<TimeFrame>>

    fun removeTimeFrame(subscriptionId: String, timeFrame: TimeFrame): Observable<Resource<Void>>

    fun createTimeFrame(subscriptionId: String, timeFrame: TimeFrame): Observable<Resource<TimeFrame>>

    fun getRegistrationId(): String?

    fun isNotificationsEnabled(): Boolean
}
