/*
 * Refreshes app widgets. Control runs from onStartCommand to updateWidget for each widget ID, then
 * to loadFavorites, and ends in showFavoriteStops or showDetailError, each of which calls
 * finishWidget. FavoritesLoadedLogger, FavoritesSorter, FavoritesWithDetailsMapper and the two
 * idling objects are plugged into the loading chain in loadFavorites. The widgets of one start
 * command share lastLocation, the pendingWidgets countdown and the disposables container. Because
 * of this, a new start command overwrites the countdown, and every widget's sort reads whichever
 * location was stored last.
 */
package at.upstream.citymobil.appwidget

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.os.ConfigurationCompat

import at.upstream.citymobil.App
import at.upstream.citymobil.api.factory.LocationDetailFactory
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.common.DistanceUtil
import at.upstream.citymobil.feature.favorites.FavoritesActivity
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.splash.SplashActivity
import at.upstream.util.DateUtil
import at.wienerlinien.wienmobillab.R

import com.google.android.gms.maps.model.LatLng

import shared.app.core.BuildConfig
import shared.app.core.api.BeamApi
import shared.app.core.widget.FavoriteStopData
import shared.app.core.extensions.FavoriteLocations
import shared.app.core.ui.favorites.FavoriteWidgetActions
import shared.app.core.geo.GeoPoint
import shared.app.core.repository.FavoriteRepository
import shared.app.core.repository.LocationRepository

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Comparator
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import timber.log.Timber

/**
 * Started with widget IDs. For each widget it builds the views, waits for a location, loads the
 * favorites with their realtime details and pushes the result to the widget. The finishing step
 * stops the service once every widget of the start command is done.
 */
class WidgetService : Service() {

    /**
     * Injected in onCreate through the widget component; since it is lateinit, any use before that
     * injection throws. loadFavorites uses it to request location details for the favorite stop
     * IDs.
     */
    @Inject lateinit var upstreamApi: BeamApi
    /**
     * Source of the favorites map that loadFavorites subscribes to; refresh() is called right
     * after that subscription is created.
     */
    @Inject lateinit var favoriteRepository: FavoriteRepository
    /**
     * Provides the location stream that updateWidget subscribes to before favorites are loaded and
     * sorted by distance.
     */
    @Inject lateinit var locationRepository: LocationRepository
    /**
     * One container for the whole service, shared by all widgets; onStartCommand calls its e()
     * before starting a new batch of updates, and onDestroy calls it again.
     */
    val disposables = CompositeDisposable()

    /**
     * Overwritten by every updateWidget call. Each call's callbacks dispose their own subscription.
     */
    private var locationSubscription: Disposable? = null

    // Widgets of the current start command that have not been updated yet.
    private val pendingWidgets = AtomicInteger(0)

    // Last known location. Initially set to pre-configured default location.
    private var lastLocation: GeoPoint? = GeoPoint(BuildConfig.DEFAULT_LOCATION_LATITUDE, BuildConfig.DEFAULT_LOCATION_LONGITUDE)

