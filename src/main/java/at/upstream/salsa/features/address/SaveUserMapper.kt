package at.upstream.salsa.features.address

import at.upstream.salsa.api.services.entities.user.ApiUser
import functional.i_2
import gf.x_2

class SaveUserMapper(
    private val viewModel: AddEditAddressViewModel
) : i_2<ApiUser, x_2<ApiUser>> {
    /**
     * Each ApiUser goes straight to saveUser; its result is returned unchanged.
     */
    override fun apply(it: ApiUser): x_2<ApiUser> = viewModel.saveUser(it)
}
