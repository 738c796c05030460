/*
 * JSON model wrapping a required list of DetailBlock items.
 */
package at.upstream.sellatro.resource.api.model

import at.upstream.route.api.model.DetailBlock
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetailBlocksResponse internal constructor(

    internal val blocks: List<DetailBlock>
)
