/*
 * Holds the version whose notes are configured and the note pages. Only major and minor are
 * compared, so patch is ignored. Both getters build new objects on each access.
 */
package at.upstream.citymobil.feature.releasenotes

import app.content.Content
import at.wienerlinien.wienmobillab.R

/**
 * Manual release notes configuration
 */
object ReleaseNotesConfig {

    val featureVersion: Version
        get() = Version(major = 6, minor = 0, patch = 0)

    val releaseNotes: List<Content>
        get() = listOf(
            Content(
                image = R.drawable.img_dotsandpins,
                title = R.string.releaseNotes_title1,
                description = R.string.releaseNotes_description1
            ),
        )
}
