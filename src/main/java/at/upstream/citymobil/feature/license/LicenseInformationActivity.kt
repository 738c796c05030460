/*
 * Shows the open-source license screen: onCreate decodes a JSON array from the app assets with the
 * injected Moshi and hands the entries to a LicenseController, whose adapter fills the
 * RecyclerView.
 */
package at.upstream.citymobil.feature.license

import at.upstream.core.common.base.BaseActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import at.upstream.citymobil.feature.license.common.epoxy.LicenseController
import at.upstream.citymobil.feature.license.model.LicenseNoteModel
import at.wienerlinien.wienmobillab.R

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import dagger.hilt.android.AndroidEntryPoint

import app.binding.LicenseBinding

import javax.inject.Inject

import okio.buffer
import okio.source

@AndroidEntryPoint(BaseActivity::class)
class LicenseInformationActivity : Hilt_LicenseInformationActivity() {
  companion object {
    fun createIntent(context: Context): Intent {
      return Intent(context, LicenseInformationActivity::class.java)
    }
  }

  /**
   * Inflated on first access from onCreate; NONE skips locking, so it must only be touched from
   * the main thread.
   */
  val binding: LicenseBinding by lazy(LazyThreadSafetyMode.NONE) {
    LicenseBinding.inflate(layoutInflater)
  }

  @Inject lateinit var moshi: Moshi
  lateinit var licenseController: LicenseController

  override fun onCreate(savedInstanceState: Bundle?) {
    // Must run first, because Hilt injects moshi during this call and moshi is read below.
    super.onCreate(savedInstanceState)

    setContentView(binding.root)
    setTitle(R.string.service_license_title)
    setDefaultNavigation()

    val licenseJson = assets.open("open_source_licenses.json").source().buffer()

    // Erasure hides the element type, so Moshi needs List<LicenseNoteModel> spelled out to pick
    // the element adapter.
    val type = Types.newParameterizedType(List::class.java, LicenseNoteModel::class.java)
    val licenseAdapter = moshi.adapter<List<LicenseNoteModel>>(type)
    // A top-level JSON null decodes to null, which becomes an empty list here.
    val license = licenseAdapter.fromJson(licenseJson).orEmpty()

    licenseController = LicenseController(this).apply { setItems(license) }
    binding.rvLicense.layoutManager = LinearLayoutManager(binding.root.context)
    binding.rvLicense.adapter = licenseController.adapter
    binding.rvLicense.setHasFixedSize(true)
  }

  override fun onResume() {
    super.onResume()
    trackEvent("LicenseInformation")
  }
}
