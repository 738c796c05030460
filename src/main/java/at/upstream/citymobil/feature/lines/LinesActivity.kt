/*
 * Hosts the lines list and reacts to a tapped line by storing it and opening its detail screen.
 * The container gets a LinesFragment, which calls back through LineSelectionListener. The chosen
 * line travels through the injected LineDetailRepository rather than the Intent, and back
 * navigation clears that repository before the activity closes.
 */
package at.upstream.citymobil.feature.lines

import at.upstream.core.common.base.BaseActivity

import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.feature.lines.detail.ui.LineDetailActivity
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.LineDetailRepository
import at.upstream.core.common.Resource

import at.wienerlinien.wienmobillab.R

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import app.lines.injection.LineSelectionListener
import app.lines.injection.trackLineSelected

import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class LinesActivity : Hilt_LinesActivity(), LineSelectionListener {
    @Inject
    lateinit var upstreamApi: DepartureRepository

    @Inject
    lateinit var lineRepository: LineDetailRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lines)

        // Only on first creation; after recreation the fragment manager already restores the
        // fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.flLineDetailContainer,
                LinesFragment.newInstance()
            ).commit()
        }

        // Replaces default back handling, so the repository is cleared before the activity
        // finishes.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                lineRepository.resetState()
                finish()
            }
        })
    }

    override fun onLineSelected(line: Line) {
        // Analytics
        line.lineId?.let { analytics.trackLineSelected(it) }
        Timber.d("onLineClicked: $line")
        // Save Line to memory
        lineRepository.setLine(Resource.success(line))
        // Start detail activity
        val intent = Intent(this, LineDetailActivity::class.java)
        // The Intent carries no extras, so the line must be stored in lineRepository before this
        // call.
        startActivity(intent)
    }
}
