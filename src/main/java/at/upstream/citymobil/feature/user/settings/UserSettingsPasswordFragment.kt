/*
 * Shows a change-password screen whose form is built at runtime from a layout definition and sends
 * the new password to the backend. The layout definitions stream is read in onCreateView, the form
 * named "update_password_form" is built into vgDynamicPart, and LayoutBuilder callbacks record the
 * field names and recompute validity on each edit. Validity goes into a BehaviorSubject that
 * enables or disables the save button. On save, the request runs off the main thread, and on
 * success the refresh token and the enforcePwdChange flag are written back to the repositories
 * before the screen is left.
 */
package at.upstream.citymobil.feature.user.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController

import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.user.request.UpdatePasswordRequest
import at.upstream.citymobil.api.model.user.response.UpdatePasswordResponse
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.citymobil.common.base.BaseFragment
import at.upstream.citymobil.feature.layoutbuilder.LayoutBuilder
import at.upstream.citymobil.feature.layoutbuilder.LayoutDefField
import at.upstream.citymobil.feature.layoutbuilder.LayoutDefRoot
import at.upstream.citymobil.feature.layoutbuilder.LayoutView
import at.upstream.citymobil.repository.LayoutRepository
import at.upstream.util.test.EspressoIdlingResource
import at.wienerlinien.wienmobillab.R

import api.BeamApi
import mobility.core.base.api.auth.AccessTokenAuthenticator
import mobility.core.base.feature.user.password.ForcePasswordPresenter
import mobility.core.base.repository.BeamUserRepository
import at.upstream.core.common.ViewUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_user_settings_password.*
import kotlinx.android.synthetic.main.fragment_user_settings_password.view.*

import timber.log.Timber

class UserSettingsPasswordFragment : BaseFragment(), LayoutBuilder.Callback {

    @Inject
    lateinit var authenticator: AccessTokenAuthenticator

    @Inject
    lateinit var upstreamApi: BeamApi

    @Inject
    lateinit var layoutRepository: LayoutRepository

    @Inject
    lateinit var beamUserRepository: BeamUserRepository

    /**
     * Created in onCreate rather than injected, so it exists only after beamUserRepository has
     * been injected in onAttach.
     */
    private lateinit var forcePasswordPresenter: ForcePasswordPresenter

    private val layoutBuilder = LayoutBuilder(this)
    /**
     * Being a BehaviorSubject, it hands its latest value to the save-button subscriber, so the
     * button always reflects the most recent validation result.
     */
    private val isAllDataValid = BehaviorSubject.create<Boolean>()
    /**
     * These stay empty until onFieldCreated sees a matching field; lookups by an empty name in
     * submitPasswordChange then find no view.
     */
    private var emailFieldName: String = ""
    private var passwordFieldName: String = ""
    private var confirmPasswordFieldName: String = ""

    /**
     * Injection runs before onCreate, which needs beamUserRepository to build the presenter.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.userComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        forcePasswordPresenter = ForcePasswordPresenter(beamUserRepository)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_user_settings_password, container, false)

        // Subscriptions are added to destroyViewDisposables; results arrive on the main thread
        // because showLoadedData touches views.
        destroyViewDisposables += layoutRepository.layoutDefinitions
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response -> showLoadedData(response) },
                { error -> showLoadError(error) }
            )

        // The hint stays hidden when there are no arguments or the flag is absent.
        val showHint = arguments?.getBoolean("showHint") ?: false
        val hintTextView = view.tvChangePasswordPrompt
        ViewUtils.showIf(hintTextView, showHint)

        return view
    }

    private fun showLoadedData(layoutRoot: LayoutDefRoot) {
        // Any form with another name is ignored, and with no matching form nothing is built, but
        // validity is still reset to false.
        layoutRoot.forms?.find { it.name == "update_password_form" }?.also { formDefinition ->
            val inflater = activity?.layoutInflater ?: run {
                Timber.e("layoutInflater null")
                return@also
            }
            layoutBuilder.buildForm(formDefinition, vgDynamicPart, inflater)
        }
        // Keeps save disabled after a fresh build until an edit triggers updateSaveEnabled.
        isAllDataValid.onNext(false)
    }

    private fun showLoadError(throwable: Throwable) {
        Toast.makeText(activity, R.string.network_error_loading_failed, Toast.LENGTH_LONG).show()
        Timber.e("$throwable")
    }

    /**
     * Routes fields by type: a PASSWORD field with confirm set to true becomes the confirmation
     * field, and one without it becomes the primary one. EMAIL is prefilled with the first tenant
     * user's username, or null if no customer is cached. Other types are not recorded.
     */
    override fun onFieldCreated(field: LayoutDefField, view: LayoutView) {
        when (field.fieldType) {
            "EMAIL" -> {
                emailFieldName = field.name
                view.setTextValue(beamUserRepository.customerSubject.value?.data?.firstTenantUser?.username)
            }
            "PASSWORD" -> {
                if (!field.confirm) {
                    passwordFieldName = field.name
                } else {
                    confirmPasswordFieldName = field.name
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.account_menu_change_password)
        setupSaveButton()

        tvPasswordSettingsCancel.text = ""

        isAllDataValid.onNext(false)

        // The callback is always enabled, so it takes every back press; while a password change is
        // enforced, back does nothing and the user stays here.
        val callback = (object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val passwordChangeEnforced = forcePasswordPresenter.isPasswordChangeEnforced()

                if (!passwordChangeEnforced) {
                    findNavController().navigateUp()
                }
            }
        })
        // Tied to viewLifecycleOwner so the callback is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    private fun setupSaveButton() {
        flPasswordSettingsSave.setOnClickListener { submitPasswordChange() }

        destroyViewDisposables += isAllDataValid
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { valid -> flPasswordSettingsSave.isEnabled = valid }
    }

