/*
 * Keeps push-notification state for the app: it registers the Firebase token with the backend and
 * caches topics, messages and subscriptions in BehaviorSubjects that callers observe. The get
 * methods emit loading and then a success or error into shared subjects. The create, update,
 * delete and subscribe methods each return a new per-call subject; on success they also edit the
 * cached subscription list and emit it again, so observers of getSubscriptions see the change.
 * Token sending is guarded by an AtomicBoolean, so refresh starts a send only when no other send
 * has set it. Network work is subscribed on the io scheduler, so results are emitted from that
 * thread.
 */
package at.upstream.citymobil.repository

import api.PushNotificationApi

import at.upstream.citymobil.api.model.notifications.Message
import at.upstream.citymobil.api.model.notifications.PushToken
import at.upstream.citymobil.api.model.notifications.Subscription
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.api.model.notifications.Topic
import at.upstream.citymobil.api.model.notifications.TopicsList

import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.core.common.Resource

import io.reactivex.rxjava3.subjects.BehaviorSubject
import com.google.firebase.messaging.FirebaseMessaging

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Implementation of [NotificationRepository].
 */
@Singleton
class NotificationRepositoryImpl @Inject constructor(
    private val notificationApi: PushNotificationApi,
) : NotificationRepository {

    // status messages
    private val subscriptionsSubject: BehaviorSubject<Resource<List<Subscription>>> =
        BehaviorSubject.create()
    /**
     * Every caller of getTopics gets this same subject, so the latest state replays to new
     * subscribers.
     */
    private val topicsSubject: BehaviorSubject<Resource<List<Topic>>> = BehaviorSubject.create()
    /**
     * Shared in the same way by getMessages.
     */
    private val messagesSubject: BehaviorSubject<Resource<List<Message>>> = BehaviorSubject.create()

    /**
     * Sends a changed token through updateReceiver. On success the new token is stored; on failure
     * the stored token is cleared, so the next refresh finds no old token and goes through
     * fetchAndSendFcmToken instead. Both outcomes clear tokenSending, which refresh set before
     * calling here.
     */
    private fun sendPushToken(token: String) {
        Timber.d("update fcm token")

        // register the push token to receive notifications.
        notificationApi.updateReceiver(
            PushToken(
                token = token,
                notificationService = PushToken.NotificationService.FIREBASE_CLOUD_MESSAGING,
            ),
        )
            .subscribeOn(Schedulers.io())
            .subscribe(
                { res ->
                    Timber.d("fcm push token success")
                    PreferenceHelper.savePushToken(token)
                    tokenSending.set(false)
                },
                { error ->
                    Timber.e(error, "fcm push token error")
                    PreferenceHelper.clearPushToken()
                    tokenSending.set(false)
                },
            )
    }

    /**
     * Each call emits loading and starts a new request. If the response has null topics, nothing
     * more is emitted and observers stay on loading.
     */
    override fun getTopics(): BehaviorSubject<Resource<List<Topic>>> {
        topicsSubject.onNext(Resource.loading())
        notificationApi.getTopics().subscribeOn(Schedulers.io()).subscribe({ response ->
            response.topics?.let {
                topicsSubject.onNext(Resource.success(it))
            }
        }, { error ->
            Timber.e(error, "no topics found")
            // error handling
            topicsSubject.onNext(Resource.error(error))
        })
        return topicsSubject
    }

    /**
     * Works like getTopics: loading first, then success only when messages is non-null, or an
     * error.
     */
    override fun getMessages(): BehaviorSubject<Resource<List<Message>>> {
        messagesSubject.onNext(Resource.loading())
        notificationApi.getMessages().subscribeOn(Schedulers.io()).subscribe({ response ->
            response.messages?.let {
                messagesSubject.onNext(Resource.success(it))
            }
        }, { error ->
            Timber.e(error, "no messages found")
            // error handling
            messagesSubject.onNext(Resource.error(error))
        })
        return messagesSubject
    }

    /**
     * The list cached here is what getSubscription and getTimeFrame read, and what the time-frame
     * and unsubscribe methods edit after their requests succeed.
     */
    override fun getSubscriptions(): BehaviorSubject<Resource<List<Subscription>>> {
        subscriptionsSubject.onNext(Resource.loading())
        notificationApi.getSubscriptions().subscribeOn(Schedulers.io()).subscribe({ response ->
            response.subscriptions?.let {
                subscriptionsSubject.onNext(Resource.success(it))
            }
        }, { error ->
            Timber.e(error, "no subscriptions found")
            // error handling
            subscriptionsSubject.onNext(Resource.error(error))
        })
        return subscriptionsSubject
    }

    /**
     * Sends all topic names in one bulk change. The server's resulting list replaces the cache and
     * also goes to the per-call subject. On failure only the per-call subject gets the error, and
     * the cache keeps its old value.
     */
    override fun subscribeToTopics(topics: List<Topic>): Observable<Resource<List<Subscription>>> {
        val subject = BehaviorSubject.createDefault<Resource<List<Subscription>>>(Resource.loading())
        notificationApi.bulkChangeSubscriptions(TopicsList(topics.map { it.name }))
            .subscribeOn(Schedulers.io()).subscribe({ response ->
                response.subscriptions?.let {
                    subscriptionsSubject.onNext(Resource.success(it))
                    subject.onNext(Resource.success(it))
                }
            }, { error ->
                Timber.e(error, "update subscription failed")
                // error handling
                subject.onNext(Resource.error(error))
            })

        return subject
    }

    override fun removeTimeFrame(
        subscriptionId: String,
        timeFrame: TimeFrame
    ): Observable<Resource<Void>> {
        val subject = BehaviorSubject.createDefault<Resource<Void>>(Resource.loading())
        // Without a time frame id, no request is made and only a log line is written. The returned
        // subject then stays at loading.
        timeFrame.id?.let { timeFrameId ->
            notificationApi.deleteTimeFrame(subscriptionId, timeFrameId)
                .subscribeOn(Schedulers.io()).subscribe({
                    // The cached subscriptions are edited in place and then emitted again. If
                    // there is no data, the cached subscriptions get no value, but the returned
                    // result still reports success.
                    subscriptionsSubject.value?.data?.let { subscriptions ->
                        subscriptions.find { it.id == subscriptionId }?.timeFrames?.removeAll { it.id == timeFrame.id }
                        subscriptionsSubject.onNext(Resource.success(subscriptions))
                    }
                    subject.onNext(Resource.success(null))
                }, { error ->
                    Timber.e(error, "no messages found")
                    // error handling
                    subject.onNext(Resource.error(error))
                })
        } ?: Timber.e("no id set therefore no delete")
        return subject
    }

    override fun createTimeFrame(
        subscriptionId: String,
        timeFrame: TimeFrame
    ): Observable<Resource<TimeFrame>> {
        val subject = BehaviorSubject.createDefault<Resource<TimeFrame>>(Resource.loading())
        // The time frame the server returns is appended to the cached subscription, not the
        // argument, so the cache holds the server's version.
        notificationApi.createTimeFrame(subscriptionId, timeFrame)
            .subscribeOn(Schedulers.io()).subscribe({ response ->
                subscriptionsSubject.value?.data?.let { subscriptions ->
                    subscriptions.find { it.id == subscriptionId }?.timeFrames?.add(response)
                    // The same list instance is emitted again. If no cached subscription matches
                    // the id, the list is emitted unchanged.
                    subscriptionsSubject.onNext(Resource.success(subscriptions))
                }
                subject.onNext(Resource.success(response))
            }, { error ->
                Timber.e(error, "add timeframe failed")
                // error handling
                subject.onNext(Resource.error(error))
            })
        return subject
    }

    override fun getSubscription(subscriptionId: String): Subscription? {
        // Reads only the cache and makes no request. Returns null when the cache has no value, its
        // data is null, or no id matches.
        return subscriptionsSubject.value?.data?.find { it.id == subscriptionId }
    }

    override fun getTimeFrame(subscriptionId: String, timeFrameId: String): TimeFrame? {
        // Looks up by subscription id first, then by time frame id inside it. Returns null if
        // either lookup misses or timeFrames is null.
        return subscriptionsSubject.value?.data?.find {
            it.id == subscriptionId
        }?.timeFrames?.find { it.id == timeFrameId }
    }

    override fun getRegistrationId(): String? {
        // This is the token saved by the last successful registration or update. A failed attempt
        // clears it.
        return PreferenceHelper.pushToken
    }

    override fun updateTimeFrame(
        subscriptionId: String,
        timeFrame: TimeFrame
    ): Observable<Resource<TimeFrame>> {
        val subject = BehaviorSubject.createDefault<Resource<TimeFrame>>(Resource.loading())

        // As in removeTimeFrame, a null id means no request is made and the subject stays at
        // loading.
        timeFrame.id?.let {
            notificationApi.updateTimeFrame(subscriptionId, it, timeFrame)
                .subscribeOn(Schedulers.io()).subscribe({ response ->
                    subscriptionsSubject.value?.data?.let { subscriptions ->
                        val subscription = subscriptions.find { it.id == subscriptionId }
                        subscription?.let {
                            // The cached entry is changed field by field instead of being
                            // replaced, so any other holder of that TimeFrame object also sees the
                            // server's values.
                            subscription.timeFrames?.find { it.id == timeFrame.id }?.let { newTime ->
                                newTime.id = response.id
                                newTime.active = response.active
                                newTime.activeDays = response.activeDays
                                newTime.time = response.time
                            }
                        }

                        subscriptionsSubject.onNext(Resource.success(subscriptions))
                    }
                    subject.onNext(Resource.success(response))
                }, { error ->
                    Timber.e(error, "no messages found")
                    // error handling
                    subject.onNext(Resource.error(error))
                })
        } ?: Timber.e("no id set therefore no update")
        return subject
    }

    override fun unsubscribe(subscriptionId: String): Observable<Resource<Void>> {
        val subject = BehaviorSubject.createDefault<Resource<Void>>(Resource.loading())

        notificationApi.deleteSubscription(subscriptionId).subscribeOn(Schedulers.io()).subscribe({
            // Unlike the time-frame edits, this copies the list before removing from it. The
            // emitted value is therefore a new list, and the list from the previous emission stays
            // as it was.
            subscriptionsSubject.value?.data?.toMutableList()?.let { subscriptions ->
                subscriptions.removeAll { it.id == subscriptionId }
                subscriptionsSubject.onNext(Resource.success(subscriptions))
            }
            subject.onNext(Resource.success(null))
        }, { error ->
            Timber.e(error, "delete subscription failed")
            // error handling
            subject.onNext(Resource.error(error))
        })

        return subject
    }

    /**
     * True while a token request is in flight. It is set by refresh and isNotificationsEnabled,
     * and cleared by every completion path shown.
     */
    private val tokenSending = AtomicBoolean(false)

    /**
     * Blocks the calling thread on execute() until the response arrives. With no stored token, no
     * request is made, response stays null and the result is false. Otherwise the result is true
     * only when isSuccessful holds. An exception from execute goes to the caller, but finally
     * still clears the flag.
     */
    override fun isNotificationsEnabled(): Boolean {
        // register the push token to receive notifications.
        tokenSending.set(true)
        val token = PreferenceHelper.pushToken
        val response = try { token?.let {
            notificationApi.registerReceiverAsCall(
                PushToken(
                    token = it,
                    notificationService = PushToken.NotificationService.FIREBASE_CLOUD_MESSAGING,
                ),
            )
                .execute()
        } } finally { tokenSending.set(false) }
        return response?.isSuccessful == true
    }

    override fun refresh() {
        // Only a caller that flips the flag from false to true goes on. A refresh that comes while
        // a send is pending does nothing.
        if (tokenSending.compareAndSet(false, true)) {
            // With a stored token, it is compared to the current Firebase token. For example,
            // stored A and Firebase B leads to sendPushToken(B), while Firebase A only clears the
            // flag. With no stored token, the token is registered from scratch.
            PreferenceHelper.pushToken?.let { oldToken ->
                FirebaseMessaging.getInstance().token.addOnSuccessListener {
                    if (oldToken != it) {
                        sendPushToken(it)
                    } else {
                        Timber.d("Push token already sent")
                        tokenSending.set(false)
                    }
                }
            } ?: fetchAndSendFcmToken()
        }
    }

    /**
     * Runs when no token is stored. It registers the current Firebase token with registerReceiver
     * and stores it on success. A failure clears the stored token and the flag, so a later refresh
     * tries again.
     */
    private fun fetchAndSendFcmToken() {
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            Timber.d("Send FCM token")
            // register the push token to receive notifications.
            notificationApi.registerReceiver(
                PushToken(
                    token = it,
                    notificationService = PushToken.NotificationService.FIREBASE_CLOUD_MESSAGING,
                ),
            )
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { res ->
                        Timber.d("fcm push token success")
                        PreferenceHelper.savePushToken(it)
                        tokenSending.set(false)
                    },
                    { error ->
                        Timber.e(error, "fcm push token error")
                        PreferenceHelper.clearPushToken()
                        tokenSending.set(false)
                    },
                )
        }
    }
}
