/*
 * Turns license entries into an Epoxy list. setItems copies the entries and asks for a rebuild.
 * buildModels then prepends three fixed notices built from string resources and emits one license
 * row per entry, with dividers between rows. It ends with an end marker and a final row showing
 * the installed app's version. setItems must run before any build, since items is lateinit.
 */
package at.upstream.citymobil.feature.license.common.epoxy

import android.content.Context
import android.content.pm.PackageInfo

import at.upstream.citymobil.feature.license.model.License
import at.upstream.citymobil.feature.license.model.LicenseNoteModel
import at.wienerlinien.wienmobillab.R

import com.airbnb.epoxy.EpoxyController

import app.license.LicenseEndModel
import app.license.LicenseModel
import app.lines.models.DividerModel

class LicenseController(private val context: Context) : EpoxyController() {
  private lateinit var items: MutableList<LicenseNoteModel>

  override fun buildModels() {
    val vaoModel = LicenseNoteModel(
        licenses = listOf(License(
            license = context.getString(R.string.service_license_vao_text),
            license_url = "www.verkehrsauskunft.at",
        )),
        project = context.getString(R.string.service_license_vao_title),
    )

    val basemapModel = LicenseNoteModel(
        licenses = listOf(
            License(
                license = context.getString(R.string.service_license_ccby4int),
                license_url = "https://creativecommons.org/licenses/by/4.0/deed.de",
            )
        ),
        project = context.getString(R.string.service_license_basemap),
        titleUrl = "https://basemap.at/",
    )

    // The developer line joins the localized data source name with its portal domain.
    val ogdModel = LicenseNoteModel(
        developers = listOf(
            context.getString(R.string.service_license_data_vienna) +
                    " - data.wien.gv.at"
        ),
        licenses = listOf(
            License(
                license = context.getString(R.string.service_license_ccby3at),
                license_url = "https://creativecommons.org/licenses/by/3.0/at/",
            )
        ),
        project = context.getString(R.string.service_license_ogd),
    )

    // Prepended in reverse, so the list starts with VAO, basemap, OGD
    items.add(index = 0, element = ogdModel)
    items.add(index = 0, element = basemapModel)
    items.add(index = 0, element = vaoModel)

    // Flag 0 requests no extra package data; versionName and versionCode are all this row needs.
    val packageInfo: PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)
    val software = LicenseNoteModel(
        project = context.getString(R.string.service_license_version_title),
        developers = listOf(
            "${packageInfo.versionName} (${packageInfo.versionCode})"
        ),
    )
    // Row ids are index-based, so they stay stable between builds only while the item order is
    // unchanged.
    items.forEachIndexed { index, license ->
      LicenseModel()
          .id("LicenseModel_$index")
          .licenseNote(license)
          .addTo(this)

      // Skips the divider after the last entry; with the three prepended notices, N JSON entries
      // give N+3 rows and N+2 dividers, e.g. 5 entries give 8 rows and 7 dividers.
      if (index < items.size - 1) {
        DividerModel()
            .id("PlannedDisruptionDivider_$index")
            .marginStart(16)
            .marginEnd(16)
            .elevation(4f)
            .addTo(this)
      }
    }
    // The version row comes after the end marker and outside the loop, so it never gets a divider.
    LicenseEndModel()
        .id("LicenseEndModel_End")
        .addTo(this)
    LicenseModel()
        .id("LicenseModel_AppVersion")
        .licenseNote(software)
        .addTo(this)
  }

  fun setItems(items: List<LicenseNoteModel>) {
    this.items = items.toMutableList()
    requestModelBuild()
  }

}
