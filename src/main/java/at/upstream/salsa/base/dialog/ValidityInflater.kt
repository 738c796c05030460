package at.upstream.salsa.base.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import at.upstream.salsa.databinding.SalsaDialogSuggestionsBinding

/**
 * Inflates [SalsaDialogSuggestionsBinding] for the validity selection dialog.
 *
 * The dialog reuses the suggestions dialog layout to render a list of choices.
 */
internal val ValidityInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaDialogSuggestionsBinding =
    SalsaDialogSuggestionsBinding::inflate
