package ticketing2

import io.reactivex.rxjava3.core.Observable

interface ItemSource {
    /**
     * Items arrive wrapped in an Observable rather than as a plain List<Ticket>.
     */
    fun loadItems(): Observable<List<Ticket>>
}
