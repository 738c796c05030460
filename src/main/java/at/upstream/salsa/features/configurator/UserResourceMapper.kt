/*
 * Applies the shared empty-user mapper through Resource.map, so any user carried by the resource
 * comes out with an empty activeEvents list.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.functions.Function

internal class UserResourceMapper : Function<Resource<ApiUser>, Resource<ApiUser>> {

    companion object {
        /**
         * The mapper is stateless, so one shared instance is exposed as a static field for Java
         * callers.
         */
        @JvmField
        val USER_MAPPER: Function<Resource<ApiUser>, Resource<ApiUser>> =
            UserResourceMapper()
    }

    override fun apply(userResource: Resource<ApiUser>): Resource<ApiUser> {
        return mapUser(userResource)
    }

    private fun mapUser(resource: Resource<ApiUser>): Resource<ApiUser> {
        return resource.map(EmptyUserMapper.EMPTY_USER_MAPPER)
    }
}
