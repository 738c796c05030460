package at.upstream.core.ui.components

/**
 * Used for the preview data
 */
class `StateLayoutPreviewDataProvider$Companion` private constructor()
