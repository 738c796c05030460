package at.upstream.citymobil.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Icon of a line, operator or modality with the string that describes it for accessibility.
 */
data class IconDescriptor(
    @DrawableRes val iconRes: Int,
    @StringRes val labelRes: Int
) {

    @get:DrawableRes
    val drawableRes: Int
        get() = iconRes

    @get:StringRes
    val textRes: Int
        get() = labelRes

    @get:StringRes
    val descriptionRes: Int
        get() = labelRes
}
