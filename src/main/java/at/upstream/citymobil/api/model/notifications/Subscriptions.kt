/*
 * Wraps a list of Subscription objects in a single JSON object.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Subscriptions(val subscriptions: List<Subscription>)
