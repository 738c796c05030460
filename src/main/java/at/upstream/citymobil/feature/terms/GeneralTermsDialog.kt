/*
 * Shows a full-screen consent dialog built from the terms that the activity-scoped
 * TermsConsentViewModel has already loaded. If that load has not succeeded, or no data privacy
 * term is present, it calls the host's listener straight away and wires no UI. Otherwise two
 * panels, clTerms and clSettings, take turns on screen: "edit settings" opens the settings panel,
 * and both the back arrow and the system back key return to the terms panel. Accept All grants
 * every loaded term. Save grants privacy and stores the analytics switch state. Both then notify
 * the host and dismiss.
 */
package at.upstream.citymobil.feature.terms

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.citymobil.common.setClickableLinks
import app.binding.DialogTermsGeneralBinding
import at.upstream.citymobil.feature.splash.TermsConsentViewModel
import at.upstream.core.common.Resource
import at.upstream.core.common.gone
import at.upstream.core.common.visible
import at.wienerlinien.wienmobillab.R
import app.browser2.CustomTabsLauncher
import dagger.hilt.android.AndroidEntryPoint
import at.upstream.core.common.base.ViewBindingDialogFragment

@AndroidEntryPoint(ViewBindingDialogFragment::class)
class GeneralTermsDialog : Hilt_GeneralTermsDialog<DialogTermsGeneralBinding>() {
    /**
     * Scoped to the hosting activity, so this dialog reads the same resultSubject that the
     * activity filled.
     */
    private val viewModel: TermsConsentViewModel by activityViewModels()

    lateinit var onTermsAccepted: OnTermsAcceptedListener

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogTermsGeneralBinding =
        DialogTermsGeneralBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement OnTermsAcceptedListener, or this cast throws
        // ClassCastException when the dialog attaches.
        onTermsAccepted = context as OnTermsAcceptedListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which passes the resulting theme to the Dialog it
        // builds.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Because onBackPressed is overridden, the system back key never dismisses this dialog;
        // the user leaves only through Accept All or Save.
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                // Back press returns to the terms panel instead of closing the dialog
                binding.clTerms.visible()
                binding.clSettings.gone()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appName = getString(R.string.data_tracking_dialog_app_name)

        val browserUtil = CustomTabsLauncher(requireContext())

        // This reads a single snapshot and does not observe it, so a load that finishes later will
        // not rebuild this view.
        val termsLoadSubjectValue = viewModel.resultSubject.value
        if (termsLoadSubjectValue !is Resource.Success<List<Term>>) {
            onTermsAccepted.onTermsAccepted()
            return
        }

        val terms = termsLoadSubjectValue.data
        // find returns the first term of each type; any later duplicates are ignored.
        val dataPrivacyTerm = terms.find { it.type == Term.Type.DATA_PRIVACY }
        val analyticsTerm = terms.find { it.type == Term.Type.ANALYTICS }

        if (dataPrivacyTerm == null) {
            onTermsAccepted.onTermsAccepted()
            return
        }

        with(binding) {
            tvTitle.text = getString(R.string.data_tracking_dialog_welcome).format(appName)

            // The keyword text inside the description becomes a tappable link to the privacy URL.
            tvDescription.setClickableLinks(
                getString(R.string.data_tracking_dialog_settings_privacy_toggle_link_keyword) to View.OnClickListener {
                    browserUtil.openUrl(dataPrivacyTerm.url)
                }
            )

            // appName is passed twice to fill two placeholders in the disclaimer string.
            tvPolicyDisclaimer.text = getString(R.string.data_tracking_dialog_settings_privacy_toggle_disclaimer).format(appName, appName)

            swAnalytics.text = getString(R.string.data_tracking_dialog_settings_analytics_title).format(appName)


            btnPrivacyLink.setOnClickListener {
                browserUtil.openUrl(dataPrivacyTerm.url)
            }

            if (analyticsTerm != null) {
                // Analytics terms exist
                btnAnalyticsLink.setOnClickListener {
                    browserUtil.openUrl(analyticsTerm.url)
                }
            } else {
                // With no analytics term, the switch, its link and the divider are hidden, so Save
                // records only the privacy consent.
                divider.gone()
                swAnalytics.gone()
                btnAnalyticsLink.gone()
            }

            ivBack.setOnClickListener {
                clTerms.visible()
                clSettings.gone()
            }
            tvEditSettings.setOnClickListener {
                clTerms.gone()
                clSettings.visible()
            }

            btnAcceptAll.setOnClickListener {
                // Save all terms parameters and dismiss
                for (term in terms) {
                    // This loops over every loaded term, including any type other than privacy or
                    // analytics.
                    viewModel.setConsent(term, true) // Saves consent as granted
                }
                onTermsAccepted.onTermsAccepted()
                dismiss()
            }

            btnSave.setOnClickListener {
                // Save terms parameters and dismiss
                if (analyticsTerm != null) {
                    // The analytics consent follows the switch, for example unchecked stores
                    // false, while privacy below is always granted.
                    viewModel.setConsent(analyticsTerm, swAnalytics.isChecked)
                }
                viewModel.setConsent(dataPrivacyTerm, true) // Saves consent as granted
                onTermsAccepted.onTermsAccepted()
                dismiss()
            }
        }
    }

    fun interface OnTermsAcceptedListener {
        fun onTermsAccepted()
    }

}
