/*
 * Holds the resource IDs for one info entry: an image, a title string and a description string.
 */
package app.content

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class Content(
    @DrawableRes val image: Int,
    @StringRes val title: Int,
    @StringRes val description: Int
)
