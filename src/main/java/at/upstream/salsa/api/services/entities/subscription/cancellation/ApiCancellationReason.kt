package at.upstream.salsa.api.services.entities.subscription.cancellation

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A cancellation reason that is parsed from JSON and can be passed between Android components as a
 * Parcelable. id is required, while description defaults to an empty string.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ApiCancellationReason(
    val id: String,
    val description: String = ""
) : Parcelable
