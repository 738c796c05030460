/*
 * Holds a single integer period that is read from and written to JSON.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiRecurringPeriod(val period: Int)
