package ticketing2

import gf.q_2

interface ItemSource {
    /**
     * Items arrive wrapped in q_2 rather than as a plain List<Ticket>.
     */
    fun loadItems(): q_2<List<Ticket>>
}
