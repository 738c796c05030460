/*
 * Picks what the release-notes pager shows. If the latest version matches the configured feature
 * version on major and minor, it shows the configured notes and marks the card new. Otherwise it
 * shows the generic note. With 6.1.4 against 6.0.0 the minor numbers differ, so the generic note
 * shows.
 */
package at.upstream.citymobil.feature.releasenotes

import app.content.Content

import at.upstream.citymobil.common.ui.dialog.content.ContentPagerDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ContentPagerDialog::class)
class ReleaseNoteDialog : Hilt_ReleaseNoteDialog() {

    private val showNotes = ReleaseNotesUtil.isConfiguredVersion(ReleaseNotesUtil.latestVersion)

    override val releaseNotes: List<Content> =
        if (showNotes) ReleaseNotesConfig.releaseNotes else listOf(ReleaseNotesUtil.genericNote)

    override fun isCardNew(): Boolean = showNotes

    override fun onResume() {
        super.onResume()

        // The host activity's class name is logged along with the screen view.
        val screenName = requireActivity().javaClass.simpleName
        analytics.logScreenView("WhatsNew", screenName);
    }
}
