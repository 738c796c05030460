/*
 * Shows one planned disruption's title and HTML description, taken either directly from intent
 * extras or by finding an id in the repository's traffic-info stream. The two companion builders
 * create the two kinds of intent, and onCreate picks a path by whether the id extra is present.
 * Both paths end the same way: the title prefers the joined line names over the disruption title,
 * and showDescription switches between the web view and the hint text. The lookup subscription is
 * added to destroyTasks.
 */
package at.upstream.citymobil.feature.disruptions.planned.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import at.upstream.core.common.base.BaseActivity
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.repository.TrafficInfoRepository
import at.upstream.core.common.ViewUtils
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import app.binding.DisruptionPlannedDetailBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import app.web.UrlLoadClient

@AndroidEntryPoint(BaseActivity::class)
class PlannedDisruptionDetailActivity : Hilt_PlannedDisruptionDetailActivity() {

    companion object {
        private const val EXTRA_DISRUPTION_TITLE = "EXTRA_DISRUPTION_TITLE"
        private const val EXTRA_DISRUPTION_RELATED_LINES = "EXTRA_DISRUPTION_RELATED_LINES"
        private const val EXTRA_DISRUPTION_DESCRIPTION = "EXTRA_DISRUPTION_DESCRIPTION"
        private const val EXTRA_TRAFFIC_INFO_ID = "EXTRA_TRAFFIC_INFO_ID"

        /**
         * Puts only the id, so onCreate takes the repository lookup path.
         */
        fun createIntentById(ctx: Context, id: String): Intent {
            return Intent(ctx, PlannedDisruptionDetailActivity::class.java).apply {
                putExtra(EXTRA_TRAFFIC_INFO_ID, id)
            }
        }

        fun createIntent(
            ctx: Context,
            title: String,
            description: String,
            relatedLineNames: List<String>
        ): Intent {
            return Intent(ctx, PlannedDisruptionDetailActivity::class.java).apply {
                putExtra(EXTRA_DISRUPTION_TITLE, title)
                putExtra(EXTRA_DISRUPTION_DESCRIPTION, description)
                // Line names are joined here, so the activity gets one string, e.g. ["U1", "U4"]
                // becomes "U1, U4"; an empty list gives "", which makes onCreate fall back to the
                // title.
                putExtra(EXTRA_DISRUPTION_RELATED_LINES, relatedLineNames.joinToString(", "))
            }
        }
    }

    /**
     * Unsynchronized lazy is enough because the binding is only touched on the main thread, in
     * onCreate and in the main-thread subscriber.
     */
    private val binding: DisruptionPlannedDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        DisruptionPlannedDetailBinding.inflate(layoutInflater)
    }

    @Inject
    lateinit var disruptionRepository: TrafficInfoRepository

    /**
     * A non-numeric id is passed on as -1L rather than failing.
     */
    private fun loadDisruption(disruptionId: String) {
        // Work runs on the io scheduler but results are observed on the main thread because the
        // subscriber touches views; every item the stream emits re-renders the screen.
        destroyTasks += disruptionRepository.infoResults
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resource ->
                    val trafficInfo: TrafficInfoUiModel? =
                            TrafficInfoUtil.findDisruptionById(resource, disruptionId.toLongOrNull() ?: -1L)

                    if (trafficInfo != null) {
                        // Each line contributes its title or "" if null, e.g. lines "U1" and "U4"
                        // give "U1, U4"; null lines give "".
                        val relatedLines =
                                trafficInfo.lines?.joinToString(", ") { line -> line.title.orEmpty() } ?: ""
                        val title =
                                if (relatedLines.isNotEmpty()) relatedLines else trafficInfo.title
                        setTitle(title)

                        showDescription(trafficInfo.description)
                    } else {
                        // If no disruption matches the id, a generic title and the hint text are
                        // shown instead of the web view.
                        setTitle(R.string.disruption_title)
                        ViewUtils.show(binding.tvDisruptionsPlannedHint)
                        ViewUtils.hide(binding.wvDisruptionDescription)
                    }
                }, { error ->
                    Timber.d(error)
                })
    }

    private fun showDescription(description: String?) {
        if (description != null) {
            // JavaScript stays disabled for the supplied HTML, and zoom controls are enabled.
            binding.wvDisruptionDescription.webViewClient = UrlLoadClient(description)
            binding.wvDisruptionDescription.settings.javaScriptEnabled = false
            binding.wvDisruptionDescription.settings.builtInZoomControls = true
            // The description is loaded as an HTML string with no base URL.
            binding.wvDisruptionDescription.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null)
            ViewUtils.show(binding.wvDisruptionDescription)
            ViewUtils.hide(binding.tvDisruptionsPlannedHint)
        } else {
            // A null description shows the hint text in place of an empty web view.
            ViewUtils.show(binding.tvDisruptionsPlannedHint)
            ViewUtils.hide(binding.wvDisruptionDescription)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setDefaultNavigation()

        // If an intent carries both kinds of extras, the id wins and the title and description
        // extras are ignored.
        val trafficInfoId: String? = intent?.getStringExtra(EXTRA_TRAFFIC_INFO_ID)

        if (trafficInfoId != null) {
            loadDisruption(trafficInfoId)
        } else {
            val title: CharSequence? = intent?.getStringExtra(EXTRA_DISRUPTION_TITLE)
            val description: String? = intent?.getStringExtra(EXTRA_DISRUPTION_DESCRIPTION)
            val relatedLines: CharSequence =
                    intent?.getStringExtra(EXTRA_DISRUPTION_RELATED_LINES) ?: ""
            setTitle(if (relatedLines.isNotEmpty()) relatedLines else (title ?: ""))
            showDescription(description)
        }
    }

}
