/*
 * Reacts to a terms load by showing a dialog for the terms still to accept. If there are none, or
 * the load did not succeed, it reports the startup step as finished at once.
 */
package at.upstream.citymobil.feature.home

import androidx.lifecycle.lifecycleScope

import at.upstream.citymobil.api.model.terms.Term
import at.upstream.citymobil.feature.terms.UpdatedTermsDialog
import at.upstream.core.common.Resource

import io.reactivex.rxjava3.functions.Consumer

internal class HomeActivityTermsObserver(private val activity: HomeActivity) : Consumer<Resource<List<Term>>> {
    override fun accept(value: Resource<List<Term>>) {
        if (value is Resource.Success) {
            // The repository narrows the loaded terms to those still needing acceptance.
            val terms = activity.termsRepository.filterTermsToAccept(value.data)

            if (terms.isNotEmpty()) {
                // Deferred until the activity is resumed, so the fragment transaction runs in a
                // visible state; the dialog's dismissal later ends the startup step.
                activity.lifecycleScope.launchWhenResumed {
                    UpdatedTermsDialog.newInstance(terms).apply {
                        setDismissCallback(HomeActivityTermsDismissListener(activity))

                        show(activity.supportFragmentManager, "")
                    }
                }
            } else {
                activity.onStartupActionDone()
            }
        } else {
            // Any non-success resource ends the step without a dialog, so startup is not blocked.
            activity.onStartupActionDone()
        }
    }
}
