/*
 * Shows the verification-expired screen, reusing the layout of VerifyRegisterActivity but swapping
 * its title, info text, image and action label. Both the close icon and the back button only
 * finish the activity, so no result is set. The action button is relabelled to resend the mail and
 * calls triggerResendMail.
 */
package at.upstream.citymobil.feature.user.register

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import at.upstream.citymobil.common.base.BaseActivity
import at.wienerlinien.wienmobillab.R

class VerifyRegisterTimeoutActivity : BaseActivity() {
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_verify_register)
        setTitle(R.string.register_verify_timout)
        // The close icon routes through onBackPressed, so both paths share the same finish.
        setNavigationAction(R.drawable.ic_close_inactive, getString(R.string.accessibility_label_close)) {
            onBackPressed()
        }

        // The ?. calls skip any view the layout does not contain.
        findViewById<TextView>(at.upstream.citymobil.R.id.tvInfo)?.setText(R.string.register_verify_timout_info)
        findViewById<ImageView>(at.upstream.citymobil.R.id.ivVerifyRegister)?.setImageResource(R.drawable.ic_register_verification_expired)
        findViewById<TextView>(at.upstream.citymobil.R.id.tvVerifyRegisterAction)?.apply {
            setText(R.string.registerconfirmation_resend_mail)
            setOnClickListener {
                triggerResendMail()
            }
        }
    }

    private fun triggerResendMail() {
        // Just a dummy: only shows a toast, no mail is sent.
        Toast.makeText(this, "should send mail", Toast.LENGTH_LONG).show()
    }
}
