/*
 * Strips the active events from a user by returning a data-class copy with an empty activeEvents
 * list, leaving the original user unchanged.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.user.ApiUser

internal class EmptyUserMapper : Function1<ApiUser, ApiUser> {

    companion object {
        @JvmField
        val EMPTY_USER_MAPPER: Function1<ApiUser, ApiUser> = EmptyUserMapper()
    }

    override fun invoke(user: ApiUser): ApiUser {
        return user.copy(activeEvents = emptyList())
    }
}
