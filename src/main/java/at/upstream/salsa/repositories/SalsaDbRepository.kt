package at.upstream.salsa.repositories

import at.upstream.salsa.db.SalsaDatabase
import app.db.dao.LastUsedConfigurator

class SalsaDbRepository
constructor(
    private val salsaDb: SalsaDatabase
) {

    // Returns every row the first DAO holds, unfiltered.
    fun getCachedItems(): List<LastUsedConfigurator> {
        return salsaDb.firstDao().getAll()
    }
}
