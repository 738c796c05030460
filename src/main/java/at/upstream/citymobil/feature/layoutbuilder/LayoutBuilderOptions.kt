/*
 * Holds the options passed through LayoutBuilder to each field view, currently only whether future
 * dates are allowed.
 */
package at.upstream.citymobil.feature.layoutbuilder

data class LayoutBuilderOptions(val allowFutureDate: Boolean)
