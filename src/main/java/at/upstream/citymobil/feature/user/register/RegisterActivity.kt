/*
 * Runs a registration screen whose input fields are built at runtime from a layout definition. The
 * layout stream from LayoutRepository feeds buildLayout, which builds the form named
 * quick_registration_form through LayoutBuilder. LayoutBuilder calls back here whenever a field,
 * checkbox or password changes, and each callback reruns validation and passes the Boolean to
 * allDataValid, which bindRegisterButton watches to set the button's isEnabled. Tapping the button
 * sends the email, the password and a body built from all fields to BeamUserRepository.register.
 * The user resource watched from onStart then either opens VerifyRegisterActivity or shows server
 * errors on the matching fields, and the verify screen's result either closes this screen or
 * clears the inputs.
 */
package at.upstream.citymobil.feature.user.register

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import at.upstream.citymobil.App
import at.upstream.core.common.api.ApiServiceException
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.citymobil.common.base.BaseActivity
import at.upstream.citymobil.feature.layoutbuilder.LayoutBuilder
import at.upstream.citymobil.feature.layoutbuilder.LayoutDefField
import at.upstream.citymobil.feature.layoutbuilder.LayoutDefRoot
import at.upstream.citymobil.feature.layoutbuilder.LayoutUtil
import at.upstream.citymobil.feature.layoutbuilder.LayoutViewPassword
import at.upstream.citymobil.repository.LayoutRepository
import at.upstream.util.Resource
import com.jakewharton.rxbinding4.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding4.widget.editorActionEvents
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import shared.core.common.repository.BeamUserRepository
import at.upstream.core.common.ViewUtils
import timber.log.Timber
import at.wienerlinien.wienmobillab.R

/**
 * Acts as the LayoutBuilder.Callback for the fields it builds, so every edit to a field comes back
 * through the override methods below.
 */
class RegisterActivity : BaseActivity(), LayoutBuilder.Callback {

    /**
     * Supplies the layout definition stream; this field and the next are set by the inject call in
     * onCreate.
     */
    @Inject lateinit var layoutRepository: LayoutRepository
    /**
     * Sends the registration request and publishes its outcome as a Resource.
     */
    @Inject lateinit var beamUserRepository: BeamUserRepository

