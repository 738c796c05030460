package at.upstream.salsa.features.shop

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * CreationExtras provider that either uses the custom creationExtras function or falls back to the activity's default.
 *
 * @param creationExtras Optional custom creation extras function
 * @param activity The activity component for default extras
 */
class CreationExtrasProvider(
    private val creationExtras: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The activity default is used both when no function is given and when the function
        // returns null, so null is never returned.
        return creationExtras?.invoke()
            ?: activity.defaultViewModelCreationExtras
    }
}
