/*
 * Builds a sorted ticket list for one selected ticket, and runs a cancel flow that ends in a
 * ticket sync. The ticket id comes from saved state. The stored-ticket stream is filtered against
 * the ticket that id selects at construction and is posted into resources. selectedTicket then
 * picks the current id's entry out of that list. cancel reports progress, completion and failures
 * through three Rx subjects. Every subscription goes into one CompositeDisposable, which onCleared
 * disposes.
 */
package at.upstream.salsa.features.tickets

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.LiveDatas

import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import app.extensions.mapResourceData

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.CompletableSubject

import app.iso.OrderStatus

import org.threeten.bp.OffsetDateTime

import platform.AndroidRepository

import io.reactivex.rxjava3.kotlin.plusAssign

import tickets.isCancelledOrLocked
import tickets.isStartingInFuture

import timber.log.Timber

    @HiltViewModel
    class TicketViewModel @Inject constructor(
        private val androidRepository: AndroidRepository,
        private val salsaTicketRepository: SalsaTicketRepository,
        stateHandle: SavedStateHandle,
    ) : ViewModel() {

        private val disposables = CompositeDisposable()

        /**
         * Backed by the saved-state key "ticketId", so a value written here is also kept in the
         * handle. It is null when no id was supplied.
         */
        private val _ticketId: MutableLiveData<String> = stateHandle.getLiveData("ticketId")

        /**
         * Starts as Resource.empty(), so observers get a value before the first stored-ticket
         * emission arrives.
         */
        val resources = MutableLiveData<Resource<List<TicketWithPayload>>>(Resource.empty())

        val selectedTicketId: LiveData<String> = _ticketId
        val tickets: LiveData<Resource<List<TicketWithPayload>>> = resources

        /**
         * Swaps the list for the entry whose ticket id equals the selected id. The result is null
         * when the list data is null or nothing matches.
         */
        val selectedTicket: LiveData<Resource<ApiTicket?>> =
            LiveDatas.combineLatest(selectedTicketId, tickets) { id, tickets ->
                tickets.map { data -> data?.firstOrNull { it.ticket.id == id }?.ticket }
            }


        val completeSubject = CompletableSubject.create()
        /**
         * A BehaviorSubject replays the latest loading flag to late subscribers.
         */
        val loadingStatus = BehaviorSubject.create<Boolean>()
        /**
         * A PublishSubject delivers messages only to subscribers present at the time, with no
         * replay.
         */
        val errorMessages = PublishSubject.create<String>()

        init {
            // The list filter uses the id present at construction; a later select changes
            // only selectedTicket, not which tickets are listed.
            val initialTicketId = selectedTicketId.value
            // No scheduler is set here, so postValue below lets the result arrive from any thread.
            disposables += salsaTicketRepository.getDbTickets().mapResourceData {
                // Null when no id was supplied or no stored ticket has that id.
                val selectedTicket = initialTicketId?.let { selectedTicketId ->
                    it.firstOrNull { apiTicket -> apiTicket.id == selectedTicketId }
                }

                // This warning is also logged when no id was supplied at all.
                if(selectedTicket == null) {
                    Timber.w("Ticket $initialTicketId not found")
                }


                // For a selected KTOE ticket, at most one message is sent per emission. A stale
                // check wins over the locked status, and the message repeats on every emission
                // while the condition holds.
                if(selectedTicket != null) {
                    if(selectedTicket.isKToe) {
                        if(!selectedTicket.isWithinGrace()) {
                            errorMessages.onNext(androidRepository.stringProvider().getString(R.string.c0))
                        }
                        else if(selectedTicket.status == OrderStatus.LOCKED) {
                            errorMessages.onNext(androidRepository.stringProvider().getString(R.string.b0))
                        }
                    }

                }



                //starting in future
                val startingInFuture = selectedTicket?.isStartingInFuture() == true

                // A future-start selection sorts ascending by validTo, otherwise by validFrom.
                // compareBy places null dates first.
                val comparator = if (startingInFuture) compareBy<TicketWithPayload>{ it.ticket.validTo }
                else compareBy<TicketWithPayload>{ it.ticket.validFrom }

                // A non-KTOE ticket survives when its future-start flag matches the selected
                // ticket's and it is neither cancelled nor locked. A KTOE ticket must also be
                // unexpired and checked under a day ago.
                it.asSequence()
                   .filter { apiTicket -> (startingInFuture) == apiTicket.isStartingInFuture() }

                   .filter { apiTicket -> !apiTicket.isCancelledOrLocked() }
                   .filter { apiTicket -> !apiTicket.isKToe || apiTicket.isWithinGrace()}
                   .filter { apiTicket -> !apiTicket.isKToe || !apiTicket.isExpired()}
                   .map { apiTicket -> TicketWithPayload(apiTicket, salsaTicketRepository.getTicketEntry(apiTicket.id, apiTicket.productId)) }
                   .toList()
                   .sortedWith(comparator)
            }.subscribe {
                resources.postValue(it)
            }
        }

        override fun onCleared() {
            super.onCleared()
            // Ends the stored-ticket subscription and any cancel call still running.
            disposables.dispose()
        }

        /**
         * A missing validTo counts as not expired.
         */
        private fun ApiTicket.isExpired(): Boolean = this.validTo?.isBefore(OffsetDateTime.now()) ?: false

        /**
         * True while lastValidityCheck plus one day is still ahead. A check 23 hours ago gives
         * true, 25 hours ago gives false, and a missing check gives false.
         */
        private fun ApiTicket.isWithinGrace(): Boolean = (this.lastValidityCheck?.plusDays(1) ?: null)?.isAfter(OffsetDateTime.now()) ?: false

        fun cancel() {
            // If the PDF request succeeds, the local tickets are synced again
            disposables += salsaTicketRepository.getInvoicePdf().flatMapCompletable { response ->
                if (response.isSuccessful)
                    // A sync failure is turned into completion, so a successful PDF response
                    // always reaches the completion branch.
                    salsaTicketRepository.syncTickets()
                        .onErrorComplete()
                else
                    Completable.error(Throwable(response.message()))
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingStatus.onNext(true) }
                .subscribe({
                    // Loading must be reset in both branches, since doOnSubscribe set it to true.
                    loadingStatus.onNext(false)
                    completeSubject.onComplete()
                },{
                    loadingStatus.onNext(false)
                    errorMessages.onNext(androidRepository.stringProvider().getString(R.string.u1))
                    Timber.d(it)
                })

        }

        fun select(id: String) {
            // setValue must run on the main thread.
            _ticketId.value = id
        }
    }
