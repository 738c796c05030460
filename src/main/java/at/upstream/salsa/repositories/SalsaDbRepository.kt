/*
 * Gives callers the stored last-used configurator entries by passing each call straight to the
 * database's DAO, with no caching.
 */
package at.upstream.salsa.repositories

import javax.inject.Inject

import at.upstream.salsa.db.SalsaDatabase
import app.db.dao.LastUsedConfigurator

class SalsaDbRepository
@Inject constructor(
    private val salsaDb: SalsaDatabase
) {

    // Returns every stored last-used configurator, unfiltered.
    fun getCachedItems(): List<LastUsedConfigurator> {
        return salsaDb.lastUsedConfiguratorDao().getAll()
    }
}
