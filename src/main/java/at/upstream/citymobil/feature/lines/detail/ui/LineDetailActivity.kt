/*
 * Shows a line's detail screen in Compose, with a view model built from an item id taken from the
 * launching intent. View model state feeds LineDetailScreen, whose callbacks go back to the view
 * model (retry, direction switch) or navigate: station taps go through the view model before
 * departures open, and disruption taps open a planned-disruption detail by id.
 */
package at.upstream.citymobil.feature.lines.detail.ui

import at.upstream.core.common.base.BaseActivity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity
import at.upstream.citymobil.feature.disruptions.planned.detail.PlannedDisruptionDetailActivity
import at.upstream.citymobil.feature.lines.detail.LineDetailViewModel
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import app.linedetail.ui.LineDetailScreen

@AndroidEntryPoint(BaseActivity::class)
class LineDetailActivity : Hilt_LineDetailActivity() {

    companion object

    /**
     * Must be assigned before viewModel is first read, because the extras producer passes it to
     * the factory.
     */
    private lateinit var selectedDetailItemId: String

    private val viewModel: LineDetailViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<LineDetailViewModel.Factory> { factory ->
                factory.create(selectedDetailItemId)
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty id. This runs before setContent so that the lazily
        // created view model can read it.
        selectedDetailItemId = intent.getStringExtra("selectedDetailItemId").orEmpty()
        setContent {
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            LineDetailScreen(
                state = uiState,
                onBackClick = ::finish,
                onRetry = viewModel::retry,
                onStationSelected = ::openStation,
                onDisruptionSelected = ::onTrafficInfoClicked,
                onDirectionSwitch = viewModel::updateDirection
            )
        }
    }

    private fun onTrafficInfoClicked(id: String) {
        startActivity(PlannedDisruptionDetailActivity.createIntentById(this@LineDetailActivity, id))
    }

    /**
     * The intent carries no id, so the station is handed to the view model before the departures
     * screen starts.
     */
    private fun openStation(id: String) {
        viewModel.openDepartures(id)
        Intent(this@LineDetailActivity, DepartureDetailActivity::class.java)
            .also { startActivity(it) }
    }
}
