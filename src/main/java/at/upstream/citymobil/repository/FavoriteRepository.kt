/*
 * Stores favorite stops in the local database and keeps an in-memory map of them keyed by uuid.
 * Each write (insert, update or delete) runs on the IO scheduler and, when it succeeds, calls
 * sendWidgetUpdate. sendWidgetUpdate broadcasts to the home-screen widget and fires reloadSubject.
 * The second init block listens to reloadSubject, reads every favorite with its directions again
 * and pushes the new map into favoritesSubject, which findFavorite reads synchronously.
 */
package at.upstream.citymobil.repository

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.appwidget.WidgetProvider
import at.upstream.citymobil.common.isStation
import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.citymobil.feature.favorites.db.FavoriteDb
import at.upstream.citymobil.feature.favorites.db.FavoriteDirectionDb
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.core.common.Resource
import at.upstream.core.testing.EspressoIdlingResource
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import app.favorites.FavoriteWithDirections
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class FavoriteRepository @Inject constructor(private val database: UpstreamDatabase, @ApplicationContext private val context: Context) {

    val featureSubject: BehaviorSubject<Resource<Feature>> = BehaviorSubject.create()
    /**
     * Starts with an empty map so that findFavorite and new subscribers have a value before the
     * first database read finishes.
     */
    val favoritesSubject = BehaviorSubject.createDefault<Map<String, FavoriteModel>>(emptyMap())
    val favoriteSubject: BehaviorSubject<Resource<FavoriteModel>> = BehaviorSubject.create()
    /**
     * Built once and reused by each sendWidgetUpdate call; the update action makes WidgetProvider
     * refresh its widgets.
     */
    private val widgetIntent =
        Intent(context, WidgetProvider::class.java).setAction(
            AppWidgetManager.ACTION_APPWIDGET_UPDATE
        )

    init {
        // Sets featureSubject and favoriteSubject to loading before any caller sees them; both are
        // declared above, so they already exist when this runs.
        emitLoadingState()
    }

    fun updateFavorite(favorite: FavoriteModel) {

        Single.fromCallable {
            // The DAO update returns the number of rows changed, which decides the branch in the
            // success callback.
            database.favoriteDao().update(FavoriteDb(favorite))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe {
                EspressoIdlingResource.release()
            }
            .doFinally {
                EspressoIdlingResource.waitForIdle()
            }
            .subscribe({
                // A count other than 1 means the row was missing, so the favorite is deleted by
                // uuid and inserted fresh; insertFavorite sends its own widget update, so only the
                // one-row case sends it here.
                if (it != 1) {
                    database.favoriteDao().deleteByUuid(favorite.uuid)
                    insertFavorite(favorite)
                } else {
                    sendWidgetUpdate()
                }
            }, {
                Timber.d(it)
            })
    }

    /**
     * Must stay declared above the second init block, because property initializers and init
     * blocks run in source order.
     */
    private val reloadSubject = PublishSubject.create<Unit>()

    fun getAllFavorites(): Single<Map<String, FavoriteModel>> {
        Timber.d("CityMobilAppWidget FavoriteRepository.getAllFavorites called")
        return Single.create<List<FavoriteWithDirections>> {
            it.onSuccess(database.favoriteDao().getAllWithDirections())
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe {
                EspressoIdlingResource.release()
            }
            .doFinally {
                EspressoIdlingResource.waitForIdle()
            }
            .map { stops ->
                stops.asSequence().map { favWithDirections ->
                    val directions = favWithDirections.directions.map {
                        // Each direction loaded from the database is marked with true; a null line
                        // throws here and fails the whole Single.
                        FavoriteDirectionModel(
                            it.line!!,
                            it.direction,
                            it.destination,
                            true,
                            it.uuid
                        )
                    }
                    // A missing timestamp falls back to the current time, and a null feature
                    // throws; associateBy keeps the last entry when two rows share a uuid.
                    FavoriteModel(
                        favWithDirections.favorite.uuid,
                        favWithDirections.favorite.feature!!,
                        favWithDirections.favorite.timestamp ?: System.currentTimeMillis(),
                        favWithDirections.favorite.subtitle,
                        favWithDirections.favorite.position,
                        favWithDirections.favorite.selected,
                        directions
                    )
                }.associateBy { it.uuid }
            }
    }

    init {
        // startWithItem triggers one load at construction. switchMapSingle drops a load still in
        // flight when a newer reload arrives, so the map always comes from the latest request.
        reloadSubject.startWithItem(Unit)
            .switchMapSingle {
                getAllFavorites()
            }
            .subscribe({
                favoritesSubject.onNext(it)
            }, {
                Timber.d(it)
            })
    }

    /**
     * Reads the cached map only and never queries the database, so the result can lag behind a
     * write until its reload finishes.
     */
    fun findFavorite(feature: Feature?): FavoriteModel? {
        val allFavorites = favoritesSubject.value
        val favorite = allFavorites?.filter { favoriteEntry ->
            favoriteEntry.value.featureId == feature?.uniqueId
        }
        // Several favorites for one station: prefer a stop favorite or one with directions
        return (if (favorite?.size ?: 0 > 1 && feature != null && feature.isStation()) {
            // For example, three favorites point at one station and only the second has
            // directions, so the second is returned; if none passes this filter, the first match
            // is used.
            favorite?.filter {
                it.value.type == FavoriteModel.FavoriteType.STOP || it.value.directions.isNotEmpty()
            }?.values?.firstOrNull()
        } else {
            // A single match, a non-station feature or a null feature skips the preference and
            // takes the first match in map order.
            null
        }) ?: favorite?.values?.firstOrNull()
    }

    fun insertFavorite(model: FavoriteModel) {
        Completable.fromAction {
            database.favoriteDao().insert(FavoriteDb(model))
            // Each direction row is tied to the favorite through model.uuid; both inserts run in
            // the same action, so a failure in either skips the widget update.
            val directions = model.directions.map { FavoriteDirectionDb(model.uuid, it) }
            database.favoriteDirectionDao().insert(directions)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe {
                EspressoIdlingResource.release()
            }
            .doFinally {
                EspressoIdlingResource.waitForIdle()
            }
            .subscribe({
                sendWidgetUpdate()
            }, {
                Timber.d(it)
            })
    }

    fun deleteFavorite(uuid: String) {
        Single.fromCallable { database.favoriteDao().deleteByUuid(uuid) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe {
                EspressoIdlingResource.release()
            }
            .doFinally {
                EspressoIdlingResource.waitForIdle()
            }
            .subscribe({
                // Only exactly one deleted row counts as success; zero rows (an unknown uuid)
                // sends no widget update and triggers no reload.
                if (it == 1) {
                    sendWidgetUpdate()
                }
            }, {
                Timber.d(it)
            })
    }

    fun sendWidgetUpdate() {
        // Uses request code 0 with an immutable flag and sends at once; the reload that follows
        // refreshes favoritesSubject for in-app observers.
        PendingIntent.getBroadcast(
            context,
            0,
            widgetIntent,
            PendingIntent.FLAG_IMMUTABLE
        ).send()
        Timber.d("CityMobilAppWidget FavoriteRepository.reloadFavorites")
        reloadSubject.onNext(Unit)
    }

    /**
     * Public, so callers can also put the two single-item subjects back to loading before a new
     * lookup.
     */
    fun emitLoadingState() {
        featureSubject.onNext(Resource.loading(null))
        favoriteSubject.onNext(Resource.loading(null))
    }
}
