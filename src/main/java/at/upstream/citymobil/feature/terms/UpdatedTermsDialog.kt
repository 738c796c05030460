/*
 * Shows a full-screen notice that cannot be cancelled, telling the user that the privacy and/or
 * analytics terms have changed. newInstance passes the terms as a parcelable list in the
 * arguments, and onCreate reads them back. Which terms are present picks one of three text and
 * button layouts; with neither, the dialog dismisses itself. OK grants consent through the
 * injected TermsRepository to the terms that were shown, then closes the dialog.
 */
package at.upstream.citymobil.feature.terms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.upstream.citymobil.api.model.terms.Term
import app.binding.DialogTermsUpdatedBinding
import at.upstream.citymobil.repository.TermsRepository
import at.upstream.core.common.gone
import at.wienerlinien.wienmobillab.R
import app.browser2.CustomTabsLauncher
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import at.upstream.citymobil.common.ui.dialog.content.CancelableDialogFragment

@AndroidEntryPoint(CancelableDialogFragment::class)
class UpdatedTermsDialog : Hilt_UpdatedTermsDialog<DialogTermsUpdatedBinding>() {
    /**
     * Injected by Hilt; it is used only by the OK handler.
     */
    @Inject
    lateinit var termsRepository: TermsRepository

    private lateinit var terms: List<Term>

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogTermsUpdatedBinding =
        DialogTermsUpdatedBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        // Missing arguments give an empty list, which leads to the auto-dismiss branch below.
        terms = arguments?.getParcelableArrayList<Term>(BUNDLE_TERMS_LIST)?.toList() ?: emptyList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This blocks dismissal by back press or an outside tap, so OK (or auto-dismiss) is the
        // only way out.
        isCancelable = false

        val browserUtil = CustomTabsLauncher(requireContext())

        val dataPrivacyTerm = terms.find { it.type == Term.Type.DATA_PRIVACY }
        val analyticsTerm = terms.find { it.type == Term.Type.ANALYTICS }

        with(binding) {
            // Example: a list holding both a DATA_PRIVACY and an ANALYTICS term shows two link
            // buttons; with only one of them, the second button is hidden.
            if (dataPrivacyTerm != null && analyticsTerm != null) {
                tvDescription.setText(R.string.data_tracking_updatedialog_updated_policy_and_analytics)

                btnDeclaration1.setText(R.string.data_tracking_updatedialog_link_privacy_policy)
                btnDeclaration1.setOnClickListener {
                    browserUtil.openUrl(dataPrivacyTerm.url)
                }

                btnDeclaration2.setText(R.string.data_tracking_updatedialog_link_declaration_analytics)
                btnDeclaration2.setOnClickListener {
                    browserUtil.openUrl(analyticsTerm.url)
                }
            } else if (dataPrivacyTerm != null) {
                tvDescription.setText(R.string.data_tracking_updatedialog_updated_policy)

                btnDeclaration1.setText(R.string.data_tracking_updatedialog_link_privacy_policy)
                btnDeclaration1.setOnClickListener {
                    browserUtil.openUrl(dataPrivacyTerm.url)
                }

                btnDeclaration2.gone()
            } else if (analyticsTerm != null) {
                tvDescription.setText(R.string.data_tracking_updatedialog_updated_declaration_analytics)

                // Here the first button is reused for the analytics link, because no privacy link
                // is needed.
                btnDeclaration1.setText(R.string.data_tracking_updatedialog_link_declaration_analytics)
                btnDeclaration1.setOnClickListener {
                    browserUtil.openUrl(analyticsTerm.url)
                }

                btnDeclaration2.gone()
            } else {
                // If no any privacy term exists - do auto dismiss
                dismiss()
                // Returning here skips wiring OK, since the dialog is already being closed.
                return
            }

            btnOk.setOnClickListener {
                // Only privacy and analytics terms are granted; any other term types in the list
                // are left untouched.
                if (dataPrivacyTerm != null) {
                    termsRepository.setConsent(dataPrivacyTerm, true)
                }
                if (analyticsTerm != null) {
                    termsRepository.setConsent(analyticsTerm, true)
                }
                dismiss()
            }
        }
    }

    companion object {
        private const val BUNDLE_TERMS_LIST = "terms"

        fun newInstance(terms: List<Term>): UpdatedTermsDialog {
            return UpdatedTermsDialog().apply {
                arguments = Bundle().apply {
                    // putParcelableArrayList needs an ArrayList of Parcelable items, so the list
                    // is copied into one.
                    putParcelableArrayList(BUNDLE_TERMS_LIST, ArrayList<Term>(terms))
                }
            }
        }
    }
}
