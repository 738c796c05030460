/*
 * Hosts the line detail fragment under a header whose content follows two injected repositories.
 * When the departure repository holds an item, the header shows that departure's title and teaser
 * lines; otherwise it shows the line number title from the line repository. Every title change
 * routes through `refreshTitle`. Going back clears the departure state first, then either pops a
 * fragment and refreshes the header, or clears the line repository and closes the activity.
 */
package at.upstream.citymobil.feature.lines.detail

import android.os.Bundle

import at.upstream.citymobil.App
import at.upstream.citymobil.common.base.BaseActivity
import at.upstream.util.Resource
import at.wienerlinien.wienmobillab.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_line_detail.*

import at.upstream.citymobil.feature.departure.detail.DepartureItem
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.LineDetailRepository as LineRepository
import at.upstream.core.common.hide
import at.upstream.core.common.show

import java.util.Locale

class LineDetailActivity : BaseActivity() {

    companion object {
        private const val PARAM_SELECTED_DETAIL_ITEM_ID = "selectedDetailItemId"
    }

    @Inject
    lateinit var lineRepository: LineRepository

    @Inject
    lateinit var departureRepository: DepartureRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent().activityComponent().inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_line_detail)

        val selectedDetailItemId = intent.getStringExtra(PARAM_SELECTED_DETAIL_ITEM_ID)

        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, which a second replace would discard.
        if(savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.flLineDetailContainer, LineDetailFragment.newInstance(selectedDetailItemId))
                    .commit()
        }

        refreshTitle()

        ivLineDetailClose.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The passed title is ignored. Any `setTitle` call just rebuilds the header from repository
     * state.
     */
    override fun setTitle(title: CharSequence?) {
        refreshTitle()
    }

    fun showLineNumberTitle() {
        val lineStateValue = lineRepository.state.value
        val lineDetailName = lineStateValue?.value?.title

        // With no line loaded the name is empty, so the format string gets "".
        tvLineDetailLineTitle.text = String.format(
            getString(R.string.monitor_line_number_title),
            lineDetailName ?: ""
        )
        // The accessibility description uses the lowercased name under the default locale.
        tvLineDetailLineTitle.contentDescription = String.format(
            getString(R.string.monitor_line_number_title),
            lineDetailName?.lowercase(Locale.getDefault()) ?: ""
        )

        ltvTitleSublines.hide()
        tvLineDetailLineTitle.show()
    }

    fun showDepartureTitle(departureItem: DepartureItem) {
        ltvTitleSublines.bind(departureItem.departure.properties?.title, departureItem.departure.properties?.teaserLines)
        tvLineDetailLineTitle.hide()
        ltvTitleSublines.show()
    }

    fun refreshTitle() {
        // A departure item takes precedence over the line title.
        val departureItem = departureRepository.state.value?.value
        if (departureItem != null) {
            showDepartureTitle(departureItem)
        } else {
            showLineNumberTitle()
        }
    }

    override fun onBackPressed() {
        // Cleared before popping, so the `refreshTitle` below falls back to the line number title.
        departureRepository.state.set(Resource.empty(null))
        if(supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            refreshTitle()
        } else {
            // The line state is cleared only when the activity itself is being left.
            lineRepository.clear()
            super.onBackPressed()
        }
    }
}