    /**
     * The fields are injected before super.onCreate, and the system calls onStartCommand only
     * after onCreate, so the repositories and API are set by the time any widget is updated.
     */
    override fun onCreate() {
        (application as App).appComponent().widgetComponent().inject(this)
        super.onCreate()

        Timber.e("CityMobilAppWidget WidgetService.onCreate")
        // On Android 8 and above run as a foreground service with a notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.appwidget_notification_channel_name)
            val importance = NotificationManager.IMPORTANCE_MIN
            // On API 26 and later the service posts a notification and calls startForeground. The
            // channel ID literal here and in the builder must stay identical, because on these
            // versions a notification posted to an unregistered channel is not shown.
            val channel = NotificationChannel("{at.wienerlinien.wienmobillab} Widget Channel", name, importance)
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            channel.setShowBadge(false)
            channel.enableVibration(false)
            channel.enableLights(false)
            notificationManager.createNotificationChannel(channel)
            val builder = NotificationCompat.Builder(
                this,
                "{at.wienerlinien.wienmobillab} Widget Channel"
            )
            builder.setContentTitle("Widget")
                    .setSmallIcon(R.drawable.ic_citymobil_white)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setOnlyAlertOnce(true)
            // The fixed notification ID 1 satisfies startForeground's requirement of a non-zero
            // ID.
            startForeground(1, builder.build())
        }
    }

    /**
     * Reached after stopSelf, which finishWidget calls once the pending countdown reaches zero, or
     * which onStartCommand calls when no widget IDs were found.
     */
    override fun onDestroy() {
        Timber.e("CityMobilAppWidget WidgetService.onDestroy")
        super.onDestroy()
        disposables.e()
    }

    /**
     * Each call handles one batch of widget IDs: any earlier chains are passed to disposables.e(),
     * and pendingWidgets is overwritten with the size of the new batch.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Timber.e("CityMobilAppWidget WidgetService.onStart: Service started")
        super.onStartCommand(intent, flags, startId)

        var appWidgetIds: IntArray = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)

        // If no IDs are given with the intent try to take them from the widget manager
        if (appWidgetIds.isEmpty()) {
            // Fallback: asks the manager for every widget ID registered for WidgetProvider, so a
            // start intent with an empty ID array refreshes all placed widgets.
            appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(this, WidgetProvider::class.java))
        }

        Timber.e("CityMobilAppWidget WidgetService.onStartCommand: Got IDs from manager: " + appWidgetIds.joinToString(","))

        // With no widgets at all, stopSelf is requested but the method still runs on:
        // pendingWidgets becomes 0 and the loop below does nothing.
        if (appWidgetIds.isEmpty()) {
            stopSelf()
        }

        // Update intent
        val updateWidgetsIntent = Intent(applicationContext, WidgetProvider::class.java)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        // Broadcasts back to WidgetProvider with the same ID array. The refresh button, the
        // last-update text and the reload action in showDetailError all use it.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code
        // 0, so the latest ID array wins.
        val updateWidgetPendingIntent = PendingIntent.getBroadcast(
            applicationContext, 0, updateWidgetsIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )

        // App logo (showing app) intent
        val showAppIntent = Intent(applicationContext, SplashActivity::class.java)
            .setAction(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // NEW_TASK is needed because the activity is started from a widget, outside any activity
        // context.
        val showAppPendingIntent = PendingIntent.getActivity(applicationContext, 0, showAppIntent, 0)

        // Add station intent
        val startFavoritesActivityIntent = FavoritesActivity.newIntent(applicationContext, FavoriteWidgetActions.WidgetAction.STOP.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Opened from the empty-favorites message in showFavoriteStops; the STOP widget action
        // name is handed to FavoritesActivity.newIntent.
        val startFavoritesActivityPendingIntent = PendingIntent.getActivity(
            applicationContext, 0, startFavoritesActivityIntent, 0
        )

        // Show station details intent
        val showStationDetailsIntent = Intent(applicationContext, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // Stop running update chains
        disposables.e()
        // Countdown for finishWidget: with three widget IDs it starts at 3, and the third finished
        // widget brings it to 0, which stops the service.
        pendingWidgets.set(appWidgetIds.size)

        // Update all widgets if IDs are given
        for (widgetId in appWidgetIds) {
            // Serves as the list item template; the same intent, request code 0 and
            // FLAG_UPDATE_CURRENT yield the same pending intent on every pass of the loop.
            val showStationDetailsPendingIntent = PendingIntent.getActivity(
                applicationContext, 0, showStationDetailsIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            // updateWidget returns once its subscriptions are set up; the widget is finished later
            // from the subscription callbacks.
            updateWidget(appWidgetManager, updateWidgetPendingIntent, showAppPendingIntent, startFavoritesActivityPendingIntent, showStationDetailsPendingIntent, widgetId)
        }

        // Not sticky, the service is not restarted after it was killed
        return START_NOT_STICKY
    }

    /**
     * Binding is not supported; the service is used only through start intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Builds the layout for one widget, then hands it to loadFavorites when a location arrives,
     * the location stream fails, or a SecurityException is thrown. The same views object and
     * uniqueIntent are passed along and filled in later.
     */
    private fun updateWidget(appWidgetManager: AppWidgetManager, updateWidgetPendingIntent: PendingIntent, showAppPendingIntent: PendingIntent, startFavoritesActivityPendingIntent: PendingIntent, showStationDetailsIntent: PendingIntent, widgetId: Int) {
        Timber.e("CityMobilAppWidget WidgetService: Updating widget $widgetId, applicationContext: ${ConfigurationCompat.getLocales(applicationContext.resources.configuration)}")

        // Construct the RemoteViews object
        val views = RemoteViews(applicationContext.packageName, R.layout.appwidget_layout)
        // Set click handlers for intents
        views.setOnClickPendingIntent(R.id.bt_appwidget_logo, showAppPendingIntent)
        // Set update time
        val lastUpdateTime: String = DateUtil.formatDate(applicationContext, Date(), DateUtil.DatePattern.SHORT_TIME)
        views.setTextViewText(R.id.tv_appwidget_last_update, applicationContext.getString(R.string.app_widget_last_update, lastUpdateTime))
        views.setOnClickPendingIntent(R.id.tv_appwidget_last_update, updateWidgetPendingIntent)
        views.setOnClickPendingIntent(R.id.bt_appwidget_update, updateWidgetPendingIntent)

        // Set template for items showing station details
        views.setPendingIntentTemplate(R.id.lv_appwidget, showStationDetailsIntent)

        // Set the remote adapter with a unique intent
        val uniqueIntent = Intent(applicationContext, WidgetRemoteViewsService::class.java)
        // A random data URI makes each adapter intent unequal under Intent.filterEquals, which
        // ignores extras. Without it, an update would match an earlier equal intent for the same
        // widget.
        uniqueIntent.data = Uri.parse("http://" + UUID.randomUUID() + "/")
        // WidgetRemoteViewsService gets the widget ID here; showFavoriteStops later adds the
        // favorites bundle to this same Intent object.
        uniqueIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        Timber.e("CityMobilAppWidget WidgetService: URI is ${uniqueIntent.data}")
        views.setRemoteAdapter(R.id.lv_appwidget, uniqueIntent)

        // On a SecurityException from the location source the exception is logged and the
        // favorites load without a location.
        try {
            // Reset lastLocation until a location is received
            lastLocation = GeoPoint(0.0, 0.0)

            // Find current location, use for sorting list by distance
            var widgetLocationSubscription: Disposable? = null
            // The callbacks read widgetLocationSubscription, which is still null if they run
            // before this assignment completes; in that case the safe call skips the dispose.
            widgetLocationSubscription = locationRepository
                    .locationUpdates()
                    .I(3L, TimeUnit.SECONDS)
                    .m()
                    .w(
                        Consumer { location ->
                            lastLocation = location
                            // The received location is stored in the shared field that the
                            // distance comparator reads while sorting.
                            loadFavorites(appWidgetManager, updateWidgetPendingIntent, startFavoritesActivityPendingIntent, widgetId, views, uniqueIntent)
                            widgetLocationSubscription?.dispose()
                        }, Consumer<Throwable> { e ->
                            Timber.b("CityMobilAppWidget WidgetService.updateWidget (lastlocationSubcription): $e")
                            // On a location error the favorites still load. The comparator then
                            // measures from (0, 0), the value set just above, unless another
                            // widget's callback has stored a location in the meantime.
                            loadFavorites(appWidgetManager, updateWidgetPendingIntent, startFavoritesActivityPendingIntent, widgetId, views, uniqueIntent)
                            widgetLocationSubscription?.dispose()
                        }
                )
            locationSubscription = widgetLocationSubscription
        } catch (e: SecurityException) {
            Timber.a("CityMobilAppWidget WidgetService.updateWidget caught SecurityException: $e")
            loadFavorites(appWidgetManager, updateWidgetPendingIntent, startFavoritesActivityPendingIntent, widgetId, views, uniqueIntent)
        }
    }

    /**
     * Called once per widget at the end of showFavoriteStops or showDetailError. decrementAndGet
     * keeps the count consistent when callbacks finish on different threads, and the <= 0 test
     * also covers extra calls after zero is reached.
     */
    private fun finishWidget() {
        if (pendingWidgets.decrementAndGet() <= 0) {
            stopSelf()
        }
    }

    /**
     * Subscribes to the favorites stream for one widget. FavoritesLoadedLogger reports each map,
     * FavoritesSorter turns it into a list sorted by distance, and the list is mapped to a Single
     * carrying it together with its location details. The success consumer destructures that pair
     * into showFavoriteStops, and any error reaching the end goes to showDetailError.
     */
    private fun loadFavorites(appWidgetManager: AppWidgetManager, updateWidgetPendingIntent: PendingIntent, startFavoritesActivityPendingIntent: PendingIntent, widgetId: Int, views: RemoteViews, uniqueIntent: Intent) {
        // Create a sort method for favorites based on the distance to the current location
        val distanceComparator = this.createDistanceComparator()
        val fetchDetailsSubscription = favoriteRepository
                .favorites()
                .w0(Schedulers.b())
                .B(FavoritesLoadedLogger(widgetId))
                .q0(1L)
                .Z(FavoritesSorter(distanceComparator))
                .Q(object : Function<List<FavoriteModel>, SingleSource<out Pair<List<FavoriteModel>, LocationDetailResponse>>> {
                    // With no favorites no request is sent: an empty list and a blank
                    // LocationDetailResponse go straight to showFavoriteStops, which then shows
                    // the empty-favorites message.
                    override fun apply(favorites: List<FavoriteModel>): SingleSource<out Pair<List<FavoriteModel>, LocationDetailResponse>> {
                        Timber.e("CityMobilAppWidget WidgetService: In chain, got favorites (ID $widgetId)")
                        if (favorites.isEmpty()) {
                            return Single.o(Pair(emptyList(), LocationDetailResponse()))
                        } else {
                            // Get detailed information to show next departures for all stations
                            var favoriteStationIds: List<String> = favorites
                                    .mapNotNull { favoriteModel -> favoriteModel.feature.properties }
                                    .mapNotNull { planningStopsProperties -> planningStopsProperties.externalId }

                            // Only favorites with both properties and an external ID add a stop
                            // ID; of three favorites where one lacks properties, two IDs are
                            // requested. FavoritesWithDetailsMapper pairs the full favorites list,
                            // not just those with IDs, with the response. IdlingStartConsumer and
                            // IdlingStopAction are attached to this request.
                            return upstreamApi
                                    .getLocationDetails(LocationDetailFactory.createRequest(true, favoriteStationIds))
                                    .p(FavoritesWithDetailsMapper(favorites))
                                    .h(IdlingStartConsumer)
                                    .f(IdlingStopAction)
                        }
                    }
                })
                .t0(Consumer { (favorites, detailResponse) ->
                    showFavoriteStops(appWidgetManager, widgetId, views, detailResponse, startFavoritesActivityPendingIntent, uniqueIntent, favorites)
                }, Consumer<Throwable> { e ->
                    showDetailError(appWidgetManager, widgetId, views, updateWidgetPendingIntent, e)
                })

        h.a.a.f.a.a(disposables, fetchDetailsSubscription)
        favoriteRepository.refresh()
    }

    /**
     * FavoritesSorter sorts with the reverse of this comparator. A favorite whose feature gives no
     * coordinate compares as larger than one with a coordinate. Two favorites with equal
     * coordinates, including both missing, compare as equal.
     */
    private fun createDistanceComparator(): Comparator<FavoriteModel> {
        return object : Comparator<FavoriteModel> {
            override fun compare(a: FavoriteModel, b: FavoriteModel): Int {
                val aCoordinate = FavoriteLocations.toLatLng(a.feature)
                val bCoordinate = FavoriteLocations.toLatLng(b.feature)
                if (aCoordinate == bCoordinate) {
                    return 0
                }
                if (aCoordinate == null) {
                    return 1
                }
                if (bCoordinate == null) {
                    return -1
                }
                // lastLocation is read on each comparison, not when the comparator is created, so
                // a location stored by any widget's callback up to that moment is used.
                val currentCoordinate = LatLng(lastLocation?.latitude!!, lastLocation?.longitude!!)
                val aDistance = DistanceUtil.distance(currentCoordinate, bCoordinate)
                val bDistance = DistanceUtil.distance(currentCoordinate, aCoordinate)
                // Returns the distance to b minus the distance to a, truncated to Int; reversed by
                // FavoritesSorter, this puts the nearer stop first. Example: 2500.7 to b and
                // 1200.2 to a give 1300, so a comes before b after reversal. Differences below 1
                // truncate to 0 and count as a tie.
                return (aDistance - bDistance).toInt()
            }
        }
    }

    /**
     * Fills the list extras from favorites and details, pushes the views, then stops the service
     * once all widgets are done.
     */
    private fun showFavoriteStops(appWidgetManager: AppWidgetManager, widgetId: Int, views: RemoteViews, detailResponse: LocationDetailResponse, startFavoritesActivityPendingIntent: PendingIntent, uniqueIntent: Intent, favorites: List<FavoriteModel>) {
        Timber.e("CityMobilAppWidget WidgetService.onLocationDetailSuccess (${Thread.currentThread().name})")
        // The progress bar is hidden on both the list path and the empty path.
        views.setViewVisibility(R.id.pb_appwidget, View.GONE)

        // No favorite has any directions - show error
        if (favorites.none { favorite -> favorite.directionsWithLine.isNotEmpty() }) {
            // Also reached for an empty favorites list, since none() is true for it. The list
            // stays hidden and no favorites bundle is put on the adapter intent.
            views.setViewVisibility(R.id.vg_appwidget_error, View.VISIBLE)
            views.setViewVisibility(R.id.lv_appwidget, View.GONE)
            views.setTextViewText(
                R.id.tv_appwidget_error1,
                applicationContext.getString(R.string.monitor_empty_favorites)
            )
            views.setTextViewText(
                R.id.tv_appwidget_error2,
                applicationContext.getString(R.string.global_button_add_now)
            )
            // The second error line opens FavoritesActivity so that a stop can be added.
            views.setOnClickPendingIntent(R.id.tv_appwidget_error2, startFavoritesActivityPendingIntent)
        } else {
            views.setViewVisibility(R.id.vg_appwidget_error, View.GONE)
            views.setViewVisibility(R.id.lv_appwidget, View.VISIBLE)

            // As extras for the intent that will show the station details use a bundle with
            // FavoriteStopData named with a running index.
            val extrasBundle = Bundle()
            // Counts only stops found in the response, so the bundle keys stay contiguous: if A is
            // found, B is missing and C is found, the keys are "0" for A and "1" for C.
            var widgetFavoritesCounter = 0
            for (favoriteModel in favorites) {
                // Favorites without an external ID are skipped here, just as they were left out of
                // the request in loadFavorites.
                if (favoriteModel.feature.properties?.externalId != null) {
                    // Find planning stops object for this favorite stop
                    val foundStop: Feature? = detailResponse.locations?.features
                            ?.firstOrNull { stop ->
                                stop.properties?.externalId == favoriteModel.feature.properties?.externalId
                            }

                    if (foundStop == null) {
                        Timber.b("CityMobilAppWidget WidgetService.onLocationDetailSuccess: Can't find feature for ID ${favoriteModel.feature.properties?.externalId}")
                    } else {
                        val details: List<RealtimeDetail>

                        // If the feature has no children there are no details. Assign an empty list instead
                        val children = foundStop.properties?.children?.features
                        // Collects the realtime details of every child, then keeps a detail only
                        // if its line title and direction both match one of the favorite's
                        // directions and its realtimeData is non-empty. A stop whose child list is
                        // null gets an empty list.
                        details = children?.let { children ->
                            // Get all details of all children
                            val childDetails = mutableListOf<RealtimeDetail>()
                            for (child in children) {
                                childDetails.addAll(child.properties?.details ?: emptyList())
                            }
                            // Filter childDetails for details of favorite lines which have realtime data.
                            childDetails.filter { detail ->
                                // Compare detail with all directions that have been marked as favorite
                                var isFavoriteLine = false
                                // forEach keeps scanning after a match; the flag can only turn
                                // true, never back to false.
                                favoriteModel.directionsWithLine.forEach { direction ->
                                    if (direction.line.title == detail.line
                                            && direction.direction == detail.direction) {
                                        isFavoriteLine = true
                                    }
                                }
                                isFavoriteLine && detail.realtimeData.isNotEmpty()
                            }
                        } ?: emptyList()

                        // Map favoriteDirections to the line title
                        val directions = mutableMapOf<String, MutableList<FavoriteDirectionModel>>()

                        // Groups the favorite's directions by line title, falling back to lineId
                        // when the title is null; directions of the same line share one list.
                        for (direction in favoriteModel.directionsWithLine) {
                            val key = direction.line.title ?: direction.line.lineId!!
                            directions.getOrPut(key) { mutableListOf() }.add(direction)
                        }

                        // Use the external ID of the found stop, fall back to its unique ID
                        val data = FavoriteStopData(
                            foundStop.properties?.externalId ?: foundStop.uniqueId,
                            favoriteModel.title,
                            favoriteModel.feature.geometry,
                            directions,
                            details,
                            detailResponse.trafficInfos
                        )

                        // Add widget data to extras bundle with its index as name
                        extrasBundle.putSerializable("" + widgetFavoritesCounter, data)
                        widgetFavoritesCounter += 1
                    }
                }
            }
            // The bundle goes, under the name favorites, onto the adapter intent registered in
            // updateWidget.
            uniqueIntent.putExtra("favorites", extrasBundle)
        }

        // Pushes the views to the widget before counting it as finished, so the service cannot
        // stop before this update is sent.
        appWidgetManager.updateAppWidget(widgetId, views)
        finishWidget()
    }

    /**
     * Shows the no-connection message with a reload action that re-runs the update broadcast, then
     * stops the service once all widgets are done.
     */
    private fun showDetailError(appWidgetManager: AppWidgetManager, widgetId: Int, views: RemoteViews, updateWidgetPendingIntent: PendingIntent, throwable: Throwable) {
        Timber.d(throwable, "CityMobilAppWidget WidgetService.onLocationDetailError")
        views.setViewVisibility(R.id.pb_appwidget, View.GONE)
        views.setViewVisibility(R.id.vg_appwidget_error, View.VISIBLE)
        views.setViewVisibility(R.id.lv_appwidget, View.GONE)
        views.setTextViewText(
            R.id.tv_appwidget_error1,
            applicationContext.getString(R.string.network_error_no_connection)
        )
        views.setTextViewText(
            R.id.tv_appwidget_error2,
            applicationContext.getString(R.string.global_button_reload)
        )
        // The reload text reuses updateWidgetPendingIntent, which rebroadcasts the update with the
        // batch's widget IDs.
        views.setOnClickPendingIntent(R.id.tv_appwidget_error2, updateWidgetPendingIntent)
        // The widget counts as finished just like a successful update, so one failing widget does
        // not keep the service running.
        appWidgetManager.updateAppWidget(widgetId, views)
        finishWidget()
    }
}
