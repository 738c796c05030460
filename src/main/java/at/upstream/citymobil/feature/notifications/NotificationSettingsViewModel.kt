/*
 * Holds the subscription and time frame ids the notification settings screens are working on, and
 * hands reads and writes to NotificationRepository. Callers set subscriptionId, and timeFrameId
 * where needed, before using the current lookups or the writes. Until then, current lookups return
 * null. Each subscription-scoped write instead returns a stream that already holds an error
 * Resource. The subscription and topic subjects are taken from the repository once, during
 * construction, and exposed unchanged.
 */
package at.upstream.citymobil.feature.notifications

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import at.upstream.citymobil.api.model.notifications.Message
import at.upstream.citymobil.api.model.notifications.Subscription
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.api.model.notifications.Topic
import at.upstream.citymobil.repository.NotificationRepository
import at.upstream.core.common.Resource

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

@HiltViewModel
class NotificationSettingsViewModel @Inject constructor(
    private val notificationRepository: NotificationRepository
) : ViewModel() {

    /**
     * Read at call time by every subscription-scoped method, so changing it redirects later calls
     * but not streams already returned.
     */
    var subscriptionId: String? = null

    /**
     * Only read by currentTimeFrame, and only used when subscriptionId is also set.
     */
    var timeFrameId: String? = null

    fun currentSubscription(): Subscription? {
        return subscriptionId?.let {
            loadSubscription(it)
        }
    }

    /**
     * Returns null unless both ids are set; otherwise it is whatever the repository finds for that
     * pair.
     */
    fun currentTimeFrame(): TimeFrame? {
        return subscriptionId?.let { subscriptionId ->
            timeFrameId?.let { timeFrameId ->
                loadTimeFrame(subscriptionId, timeFrameId)
            }
        }
    }

    fun loadSubscription(subscriptionId: String): Subscription? = notificationRepository.getSubscription(subscriptionId)

    fun loadTimeFrame(subscriptionId: String, timeFrameId: String): TimeFrame? = notificationRepository.getTimeFrame(subscriptionId, timeFrameId)

    /**
     * Initialised during construction, so all observers of this view model share the one subject
     * instance.
     */
    val subscriptions: BehaviorSubject<Resource<List<Subscription>>> = notificationRepository.getSubscriptions()

    val topics: BehaviorSubject<Resource<List<Topic>>> = notificationRepository.getTopics()

    /**
     * With a null subscriptionId, returns a BehaviorSubject seeded with an error Resource, so a
     * subscriber receives the error at once rather than a null stream.
     */
    fun removeTimeFrame(timeFrame: TimeFrame): Observable<Resource<Void>> {
        return subscriptionId?.let { subscriptionId ->
            notificationRepository.removeTimeFrame(subscriptionId, timeFrame)
        } ?: BehaviorSubject.createDefault(Resource.error(Exception("subscriptionId null")))
    }


    fun createTimeFrame(timeFrame: TimeFrame): Observable<Resource<TimeFrame>> {
        return subscriptionId?.let {  subscriptionId ->
            notificationRepository.updateTimeFrame(subscriptionId, timeFrame)
        } ?: BehaviorSubject.createDefault(Resource.error(Exception("subscriptionId null")))
    }

    fun updateTimeFrame(timeFrame: TimeFrame): Observable<Resource<TimeFrame>> {
        return subscriptionId?.let { subscriptionId ->
            notificationRepository.createTimeFrame(subscriptionId, timeFrame)
        } ?: BehaviorSubject.createDefault(Resource.error(Exception("subscriptionId null")))
    }

    fun getMessages(): BehaviorSubject<Resource<List<Message>>> {
        return notificationRepository.getMessages()
    }

    fun subscribeTopics(topics: List<Topic>): Observable<Resource<List<Subscription>>> = notificationRepository.subscribeToTopics(topics)

    /**
     * Unsubscribes the current subscription; with no id it returns the same kind of ready error
     * stream as the time frame writes.
     */
    fun deleteSubscription(): Observable<Resource<Void>> {
        return subscriptionId?.let { id ->
            notificationRepository.unsubscribe(id)
        } ?: BehaviorSubject.createDefault(Resource.error(Exception("subscriptionId null")))
    }
}
