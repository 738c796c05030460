/*
 * Combines the cached user stream with a flag derived from stored tickets into one address screen
 * state, exposed as addressesState for the view to observe. observeUser starts a user refresh
 * whose errors are dropped and whose subscription is kept until onCleared. refreshTickets asks the
 * ticket repository to reload, and new data reaches addressesState through the repository streams.
 */
package at.upstream.salsa.features.manageaddresses

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import app.extensions.mapResourceData
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.repositories.UserRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.threeten.bp.OffsetDateTime

@HiltViewModel
class ManageAddressViewModel @Inject constructor(
    salsaUserRepository: UserRepository,
    private val ticketRepository: SalsaTicketRepository,
) : ViewModel() {
    private val userRepository: UserRepository = salsaUserRepository

    private val disposables = CompositeDisposable()

    private val hasTicketsState = ticketRepository.getDbTickets()
        .mapResourceData(HasActiveTicketsPredicate)

    var currentUser: ApiUser? = null

    /**
     * startWithItem lets combineLatest emit as soon as the user arrives, with the ticket flag
     * still stale. currentUser is only updated while this stream has a subscriber.
     */
    val addressesState: Observable<Resource<AddressData>> =
        Observable.combineLatest(
            userRepository.userSubject,
            hasTicketsState.startWithItem(Resource.stale()),
            { resource, needsAnnual ->
                currentUser = resource.value
                resource.map {
                    AddressData(
                        it.fullName, it.mainAddress, it.evnoBexAddress, needsAnnual
                    )
                }
            }
        )

    fun refreshTickets() {
        ticketRepository.loadTickets()
    }

    fun observeUser() {
        disposables.add(userRepository.refreshUser().ignoreElement().onErrorComplete().subscribe())
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * True when any ticket has evnoBex set and its validTo is null or not yet passed. A ticket
     * whose validTo was yesterday gives false, and one with a null validTo gives true.
     */
    private object HasActiveTicketsPredicate : (List<ApiTicket>) -> Boolean {
        override fun invoke(tickets: List<ApiTicket>) =
            tickets.any { it.evnoBex && it.validTo?.isBefore(OffsetDateTime.now()) != true }
    }
}
