package at.upstream.citymobil.feature.releasenotes

import at.upstream.citymobil.common.pref.PreferenceHelper
import at.wienerlinien.wienmobillab.R

import app.content.Content

object ReleaseNotesUtil {

    /**
     * Returns the latest app version as a [Version] instance.
     *
     * @return The latest version parsed from the app version name
     */
    val latestVersion: Version?
        get() = Version.parse("6.1.4")

    /**
     * Provides a generic fallback message for users when no specific release notes are configured
     */
    val genericNote = Content(
        image = R.drawable.img_new_general_ongoing,
        title = R.string.releaseNotes_generic_title,
        description = R.string.releaseNotes_generic_description
    )

    /**
     * Retrieves the most recently saved app version from preferences.
     *
     * @return The last saved version as a [Version] instance, or `null` if not found or not parseable
     */
    val lastSeenVersion: Version?
        get() {
            // A missing key gives null, and so does a stored value that does not parse.
            val versionString =
                PreferenceHelper.preferences.getString("last_app_version", null) ?: return null
            return Version.parse(versionString)
        }

    /**
     * Checks whether the given version is set up with release notes.
     *
     * @param currentVersion The app version to check
     * @return `true` if release notes are configured for the version's major and minor number, `false` otherwise
     */
    fun isConfiguredVersion(currentVersion: Version?): Boolean {
        val featureVersion = ReleaseNotesConfig.featureVersion
        // Patch is ignored, so 6.0.3 counts as configured for feature version 6.0.0.
        return currentVersion != null
                && ReleaseNotesConfig.releaseNotes.isNotEmpty()
                && currentVersion.major == featureVersion.major
                && currentVersion.minor == featureVersion.minor
    }

    /**
     * Checks whether an app upgrade has occurred between two versions.
     *
     * @param currentVersion The current app version
     * @param lastVersion The previously saved version
     * @return `true` if an upgrade to a version with configured release notes is detected, `false` otherwise
     */
    fun isUpgradeFrom(currentVersion: Version?, lastVersion: Version?): Boolean {
        // Only a major or minor increase counts. 6.0.1 to 6.0.4 is false; 5.9.0 to 6.0.0 is true
        // when 6.0 is configured. Equal or lower versions give false.
        return currentVersion != null
                && lastVersion != null
                && (lastVersion.major < currentVersion.major
                || (lastVersion.major == currentVersion.major && lastVersion.minor < currentVersion.minor))
                && isConfiguredVersion(currentVersion)
    }

    /**
     * Saves the latest app version to preferences.
     */
    fun saveLatestVersion() {
        // If latestVersion is null this stores "null", which parses back to null in
        // lastSeenVersion.
        PreferenceHelper.putValue("last_app_version", latestVersion.toString())
    }
}
