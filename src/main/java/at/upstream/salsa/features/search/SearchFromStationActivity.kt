/*
 * Search screen that, once an item is picked, returns it to the caller as a LocationReference
 * under "extra_result" and closes.
 */
package at.upstream.salsa.features.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import at.upstream.salsa.util.LocationReference
import dagger.hilt.android.AndroidEntryPoint
import location.SearchItem
import app.search.SearchParcelable

@AndroidEntryPoint(BaseSearchActivity::class)
class SearchFromStationActivity : Hilt_SearchFromStationActivity() {

    override fun onItemSelected(item: SearchItem) {
        // A missing feature id becomes -1 and a missing name becomes an empty string.
        val ref = LocationReference(item.feature?.properties?.id ?: -1, item.name ?: "")
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra("extra_result", ref)
        )
        finish()
    }

    companion object {
        /**
         * Builds the launch intent, passing the request factory under "extra_request_factory".
         */
        fun createIntent(context: Context, requestFactory: SearchParcelable): Intent =
            Intent(context, SearchFromStationActivity::class.java)
                .putExtra("extra_request_factory", requestFactory)
    }
}
