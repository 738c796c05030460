/*
 * Shows the release notes dialog; its dismissal is reported to the activity as a finished startup
 * step.
 */
package at.upstream.citymobil.feature.home

import at.upstream.citymobil.feature.releasenotes.ReleaseNoteDialog

internal fun HomeActivity.showReleaseNotes() {
    ReleaseNoteDialog().apply {
        setDismissCallback(HomeActivityReleaseNoteDismissListener(this@showReleaseNotes))
        
        show(supportFragmentManager, "")
    }
}
