/*
 * Creates a CachedTicketEntry per key, joining that key with the fixed ticket id, the repository's
 * API objects and its cached-ticket DAO.
 */
package at.upstream.salsa.repositories

class CachedTicketEntryFactory(
    private val ticketId: String,
    private val repository: SalsaTicketRepository,
) : (String) -> CachedTicketEntry {
    override fun invoke(key: String): CachedTicketEntry = CachedTicketEntry(
        key,
        ticketId,
        repository.salsaApi,
        repository.salsaApiService,
        repository.database.cachedTicketDao(),
    )
}
