/*
 * Converts user resource states from API models to domain users. It keeps the kind of state and
 * its error, and maps any held value with ApiUserMapper.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.api.services.mappers.user.ApiUserMapper
import at.upstream.salsa.models.common.Resource
import app.user.User
import io.reactivex.rxjava3.functions.Function

/**
 * toUserResource maps null, as given by an empty subject, and any state other than error, stale or
 * success to an empty resource. A stale resource with no value stays stale, with null data.
 */
object UserResourceMapper : Function<Resource<ApiUser>, Resource<User>> {
    override fun apply(resource: Resource<ApiUser>): Resource<User> = toUserResource(resource)

    /**
     * Map user resources from API models into domain models.
     *
     * @param resource The API resource state.
     * @return The mapped domain resource.
     */
    fun toUserResource(resource: Resource<ApiUser>?): Resource<User> = when (resource) {
        is Resource.ErrorResource<ApiUser> -> Resource.error(resource.error)
        is Resource.StaleResource<ApiUser> -> Resource.stale(
            data = resource.value?.let(ApiUserMapper::toDomain),
            exception = resource.error,
        )

        is Resource.SuccessResource<ApiUser> -> Resource.SuccessResource(value = ApiUserMapper.toDomain(resource.value))
        else -> Resource.empty()
    }

}
