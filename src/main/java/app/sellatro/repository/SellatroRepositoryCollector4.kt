/*
 * Passes each received location to the repository's setSelection and does nothing else.
 */
package app.sellatro.repository

import app.model.location.LocationEntity

class SellatroRepositoryCollector4(private val repository: SellatroRepository) {
    suspend operator fun invoke(location: LocationEntity) {
        repository.setSelection(location)
    }
}
