/*
 * Refreshes the home-screen widgets registered for WidgetProvider with the user's favorites and
 * their live departures. doWork collects the widget ids and starts one Rx chain: it loads all
 * favorites, requests location details for stop favorites, and wraps the outcome in a Resource.
 * Each emitted Resource is drawn on every widget by updateWidgets, which runs bindStaticViews and
 * then renderState. doWork returns at once while the subscription lives on in disposables, and
 * onStopped cancels it. The click PendingIntents are built lazily and shared by all widgets.
 */
package at.upstream.citymobil.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.hilt.work.HiltWorker
import androidx.work.WorkInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import api.BeamApi
import app.favorites.widget.WidgetFavoriteModel
import at.upstream.citymobil.api.factory.LocationDetailFactory
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.feature.favorites.FavoritesActivity
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.splash.SplashActivity
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.util.DateUtil
import at.upstream.core.common.Resource
import at.upstream.core.common.maybeToResource
import at.upstream.core.testing.EspressoIdlingResource
import at.wienerlinien.wienmobillab.R
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import java.util.Date
import java.util.UUID
import timber.log.Timber

/**
 * Hilt assisted injection: WorkManager supplies the context and parameters, while the favorite
 * repository and the API client come from the dependency graph.
 */
@HiltWorker
class WidgetWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted workerParams: WorkerParameters,
    private val favoriteRepository: FavoriteRepository,
    val upstreamApi: BeamApi
) : Worker(context, workerParams) {

    /**
     * Holds the favorites and details subscription so that onStopped can cancel it.
     */
    private var disposables = CompositeDisposable()

    /**
     * Returns success before any data arrives, because the widgets are redrawn later from the
     * asynchronous subscription and not from this return value.
     */
    override fun doWork(): Result {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // The ids are read once here, and every later redraw of this run targets exactly these
        // widgets.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, WidgetProvider::class.java))

        fetchFavoriteDetails(appWidgetIds)

        return Result.success()
    }

    /**
     * Disposing cancels a pending location request, so no further widget redraws follow.
     */
    override fun onStopped() {
        disposables.dispose()
    }

    private fun fetchFavoriteDetails(appWidgetIds: IntArray) {
        // Stages run in order: the favorites map becomes a list, an optional network call pairs it
        // with details, results switch to the main thread, and then they are wrapped as Resource
        // values for the widgets.
        disposables.add(
            favoriteRepository.getAllFavorites()
                .map(FavoriteValuesMapper)
                .flatMap { favorites ->
                    if (favorites.isEmpty()) {
                        // With no favorites, no request is sent, and the empty list later makes
                        // renderState show the add-favorites message.
                        Single.just(Pair(emptyList<FavoriteModel>(), LocationDetailResponse()))
                    } else {
                        // Only STOP favorites that have an externalId are sent as ids, but the
                        // paired list still holds every favorite. Favorites of other types end up
                        // with no matching feature and are skipped in bindFavorites.
                        val detailRequest = LocationDetailFactory.createDetailRequest(
                            withMaxDepartures = true,
                            externalId = favorites
                                .filter { it.type == FavoriteModel.FavoriteType.STOP }
                                .mapNotNull { it.feature.properties?.externalId }
                        )
                        // The EspressoIdlingResource calls bracket the request, from subscription
                        // until it terminates or is disposed.
                        upstreamApi.getLocationDetail(detailRequest)
                            .map { favorites to it }
                            .doOnSubscribe(IdlingStartConsumer)
                            .doFinally(EspressoIdlingResource::waitForIdle)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .let { it.maybeToResource() }
                .subscribe(
                    {
                        // Runs for every emitted Resource, so the loading state and the final
                        // state each redraw all widgets.
                        updateWidgets(appWidgetIds, it)
                    },
                    ErrorLogConsumer
                )
        )
    }

    /**
     * Builds a fresh RemoteViews for each widget on every state change, so the state branches must
     * set every view they rely on.
     */
    private fun updateWidgets(appWidgetIds: IntArray, res: Resource<Pair<List<FavoriteModel>, LocationDetailResponse>>) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetIds.forEach { appWidgetId ->
            val remoteViews = RemoteViews(
                context.packageName,
                R.layout.appwidget_layout
            )
            // The logo, last-update text and click targets are the same in every state, so they
            // are bound before the state-specific views.
            bindStaticViews(remoteViews, appWidgetManager)
            renderState(remoteViews, appWidgetId, appWidgetManager, res)
        }

        // Runs once the final state (data or error) has been drawn on every widget; stopping on the
        // first (loading) state would dispose the request before its result arrives.
        if (res !is Resource.Loading) stop(WorkInfo.STOP_REASON_UNKNOWN)
    }

    /**
     * Maps a Resource to visibility. Loading shows the progress bar and the active refresh button.
     * Success shows either the list or an empty-favorites message. Any other state shows a
     * no-connection message with a reload action.
     */
    private fun renderState(
        remoteViews: RemoteViews,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        res: Resource<Pair<List<FavoriteModel>, LocationDetailResponse>>,
    ) {
        when (res) {
            is Resource.Loading -> {
                with(remoteViews) {
                    setViewVisibility(R.id.pb_appwidget, View.VISIBLE)
                    setViewVisibility(R.id.vg_appwidget_error, View.GONE)
                    setViewVisibility(R.id.lv_appwidget, View.GONE)
                    setViewVisibility(R.id.bt_appwidget_update_inactive, View.GONE)
                    setViewVisibility(R.id.bt_appwidget_update_active, View.VISIBLE)
                }

                appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            }

            is Resource.Success -> {
                remoteViews.setViewVisibility(R.id.bt_appwidget_update_inactive, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.bt_appwidget_update_active, View.GONE)

                val (favorites, response) = res.data
                // A favorite counts only if it has directions. For example, two favorites that
                // both have empty direction lists still get the empty-favorites message.
                if (favorites.isNotEmpty() && favorites.any { it.directions.isNotEmpty() }) {
                    remoteViews.setViewVisibility(R.id.vg_appwidget_error, View.GONE)
                    remoteViews.setViewVisibility(R.id.lv_appwidget, View.VISIBLE)
                    bindFavorites(remoteViews, appWidgetId, appWidgetManager, favorites, response)
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                } else {
                    with(remoteViews) {
                        setViewVisibility(R.id.bt_appwidget_update_inactive, View.VISIBLE)
                        setViewVisibility(R.id.bt_appwidget_update_active, View.GONE)
                        setViewVisibility(R.id.vg_appwidget_error, View.VISIBLE)
                        setViewVisibility(R.id.lv_appwidget, View.GONE)
                        setViewVisibility(R.id.pb_appwidget, View.GONE)
                        setTextViewText(R.id.tv_appwidget_error1, context.getString(R.string.monitor_empty_favorites))
                        setTextViewText(R.id.btnAction, context.getString(R.string.global_button_add_now))
                        // The action button opens FavoritesActivity so the user can add favorites.
                        setOnClickPendingIntent(R.id.btnAction, favoritesIntent)
                    }

                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                }
            }

            else -> {
                with(remoteViews) {
                    setViewVisibility(R.id.bt_appwidget_update_inactive, View.VISIBLE)
                    setViewVisibility(R.id.bt_appwidget_update_active, View.GONE)
                    setViewVisibility(R.id.pb_appwidget, View.GONE)
                    setViewVisibility(R.id.vg_appwidget_error, View.VISIBLE)
                    setViewVisibility(R.id.lv_appwidget, View.GONE)
                    setTextViewText(R.id.tv_appwidget_error1, context.getString(R.string.network_error_no_connection))
                    setTextViewText(R.id.btnAction, context.getString(R.string.global_button_reload))
                    // Reload sends the same update broadcast as the refresh button, which lets
                    // WidgetProvider start a new refresh.
                    setOnClickPendingIntent(R.id.btnAction, createUpdateIntent(appWidgetManager))
                }

                appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            }
        }
    }

    /**
     * The last-update text uses the current time of each redraw, so the loading state and the
     * final state can show different times.
     */
    private fun bindStaticViews(remoteViews: RemoteViews, appWidgetManager: AppWidgetManager) {
        remoteViews.setOnClickPendingIntent(R.id.bt_appwidget_logo, openAppIntent)

        with(remoteViews) {
            val date = Date()
            val lastUpdated = context.getString(
                R.string.app_widget_last_update,
                DateUtil.formatDate(
                    context,
                    date,
                    DateUtil.DatePattern.FULL_MONTH_YEAR
                )
            )
            setTextViewText(R.id.tv_appwidget_last_update, lastUpdated)

            val intent = createUpdateIntent(appWidgetManager)
            setOnClickPendingIntent(R.id.tv_appwidget_last_update, intent)
            setOnClickPendingIntent(R.id.bt_appwidget_update_inactive, intent)

            // List rows supply fill-in intents that merge into this template. This is why the
            // template PendingIntent is created mutable.
            setPendingIntentTemplate(R.id.lv_appwidget, itemTemplateIntent)
        }
    }

    /**
     * Points the list at WidgetRemoteViewsService and passes the matched favorites to it as a
     * Bundle inside the service intent.
     */
    private fun bindFavorites(
        remoteViews: RemoteViews,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        favorites: List<FavoriteModel>,
        response: LocationDetailResponse
    ) {
        val intent = Intent(context, WidgetRemoteViewsService::class.java).apply {
            // A random UUID data Uri makes each intent distinct under Intent.filterEquals, which
            // ignores extras. Without it, the system could reuse an adapter bound for an earlier
            // intent.
            data = Uri.parse("http://${UUID.randomUUID()}/")
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }

        remoteViews.setRemoteAdapter(R.id.lv_appwidget, intent)

        val bundle = Bundle()
        var i = 0 // Use separate counter because some stations may be skipped

        favorites.forEach {
            // Skips favorites that have no externalId or no matching feature in the response,
            // which includes every non-stop favorite.
            val id = it.feature.properties?.externalId ?: return@forEach
            val feature = response.locations?.features?.find { feature ->
                feature.properties?.externalId == it.feature.properties?.externalId
            } ?: return@forEach

            // Keep only details of the favorite's directions that have realtime data
            val realtimeData = feature.properties?.children?.features?.flatMap {
                // Details from all child features of the stop are pooled before they are filtered
                // by line title and direction.
                it.properties?.details ?: emptyList()
            }?.filter { realtimeDetail ->
                it.directions.firstOrNull { model ->
                    model.line.title == realtimeDetail.line && model.direction == realtimeDetail.direction
                } != null
            }?.filter { detail ->
                detail.realtimeData.isNotEmpty()
            } ?: emptyList()

            // Directions are grouped by line title, or by lineId when the title is null.
            val favorite = WidgetFavoriteModel(
                id,
                it.title,
                it.feature.geometry,
                it.directions.groupBy { model -> model.line.title ?: model.line.lineId!! },
                realtimeData,
                response.trafficInfos
            )

            // The keys stay consecutive even when favorites are skipped. For example, with
            // favorites A (no externalId), B and C, B is stored under "0" and C under "1".
            bundle.putParcelable(i.toString(), favorite)
            i++
        }

        intent.putExtra("favorites", bundle)

        remoteViews.setViewVisibility(R.id.pb_appwidget, View.GONE)
        remoteViews.setViewVisibility(R.id.lv_appwidget, View.VISIBLE)
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * Reads the widget ids again at call time, so a reload also covers widgets added after doWork
     * started. Request code 0 with FLAG_UPDATE_CURRENT means the single broadcast PendingIntent
     * always carries the latest id list.
     */
    private fun createUpdateIntent(appWidgetManager: AppWidgetManager): PendingIntent {
        val updateWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, WidgetProvider::class.java))
        return Intent(context, WidgetProvider::class.java)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, updateWidgetIds)
            .let {
                PendingIntent.getBroadcast(
                    context,
                    0,
                    it,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
    }

    /**
     * A launcher-style start of SplashActivity in a new task, created on first use and reused for
     * every widget.
     */
    private val openAppIntent: PendingIntent? by lazy {
        val intent = Intent(context, SplashActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Passes "STOP" to FavoritesActivity.createIntent. NEW_TASK is required because the start
     * comes from outside an activity.
     */
    private val favoritesIntent: PendingIntent? by lazy {
        val intent = FavoritesActivity.createIntent(context, "STOP").apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * CLEAR_TASK with NEW_TASK starts SplashActivity in a fresh task for each list-row tap.
     * FLAG_MUTABLE allows the row fill-in intents to be merged in.
     */
    private val itemTemplateIntent: PendingIntent? by lazy {
        val deepLinkIntent = Intent(context, SplashActivity::class.java).apply {
            flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        PendingIntent.getActivity(
            context,
            0,
            deepLinkIntent,
            PendingIntent.FLAG_MUTABLE
        )
    }

    /**
     * Keeps only the values of the repository map, in the map's iteration order.
     */
    object FavoriteValuesMapper : Function<Map<String, FavoriteModel>, List<FavoriteModel>> {
        override fun apply(favorites: Map<String, FavoriteModel>): List<FavoriteModel> = favorites.values.toList()
    }

    /**
     * Runs when the location request is subscribed and calls EspressoIdlingResource.release.
     */
    object IdlingStartConsumer : Consumer<Disposable> {
        override fun accept(disposable: Disposable) = EspressoIdlingResource.release()
    }

    /**
     * Errors that reach the subscriber are only logged at debug level, so the widgets keep the
     * last state they drew.
     */
    object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) = Timber.d(error)
    }
}
