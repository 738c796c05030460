/*
 * Turns each ApiUser into the Single returned by the view model's saveUser, so a stream can switch
 * to the save result.
 */
package at.upstream.salsa.features.address

import at.upstream.salsa.api.services.entities.user.ApiUser
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.Single

class SaveUserMapper(
    private val viewModel: AddEditAddressViewModel
) : Function<ApiUser, Single<ApiUser>> {
    override fun apply(user: ApiUser): Single<ApiUser> = viewModel.saveUser(user)
}
