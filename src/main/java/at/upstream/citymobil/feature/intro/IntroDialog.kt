/*
 * Supplies the pager dialog's pages, building a fresh intro page list on every read.
 */
package at.upstream.citymobil.feature.intro

import at.upstream.citymobil.common.ui.dialog.content.ContentPagerDialog

import app.content.Content

class IntroDialog : ContentPagerDialog() {
    override val releaseNotes: List<Content>
        get() = IntroScreenConfig.createPages()
}
