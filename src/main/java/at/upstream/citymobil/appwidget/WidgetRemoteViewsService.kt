/*
 * Builds the list factory for a widget from the favorites bundled into the request intent. It
 * reads the parcelables under the keys "0" up to size minus one in order and drops favorites with
 * no directions, so every kept favorite gets at least one line row.
 */
package at.upstream.citymobil.appwidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService
import app.favorites.widget.WidgetFavoriteModel
import timber.log.Timber

class WidgetRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory {
        // The widget ID is used only for logging and is -1 when the extra is absent.
        val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
        Timber.d("CityMobilAppWidget WidgetRemoteViewsService.onGetViewFactory (ID: $widgetId)")

        val favorites: MutableList<WidgetFavoriteModel> = mutableListOf()
        val extras = intent.extras
        extras?.getBundle("favorites")
            ?.let {
                val size = it.size()

                // Entries stored under any other keys are never read, and a missing or unreadable
                // key is simply skipped.
                for (i in 0 until size) {
                    (it.getParcelable<WidgetFavoriteModel?>(i.toString()))?.let { favoriteModel ->
                        if (favoriteModel.favoriteDirections.isNotEmpty()) {
                            favorites.add(favoriteModel)
                        }
                    }
                }
            }
            ?: Timber.d("WidgetRemoteViewService - extras.favorites were null")

        return WidgetRemoteViewsFactory(applicationContext, favorites)
    }
}
