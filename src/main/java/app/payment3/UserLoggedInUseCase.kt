/*
 * Decides whether a user is logged in by awaiting the user resource from UserRepository. The
 * result is both returned and written into the given state flow as Optional.of(true or false).
 */
package app.payment3

import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.UserRepository
import java.util.Optional
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

class UserLoggedInUseCase @Inject constructor(private val userRepository: UserRepository) {

    suspend fun checkUserLoggedIn(userLoggedInState: MutableStateFlow<Optional<Boolean>>): Boolean {
        var loggedIn = false
        try {
            if (userRepository.awaitUserResource() is Resource.SuccessResource) {
                userLoggedInState.value = Optional.of(true)
                loggedIn = true
                return loggedIn
            }
        } catch (e: CancellationException) {
            throw e
        } catch (ignored: Exception) {
            // Any failure counts as logged out
        }
        userLoggedInState.value = Optional.of(loggedIn)
        return loggedIn
    }
}
