/*
 * Shows a PDF bundled in the app's assets in a PDF view, with a progress indicator that stays
 * visible until the document reports it has loaded.
 */
package at.upstream.citymobil.feature.service.sub.plans

import android.content.Context
import android.content.Intent
import android.os.Bundle
import at.upstream.citymobil.common.base.BaseActivity
import at.wienerlinien.wienmobillab.R
import com.github.barteksc.pdfviewer.util.FitPolicy
import at.upstream.core.common.ViewUtils
import kotlinx.android.synthetic.main.activity_service_plans_show_pdf.*

/**
 *  Shows the network plan PDF
 */
class ServicePlansShowPdfActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ServicePlansShowPdfActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_plans_show_pdf)
        setTitle(R.string.service_network_single_title)

        ViewUtils.show(pb_service_plans_show_pdf)
        // Zoom is set relative to the fitted page, so pinching can enlarge the page to at most
        // nine times its fitted size.
        pdfView.midZoom = 3.0F
        pdfView.maxZoom = 9.0f
        // FitPolicy.HEIGHT scales each page so its height fills the view, so a wide page extends
        // sideways and can be panned.
        pdfView.fromAsset("gesamtnetzplan.pdf")
            .pageFitPolicy(FitPolicy.HEIGHT)
            .onLoad {
                // the page has been loaded, hide the progress
                ViewUtils.hide(pb_service_plans_show_pdf)
            }
            .load()


    }
}
