package at.upstream.citymobil.feature.home.monitor.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.binding.MonitorBinding
import app.monitor.DetailBlockComposable
import app.poi.MapPoi
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.RouteProgressState
import at.upstream.citymobil.repository.UiRepository
import at.upstream.core.common.base.ViewBindingFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import theme.AppTheme
import timber.log.Timber

/**
 * The Detail screen of the home bottom sheet: the stop or place selected on the map or in the
 * monitor, with the detail blocks it comes with. HomeActivity shows it in place of MonitorFragment
 * and goes back to the monitor on back.
 */
@AndroidEntryPoint(ViewBindingFragment::class)
class MonitorDetailFragment : Hilt_MonitorDetailFragment<MonitorBinding>() {

    @Inject
    lateinit var uiRepository: UiRepository

    @Inject
    lateinit var mapRepository: MapRepository

    @Inject
    lateinit var bottomSheetRepository: RouteProgressState

    private var selectedPoi by mutableStateOf<MapPoi?>(null)

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> MonitorBinding =
        MonitorBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewBottomSheet.apply {
            cvBottomSheet.setContent {
                AppTheme {
                    val poi = selectedPoi
                    if (poi != null) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text(text = poi.name)
                            detailBlockOf(poi)?.let { DetailBlockComposable(detailBlock = it) }
                        }
                    }
                }
            }

            // The sheet starts at the state the repository holds and keeps its peek height.
            val behavior = BottomSheetBehavior.from(contentLayout)
            behavior.peekHeight = LockableBottomSheetBehavior.getPeekHeight(requireActivity())
            behavior.state = bottomSheetRepository.stepCount.value ?: BottomSheetBehavior.STATE_COLLAPSED
        }

        destroyViewTasks += mapRepository.resourceSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resource -> selectedPoi = resource.data }, { Timber.d(it) })
    }

    private fun detailBlockOf(poi: MapPoi) = when (poi) {
        is MapPoi.LocationPoi -> poi.detailPreview
        is MapPoi.VehiclePoi -> poi.detailPreview
        else -> null
    }

    companion object {
        fun newInstance(): MonitorDetailFragment = MonitorDetailFragment().apply { arguments = Bundle() }
    }
}
