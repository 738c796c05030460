/*
 * Defines the intro pager's content: three pages in fixed order, each pairing a drawable with a
 * title and a description string resource.
 */
package at.upstream.citymobil.feature.intro

import at.wienerlinien.wienmobillab.R

import app.content.Content

object IntroScreenConfig {
    /**
     * Builds a new list on every call; the entries hold resource IDs, not loaded text or images.
     */
    fun createPages(): List<Content> = listOf(
        Content(
            image = R.drawable.img_intro_wimo_welcome,
            title = R.string.intro_title_first,
            description = R.string.intro_text_first
        ),
        Content(
            image = R.drawable.img_intro_wimo_ticket,
            title = R.string.intro_title_second,
            description = R.string.intro_text_second
        ),
        Content(
            image = R.drawable.img_intro_wimo_realtime,
            title = R.string.intro_title_third,
            description = R.string.intro_text_third
        )
    )
}
