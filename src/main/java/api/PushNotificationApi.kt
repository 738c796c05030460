/*
 * Declares the Retrofit endpoints for push notifications: reading topics, messages and
 * subscriptions, registering or updating the device receiver, and changing subscriptions in bulk.
 * It also creates, updates and deletes time frames nested under a subscription. Reads and writes
 * return an RxJava Single with the decoded body, while deletes return a Completable that only
 * signals success or error.
 */
package api

import at.upstream.citymobil.api.model.notifications.Messages
import at.upstream.citymobil.api.model.notifications.PushToken
import at.upstream.citymobil.api.model.notifications.Subscriptions
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.api.model.notifications.Topics
import at.upstream.citymobil.api.model.notifications.TopicsList
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface PushNotificationApi {
    @GET("push-notifications/topics")
    fun getTopics(): Single<Topics>

    @GET("push-notifications/messages")
    fun getMessages(): Single<Messages>

    @GET("push-notifications/subscriptions")
    fun getSubscriptions(): Single<Subscriptions>

    /**
     * Both ids are needed because a time frame is addressed within its subscription. The Single
     * carries the time frame as the server returns it.
     */
    @PUT("push-notifications/subscriptions/{subscriptionId}/timeframes/{timeFrameId}")
    fun updateTimeFrame(
        @Path("subscriptionId") subscriptionId: String,
        @Path("timeFrameId") timeFrameId: String,
        @Body timeFrame: TimeFrame
    ): Single<TimeFrame>

    @POST("push-notifications/subscriptions/{subscriptionId}/timeframes")
    fun createTimeFrame(@Path("subscriptionId") subscriptionId: String, @Body timeFrame: TimeFrame): Single<TimeFrame>

    @POST("push-notifications/receivers")
    fun registerReceiver(@Body pushToken: PushToken): Single<PushToken>

    @POST("push-notifications/subscriptions/actions/bulkChange")
    fun bulkChangeSubscriptions(@Body topics: TopicsList): Single<Subscriptions>

    /**
     * Posts to the same receivers endpoint as registerReceiver but returns a Retrofit Call, which
     * the caller must execute or enqueue itself, for use outside a reactive chain.
     */
    @POST("push-notifications/receivers")
    fun registerReceiverAsCall(@Body pushToken: PushToken): Call<PushToken>

    @PUT("push-notifications/receivers")
    fun updateReceiver(@Body pushToken: PushToken): Single<PushToken>

    @DELETE("push-notifications/subscriptions/{id}")
    fun deleteSubscription(@Path("id") id: String): Completable

    @DELETE("push-notifications/subscriptions/{subscriptionId}/timeframes/{timeFrameId}")
    fun deleteTimeFrame(
        @Path("subscriptionId") subscriptionId: String,
        @Path("timeFrameId") timeFrameId: String
    ): Completable
}
