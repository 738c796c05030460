/*
 * Shows two marketing consent checkboxes filled from the cached user's consents, plus two texts
 * whose underlined part opens the terms or privacy page in an in-app web view. Both the navigation
 * action and the progress button end in saveConsents: the navigation action declines both
 * consents, and the button saves the checkbox states. The consents are written onto the cached
 * user object and uploaded in the background while the activity finishes at once.
 */
package at.upstream.salsa.features.login

import at.upstream.salsa.base.BaseActivity

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import at.upstream.salsa.api.services.entities.user.ApiConsent
import at.upstream.salsa.base.webview.WebViewActivity
import at.upstream.salsa.models.common.SalsaConfig
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.OptionsFormBinding
import app.format.toViennaZone
import javax.inject.Inject
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class MarketingAgreementActivity : Hilt_MarketingAgreementActivity() {

    @Inject lateinit var salsaUserRepository: UserRepository

    @Inject lateinit var salsaConfig: SalsaConfig

    private lateinit var binding: OptionsFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OptionsFormBinding.inflate(layoutInflater).also { setContentView(it.root) }

        setTitle(R.string.L2)
        setNavigationAction(R.drawable.f, getString(R.string.g)) { saveConsents(true) }

        initConsentViews()
    }

    private fun initConsentViews() {
        binding.run {
            showLoading(false)
            // The user is read once; if none is cached, the checkboxes are left as inflated, and a
            // missing consent entry counts as not granted.
            val user = salsaUserRepository.userSubject.value?.value

            user?.consents?.run {
                binding.checkBox.isChecked = find { it.subject == ApiConsent.Subject.WL }?.granted
                    ?: false

                binding.checkBox2.isChecked = find { it.subject == ApiConsent.Subject.WSTW }?.granted
                    ?: false
            }

            // set the clickable text
            textView.run {
                // The URL is read when the views are set up, not when the text is clicked.
                val termsUrl = salsaConfig.termsOfServiceUrl

                val message = context.getString(R.string.T1)
                val subStr = context.getString(R.string.U1)
                // Only the first occurrence is underlined, for example a substring of length 8
                // found at index 20 gives the span 20 to 28, while the whole view stays clickable.
                val startIndex = message.indexOf(subStr)
                val endIndex = startIndex + subStr.length
                val ss = SpannableString(message)
                ss.setSpan(UnderlineSpan(), startIndex, endIndex, 0)

                text = ss

                setOnClickListener { openWebUrl(termsUrl) }
            }

            textView2.run {
                val privacyUrl = salsaConfig.dataProtectionTermsUrl

                val message = getString(R.string.R1)
                val subStr = getString(R.string.S1)
                val startIndex = message.indexOf(subStr)
                val endIndex = startIndex + subStr.length
                val ss = SpannableString(message)
                ss.setSpan(UnderlineSpan(), startIndex, endIndex, 0)

                text = ss

                setOnClickListener { openWebUrl(privacyUrl) }
            }

            progressButton.setOnClickListener { saveConsents(false) }
        }
    }

    /**
     * With declineAll true both granted flags are false whatever the checkboxes show; each consent
     * gets the current time passed through toViennaZone.
     */
    private fun saveConsents(declineAll: Boolean) {
        val consents = listOf(
            ApiConsent(
                ApiConsent.Subject.WL,
                !declineAll && binding.checkBox.isChecked,
                OffsetDateTime.now().toViennaZone()
            ),
            ApiConsent(
                ApiConsent.Subject.WSTW,
                !declineAll && binding.checkBox2.isChecked,
                OffsetDateTime.now().toViennaZone()
            )
        )

        // The cached user object is changed in place before the upload, so it keeps the new
        // consents even if the server call fails, which is only logged at debug level.
        salsaUserRepository.userSubject.value?.value?.let {
            it.consents = consents

            showLoading(true)
            salsaUserRepository.updateUserOnServer(it)
                .doOnEvent { _, _ -> runOnUiThread { showLoading(false) } }
                .subscribe({ Timber.d("Profile successfully updated") }, Timber.Forest::d)
        }
        // Runs without waiting for the upload, and also when no user is cached, in which case
        // nothing is saved.
        finish()
    }

    private fun openWebUrl(url: String) {
        // A blank configured URL makes the click do nothing.
        if (url.isNotBlank()) startActivity(WebViewActivity.createIntent(this, url))
    }

    private fun showLoading(loading: Boolean) {
        binding.progressButton.loading = loading
    }
}