    /**
     * Every kind of edit re-runs the full form validation and pushes the result to isAllDataValid.
     */
    override fun onValueChanged() = updateSaveEnabled()
    override fun onPasswordChanged() = updateSaveEnabled()
    override fun onPasswordConfirmChanged() = updateSaveEnabled()

    private fun updateSaveEnabled() = isAllDataValid.onNext(layoutBuilder.validateInputFields())

    /**
     * Requires the email, password and confirmation views and a cached tenant user. If a view is
     * missing, it logs and returns. If the tenant user is missing, it falls through to the generic
     * error snackbar.
     */
    private fun submitPasswordChange() {
        val originView = requireView()
        ViewUtils.hideKeyboard(originView)
        setSaveInProgress(true)
        val emailView = layoutBuilder.findFieldByTypeEmail()
        val passwordView = layoutBuilder.findViewByFieldName(passwordFieldName)
        val confirmPasswordView = layoutBuilder.findViewByFieldName(confirmPasswordFieldName)
        if (emailView != null && passwordView != null && confirmPasswordView != null) {
            val customer = beamUserRepository.customerSubject.value?.data
            val tenantUser = customer?.firstTenantUser
            if (tenantUser != null) {
                // Both entered values are sent as typed; this method does not compare them.
                val request = UpdatePasswordRequest(tenantUser.id, passwordView.textValue, confirmPasswordView.textValue)
                // The idling hooks bracket the network call for Espresso; doFinally runs after
                // success, error or disposal.
                destroyViewDisposables += upstreamApi.updatePassword(tenantUser.id, request)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(IdlingStartConsumer)
                    .doFinally(IdlingEndAction)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { response -> handleChangeSuccess(response) },
                        { error -> showChangeError(error) }
                    )
                setSaveInProgress(true)
                return
            }
        } else {
            Timber.e("Failed to find email/password view")
            setSaveInProgress(false)
            return
        }

        // Inform user
        setSaveInProgress(false)
        val rootView = requireActivity().findViewById<View>(android.R.id.content)
        SnackbarUtil.showError(rootView, R.string.error_defaultError)
    }

    /**
     * Runs on the main thread after a successful update; the returned refresh token replaces the
     * stored one before the cached user data is changed.
     */
    private fun handleChangeSuccess(response: UpdatePasswordResponse) {
        SnackbarUtil.showSuccess(llPasswordSettings, R.string.change_password_success)
        setSaveInProgress(false)

        authenticator.updateRefreshToken(response.tenantUser.refreshToken)

        val customer = beamUserRepository.customerSubject.value?.data
        val tenantUser = customer?.firstTenantUser
        // The same flag is written into the cached customer, which is then saved, and into
        // tenantUserSubject, which is re-emitted so its observers get the new value.
        tenantUser?.enforcePwdChange = response.tenantUser.enforcePwdChange
        if (customer != null) {
            beamUserRepository.saveCustomer(customer)
        }

        beamUserRepository.tenantUserSubject.value?.let {
            it.tenantUser.enforcePwdChange = response.tenantUser.enforcePwdChange
            beamUserRepository.tenantUserSubject.onNext(it)
        }

        requireActivity().intent.removeExtra("openContactData")
        // Goes through the back-press dispatcher, so the callback registered in onViewCreated
        // receives it while this view is alive.
        requireActivity().onBackPressed()
    }

    private fun showChangeError(throwable: Throwable) {
        SnackbarUtil.showError(llPasswordSettings, R.string.change_password_error)
        setSaveInProgress(false)
        Timber.e(throwable)
    }

    /**
     * Uses isClickable rather than isEnabled, so the in-progress state does not overwrite the
     * validity-driven enabled state set in setupSaveButton.
     */
    private fun setSaveInProgress(inProgress: Boolean) {
        flPasswordSettingsSave.isClickable = !inProgress
        ViewUtils.setVisible(tvPasswordSettingsSave, !inProgress)
        ViewUtils.setVisible(pbPasswordSettingsSave, inProgress)
    }

    /**
     * Wrapped as objects so they can be passed directly to doOnSubscribe and doFinally.
     */
    private object IdlingStartConsumer : Consumer<Disposable> {
        @Throws(Throwable::class)
        override fun accept(disposable: Disposable) = EspressoIdlingResource.setIdleStateTrue()
    }

    private object IdlingEndAction : Action {
        @Throws(Throwable::class)
        override fun run() = EspressoIdlingResource.setIdleStateFalse()
    }
}
