/*
 * Gives the my-tickets screen its active tickets, archived tickets and cached user, and decides
 * whether the annual-ticket synchronisation must run first. The three properties are getters, so
 * they re-read the repositories on each access instead of holding a value.
 */
package at.upstream.salsa.features.mytickets

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.repositories.UserRepository
import io.reactivex.rxjava3.core.Observable
import timber.log.Timber

@HiltViewModel
class MyTicketsViewModel @Inject constructor(
    private val ticketRepository: SalsaTicketRepository,
    private val userRepository: UserRepository,
) : ViewModel() {
    init {
        // The hash code tells apart ViewModel instances in the log, for example when one is
        // recreated.
        Timber.tag(TAG).d("ViewModel @${this.hashCode()} created")
    }

    val tickets get() = ticketRepository.activeTickets

    val pastTickets get() = ticketRepository.archivedTickets

    val user get() = userRepository.getCachedUser()

    /**
     * Runs the annual ticket synchronisation if the current user has it pending (emitting a stale resource first);
     * otherwise emits a resource right away.
     */
    fun synchronizeAnnualTickets(): Observable<Resource<Unit>> =
        userRepository.userSubject.value?.value?.activeEvents?.any { it == "annual-ticket.synchronisation" }
            ?.takeIf { synchronizationPending -> synchronizationPending }
            ?.let {
                // This branch runs only when activeEvents contains the synchronisation event. In
                // that case it emits stale first, then a resource once retryOnTimeout completes,
                // and if that fails the stream errors without the final item. A missing user, null
                // activeEvents or no match falls through to the single immediate emission.
                ticketRepository.retryOnTimeout()
                    .andThen(Observable.just(Resource.ofNullable(Unit)))
                    .startWithItem(Resource.stale())
            } ?: Observable.just(Resource.ofNullable(Unit))

    companion object {
        private const val TAG = "MyTicketsFragment"
    }
}
