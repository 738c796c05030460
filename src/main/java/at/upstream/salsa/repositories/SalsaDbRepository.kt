package at.upstream.salsa.repositories

import at.upstream.salsa.db.SalsaDatabase
import app.db.dao.LastUsedConfigurator

class SalsaDbRepository
constructor(
    private val salsaDb: SalsaDatabase
) {

    // Returns every stored last-used configurator, unfiltered.
    fun getCachedItems(): List<LastUsedConfigurator> {
        return salsaDb.lastUsedConfiguratorDao().getAll()
    }
}