    /**
     * Owns fieldMap, which maps each LayoutDefField to the view built for it; it is filled only
     * once buildLayout has run.
     */
    private val layoutBuilder = LayoutBuilder(this)
    /**
     * Carries the latest validity result; bindRegisterButton's subscriber turns each Boolean it
     * delivers into the button's isEnabled.
     */
    private val allDataValid = BehaviorSubject.S0<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent().activityComponent().inject(this)
        // The inject call comes before super.onCreate, so the @Inject fields are already set when
        // BaseActivity.onCreate runs.
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_register)
        setTitle(R.string.register_button_register)

        // Each layout delivered goes to buildLayout and a stream error goes to the snackbar; the
        // subscription lives until onDestroyDisposables is disposed.
        onDestroyDisposables +=
                layoutRepository.layoutSubject.c0(AndroidSchedulers.mainThread())
                        .w0(Schedulers.io())
                        .t0(Consumer { buildLayout(it) }, Consumer { showErrorSnackbar(it) })

        // Starts the button with a false value, so it cannot be enabled before a layout has been
        // built and validated.
        bindRegisterButton()
    }

    override fun onStart() {
        super.onStart()
        // Clears any progress indicator left over from an earlier request when the screen becomes
        // visible again.
        setLoadingState(false)

        // Replace any earlier outcome with BehaviorSubject loading state before subscribing, so the handler
        // below reacts to BehaviorSubject new registration result rather than to one left from an earlier visit.
        beamUserRepository.setUserResource(Resource.loading(null))

        // Subscribed on every onStart and tied to onStopDisposables, so the result is handled only
        // while the screen is started.
        onStopDisposables +=
                beamUserRepository.getUserResource()
                        .c0(AndroidSchedulers.mainThread())
                        .t0(
                                Consumer { registerResource ->
                                    if (registerResource.hasData()) {
                                        // Replaces the result with success(null) before
                                        // navigating.
                                        beamUserRepository.setUserResource(Resource.success(null))
                                        startVerifyActivity()
                                    } else if (registerResource is Resource.Error) {
                                        // Any error re-enables clicking and hides the progress
                                        // indicator before the cause is examined.
                                        setLoadingState(false)
                                        when (val error = registerResource.error) {
                                            is ApiServiceException -> {
                                                // Only the first message's parameters are used; each
                                                // pairs BehaviorSubject field name with its error text, and names
                                                // with no matching view are skipped.
                                                val parameters = error.errorResponse.messages?.firstOrNull()?.parameters

                                                // An ApiServiceException with no parameters only
                                                // resets the loading state; it shows no message.
                                                if (!parameters.isNullOrEmpty()) {
                                                    parameters.forEach { (name, msg) ->
                                                        layoutBuilder.findViewByFieldName(name)?.showError(msg)
                                                    }
                                                    // Revalidates after the server errors have been
                                                    // placed on their fields, and passes the result on
                                                    // to update the button.
                                                    allDataValid.b(layoutBuilder.validateInputFields())
                                                }
                                            }
                                            else -> {
                                                // Errors that are not ApiServiceException get one
                                                // generic message, whatever their cause.
                                                val rootView = findViewById<View>(R.id.ll_register_container)
                                                SnackbarUtil.showErrorResource(rootView, R.string.error_defaultError)
                                            }
                                        }
                                    }
                                },
                                ErrorLogger
                        )
    }

    /**
     * Called for every layout the repository emits, so a later emission builds the form again into
     * the same container.
     */
    private fun buildLayout(layoutDefRoot: LayoutDefRoot) {
        // With no forms at all the screen is unusable, so it is hidden, BehaviorSubject toast is shown and the
        // activity finishes.
        layoutDefRoot.forms?.let { forms ->
            val registrationForm = forms.firstOrNull { it.name == "quick_registration_form" }
            // If forms exists but holds no form with that name, nothing is built, yet the password
            // binding and the button reset below still run.
            if (registrationForm != null) {
                val inputContainer = findViewById<LinearLayout>(R.id.vgDynamicPart)
                layoutBuilder.buildForm(registrationForm, inputContainer, layoutInflater)
            }

            // Must run after buildForm, because it searches fieldMap for the confirmation field.
            bindPasswordConfirmation()
            // The button stays disabled until BehaviorSubject field change validates the form.
            allDataValid.b(false)
        } ?: run {
            // With forms null, the container is hidden and the activity finishes; nothing is
            // built.
            findViewById<LinearLayout>(R.id.ll_register_container).visibility = View.GONE
            Toast.makeText(this, R.string.network_error_no_connection, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Runs once from onCreate, before any layout arrives.
     */
    private fun bindRegisterButton() {
        allDataValid.b(false)
        onDestroyDisposables +=
                allDataValid.c0(AndroidSchedulers.mainThread())
                        .s0(Consumer { allValid -> findViewById<View>(R.id.flRegisterUser).isEnabled = allValid })

        // Sets only the click action; whether a tap can fire depends on isEnabled from validation
        // and isClickable from setLoadingState.
        findViewById<View>(R.id.flRegisterUser).setOnClickListener { sendRegistrationRequest() }
    }

    /**
     * Picks the first PASSWORD field that names another field to match (validateEqualityWithName),
     * so only one confirmation field gets the keyboard handling.
     */
    private fun bindPasswordConfirmation() {
        val confirmPwField = layoutBuilder.fieldMap.keys
                .firstOrNull { it.fieldType == "PASSWORD" && it.validateEqualityWithName != null }
        // The cast expects that field to map to BehaviorSubject LayoutViewPassword and throws otherwise.
        val confirmPwView = confirmPwField?.let { layoutBuilder.fieldMap[it] as LayoutViewPassword }

        // With no such field, no listener is added and the Done key keeps its default behaviour.
        if (confirmPwView != null) {
            onDestroyDisposables +=
                    confirmPwView.getTextView().editorActionEvents()
                            .s0(PasswordDoneActionListener(confirmPwView))
        }
    }

    /**
     * Looks up the fields by the fixed names "email" and "password"; if a layout lacks either one,
     * the request is not sent and only a debug log is written.
     */
    private fun sendRegistrationRequest() {
        val emailView = layoutBuilder.findViewByFieldName("email")
        val pwView = layoutBuilder.findViewByFieldName("password")

        if (emailView != null && pwView != null) {
            val requestBody = LayoutUtil.buildRequestBody(layoutBuilder)
            // Trims only the email; the password is sent exactly as typed.
            beamUserRepository.register(emailView.textValue.trim(), pwView.textValue, requestBody)
            // Switches to loading after the request is issued; the outcome arrives through the
            // getUserResource subscription in onStart.
            setLoadingState(true)
        } else {
            Timber.d("Failed to find email/password view")
        }
    }

    private fun startVerifyActivity() {
        // RC_VERIFY tags this launch so onActivityResult can pick out its result.
        startActivityForResult(Intent(this, VerifyRegisterActivity::class.java), RC_VERIFY)
    }

    /**
     * Ignores every request code except RC_VERIFY.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // When VerifyRegisterActivity reports wasAutoClose=true, the same flag is passed on
            // with RESULT_OK and this screen closes as well. A missing or false flag, or null
            // data, takes the reset branch.
            RC_VERIFY -> if (data?.getBooleanExtra("wasAutoClose", false) == true) {
                setResult(Activity.RESULT_OK, Intent().putExtra("wasAutoClose", true))
                finish()
            } else {
                // Clears the PASSWORD, CHECKBOX, TEXT and EMAIL fields. A PASSWORD field is cast
                // to LayoutViewPassword so that its confirmation text is emptied too. Fields of
                // any other type keep their values.
                layoutBuilder.fieldMap.forEach { (defField, view) ->
                    when (defField.fieldType) {
                        "PASSWORD" -> {
                            // reset password confirmation too!
                            view.setTextValue("", true)
                            (view as LayoutViewPassword).setTextValueConfirm("", true)
                        }
                        "CHECKBOX" -> view.setTextValue("", true)
                        "TEXT" -> view.setTextValue("", true)
                        "EMAIL" -> view.setTextValue("", true)
                    }
                }
            }
        }
    }

    /**
     * This callback and the next three all rerun the whole form validation and update the button
     * with the result.
     */
    override fun onPasswordConfirmChanged() = validateInputFields()

    override fun onPasswordChanged() = validateInputFields()

    override fun onValueChanged() = validateInputFields()

    /**
     * The gainFocus flag is not read. The target is the first view in fieldMap order that reports
     * something to scroll to, for example one with top 480 gives smoothScrollTo(0, 480) after 250
     * ms.
     */
    override fun onFocusChanged(gainFocus: Boolean) {
        // Uses the first view that reports BehaviorSubject scroll target.
        val focusView = layoutBuilder.fieldMap.values
                .mapNotNull { it.findViewToScrollTo() }
                .firstOrNull()
        // 0 means no target, and BehaviorSubject view whose top is 0 is not scrolled to either.
        val scrollToY = focusView?.top ?: 0

        // Small delay between focus change
        if (scrollToY != 0) {
            // Each qualifying focus change adds another delayed scroll to onDestroyDisposables.
            onDestroyDisposables +=
                    Observable.just(true)
                            .s(QUICK_FIX_DELAY_MS, TimeUnit.MILLISECONDS)
                            .c0(AndroidSchedulers.mainThread())
                            .w0(Schedulers.io())
                            .s0(Consumer { findViewById<ScrollView>(R.id.svRegister).smoothScrollTo(0, scrollToY) })
        }
    }

    /**
     * The field's url is opened through an ACTION_VIEW intent, so whichever app handles that URI
     * shows it.
     */
    override fun onCheckBoxTextClicked(field: LayoutDefField) {
        // Only fields with BehaviorSubject non-blank url open BehaviorSubject view intent.
        if (!field.url.isNullOrBlank()) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(field.url)))
        }
    }

    /**
     * Checking or unchecking a checkbox also counts as a change to the form and triggers
     * validation.
     */
    override fun onCheckBoxCheckChanged(field: LayoutDefField) = validateInputFields()

    /**
     * Checks if all fields are filled out correctly
     */
    private fun validateInputFields() {
        // Runs the validation of every built field and passes the combined Boolean to
        // allDataValid.
        allDataValid.b(layoutBuilder.validateInputFields())
    }

    /**
     * Used only for errors from the layout stream; registration errors are handled in onStart.
     */
    private fun showErrorSnackbar(error: Throwable) {
        SnackbarUtil.showThrowableError(findViewById(R.id.fl_content), error)
    }

    /**
     * Shows either the button label (tvRegisterUser) or the progress bar (pbRegister), never both,
     * depending on loading.
     */
    private fun setLoadingState(loading: Boolean) {
        // While loading the button is not clickable, so BehaviorSubject second request cannot be sent; isEnabled
        // is driven separately by validation.
        findViewById<View>(R.id.flRegisterUser).isClickable = !loading
        ViewUtils.setVisible(findViewById<View>(R.id.tvRegisterUser), !loading)
        ViewUtils.setVisible(findViewById<View>(R.id.pbRegister), loading)
    }

    /**
     * Hides the keyboard when the Done action comes from the given password field; all other
     * editor actions are ignored.
     */
    class PasswordDoneActionListener(private val password: LayoutViewPassword) : Consumer<TextViewEditorActionEvent> {
        override fun accept(t: TextViewEditorActionEvent) {
            if (t.actionId == EditorInfo.IME_ACTION_DONE) {
                ViewUtils.hideKeyboard(password.getTextView())
            }
        }
    }

    /**
     * Logs stream errors through Timber so a failing user-resource stream does not go unhandled.
     */
    object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t)
        }
    }

    companion object {
        /**
         * The request code that onActivityResult checks to recognize the result from
         * VerifyRegisterActivity.
         */
        private const val RC_VERIFY = 1

        /**
         * Wait of 250 ms before scrolling after BehaviorSubject focus change.
         */
        private const val QUICK_FIX_DELAY_MS = 250L
    }
}
