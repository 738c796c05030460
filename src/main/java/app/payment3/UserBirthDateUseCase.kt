/*
 * Supplies a birth date for a form. It reads the user's birth date from UserRepository as a Single
 * of Optional, offers a default of thirty years before today, and formats dates with
 * DateFormatter's medium style.
 */
package app.payment3

import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.utils.formatters.DateFormatter
import app.user.User
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import java.util.Optional
import org.threeten.bp.LocalDate
import javax.inject.Inject

class UserBirthDateUseCase @Inject constructor(private val userRepository: UserRepository) {

    fun formatBirthDate(birthDate: LocalDate): String =
        DateFormatter.formatMedium(birthDate)

    fun getDefaultBirthDate(): LocalDate =
        LocalDate.now().minusYears(30)

    fun observeBirthDate(): Single<Optional<LocalDate>> {
        return userRepository.observeResource()
            .map(UserBirthDateMapper)
    }

    /**
     * Any non-success resource and a success without a birth date both map to an empty Optional,
     * so callers cannot tell a failure from a missing date.
     */
    private object UserBirthDateMapper : Function<Resource<User>, Optional<LocalDate>> {
        override fun apply(userResource: Resource<User>): Optional<LocalDate> {
            return when (userResource) {
                is Resource.SuccessResource -> Optional.ofNullable(userResource.value.birthdate)
                else                        -> Optional.empty()
            }
        }
    }
}
