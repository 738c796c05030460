/*
 * Uses the user's email as the id; a resource without a value or a user with a null email yields
 * an empty string.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.functions.Function
internal object UserIdExtractor : Function<Resource<ApiUser>, String> {
    override fun apply(t: Resource<ApiUser>) = t.value?.email.orEmpty()
}
