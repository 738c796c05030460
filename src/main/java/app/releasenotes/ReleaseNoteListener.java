/*
 * Callback handed the release note dialog when a release note is clicked.
 */
package app.releasenotes;

import at.upstream.citymobil.feature.releasenotes.ReleaseNoteDialog;

public interface ReleaseNoteListener {

  void onReleaseNoteClicked(ReleaseNoteDialog releaseNoteDialog);
}
