/*
 * Runs a login screen for a cart-based flow. It builds either a simple layout or a list whose
 * header rows hold the credential fields and whose items are external-login providers from
 * TConnectAdapter. Clicks are routed to credential login, the forgot-password dialog, registration
 * or anonymous purchase. A credential login validates the fields, disables the views, sends a
 * LoginRequest through ServerCallback, and calls onPostLogin on wrong credentials, on errors and
 * on success. Results from the registration and provider-browser screens come back through
 * onActivityResult, which defers them while the fragment is not resumed. Subclasses supply
 * doAnonymousPurchase and onLoginSuccessfull, and may set the flags before the view is created.
 */
package de.rendavia.mticket.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import de.rendavia.network.listener.RequestListeners.AuthListener;
import de.rendavia.network.listener.RequestListeners.ErrorListener;
import de.rendavia.network.task.RequestExecutor;
import de.rendavia.network.task.Response;
import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.ServerCallback;
import de.rendavia.mticket.backend.Backend2;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.exception.PreferenceException;
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment;
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionFragment;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment;
import de.rendavia.mticket.util.KeyboardUtils;
import de.rendavia.mticket.util.ProgressUtils;
import de.rendavia.mticket.util.ViewUtils;
import de.rendavia.mticket.sync.DataSyncHelper;
import de.rendavia.mticket.model.login.LoginCredentials;
import de.rendavia.mticket.model.login.LoginResponse;
import de.rendavia.mticket.model.password.ForgotPasswordResponse;
import de.rendavia.mticket.model.tconnect.TConnectAuthorization;
import de.rendavia.mticket.model.tconnect.TConnectAuthorizeParams;
import de.rendavia.mticket.model.tconnect.TConnectProvider;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.LoginRequest;
import de.rendavia.mticket.request.Request;
import de.rendavia.mticket.request.login.LoginRequestFactory;
import de.rendavia.mticket.request.password.ForgotPasswordRequest;
import de.rendavia.mticket.request.tconnect.TConnectAuthorizeRequest;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.PreferenceUtils;
import de.rendavia.mticket.sharedprefs.SessionPrefs;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

import java.util.Collections;
import java.util.List;

/**
 * The fragment is its own click, list-item and editor-action listener, so one instance handles
 * every button, each provider row and the password field's enter key.
 */
public abstract class BaseLoginFragment extends BaseCartFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    public static final String TAG = "BaseLoginFragment";
    /**
     * onClick treats a view with this id exactly like the login button, so a button created in
     * code with this id runs the same login path.
     */
    public static final int BUTTON_ID_PAYPAL = 4321;

    /**
     * Set with its label on the password field in onCreateView. onEditorAction treats it like Done
     * or Enter.
     */
    public static final int IME_ACTION_ID_CUSTOM = 101;

    /**
     * Request codes are passed to setTargetFragment. onActivityResult handles REQUEST_REGISTRATION
     * and REQUEST_TCONNECT and hands any other code to the superclass.
     */
    public static final int REQUEST_REGISTRATION = 30;
    private static final int REQUEST_TCONNECT = 31;
    public static final int REQUEST_FIRST_SUB = 32;

    /**
     * The keys are prefixed with the class name so they don't clash with other entries in the same
     * Bundle. onSaveInstanceState writes them only while visible, and restoreTextViewInstanceState
     * reads them.
     */
    private static final String KEY_USERNAME = BaseLoginFragment.class.getName() + ".username";
    private static final String KEY_PASSWORD = BaseLoginFragment.class.getName() + ".password";

    /**
     * Assigned in onCreateView, and any view missing from the inflated layout stays null.
     * mButtonLogin is not looked up there. setViewEnabled null-checks it, but hideVirtualKeyboard
     * and onEditorAction use it directly, so it must be set before those run.
     */
    public EditText mEditTextUsername;
    public EditText mEditTextPassword;
    public TextInputLayout mTextInputLayoutPassword;
    public CheckBox mCheckboxStayLoggedIn;
    public TextView mButtonRegister;
    public TextView mButtonPasswordForgot;
    public Button mButtonBuyAnon;
    public View mButtonLogin;

    public FrameLayout mButtonContainer;

    public LinearLayout mLinearLayoutRegisterPassword;

    /**
     * Holds the last requested enabled state so onViewCreated can reapply it to freshly created
     * views. mAllowNameChange is combined with it only for the username field.
     */
    private boolean mViewEnabled = true;
    private boolean mAllowNameChange = true;
    /**
     * Copied onto every LoginRequest built in executeLoginRequest.
     */
    private boolean mDoAutoLogout;

    /**
     * The adapter is created once and survives view recreation until onDetach drops it. The list
     * view exists only in the non-simple layout.
     */
    private TConnectAdapter mTConnectAdapter;
    private ListView mTConnectListView;

    private boolean mTConnectEnabled = false;
    /**
     * Read only in onCreateView, so setBuyAnonEnabled affects only views created after the call.
     */
    private boolean mBuyAnonEnabled = false;

    /**
     * Optional tracking names. When null, onClick falls back to default string resources.
     */
    public String mTrackLoginButton = null;
    public String mTrackForgotPasswordButton = null;

    /**
     * Called from the anonymous-buy button after onPreLogin has disabled the views and shown
     * progress.
     */
    public abstract void doAnonymousPurchase();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The adapter starts with an empty provider list. onDetach unregisters it from
        // DataSyncHelper and nulls it, so the next view creation builds a new one.
        if (mTConnectAdapter == null) {
            if (mTConnectEnabled) {
                Backend2.getInstance();
            }
            List<TConnectProvider> providers = Collections.emptyList();
            Backend2.getInstance();
            mTConnectAdapter = new TConnectAdapter(getContext(), providers);
        }

        final View rootView;
        View innerView;

        // Simple layout: every control lives in one view. innerView is the root, so the later
        // lookups search the whole layout.
        if (Backend2.getInstance().isSimpleLogin()) {
            rootView = inflater.inflate(R.layout.g0, container, false);
            mEditTextUsername = (EditText) rootView.findViewById(R.id.B3);
            mEditTextPassword = (EditText) rootView.findViewById(R.id.r3);
            mTextInputLayoutPassword = (TextInputLayout) rootView.findViewById(R.id.g3);
            mCheckboxStayLoggedIn = (CheckBox) rootView.findViewById(R.id.J);
            mButtonPasswordForgot = (TextView) rootView.findViewById(R.id.v);
            mButtonRegister = (TextView) rootView.findViewById(R.id.z);
            mButtonBuyAnon = (Button) rootView.findViewById(R.id.t);
            mButtonContainer = (FrameLayout) rootView.findViewById(R.id.F);
            innerView = rootView;
        } else {

            // List layout: the username, password and remaining controls are inflated as header
            // rows above the provider items. Passing the list as parent with attachToRoot false
            // gives them list layout params without attaching them.
            rootView = inflater.inflate(R.layout.e0, container, false);
            mTConnectListView = (ListView) rootView.findViewById(R.id.r0);
            ViewGroup loginUsername = (ViewGroup) inflater.inflate(R.layout.i0, mTConnectListView, false);
            ViewGroup loginPassword = (ViewGroup) inflater.inflate(R.layout.h0, mTConnectListView, false);
            innerView = inflater.inflate(R.layout.f0, mTConnectListView, false);
            // Headers are added before setAdapter, which older platform versions require.
            mTConnectListView.addHeaderView(loginUsername);
            mTConnectListView.addHeaderView(loginPassword);
            mTConnectListView.addHeaderView(innerView);
            mTConnectListView.setAdapter(mTConnectAdapter);
            // Item positions include the header rows, which onItemClick subtracts.
            mTConnectListView.setOnItemClickListener(this);

            mEditTextUsername = (EditText) loginUsername.findViewById(R.id.B3);
            mEditTextPassword = (EditText) loginPassword.findViewById(R.id.r3);
            mTextInputLayoutPassword = (TextInputLayout) loginPassword.findViewById(R.id.g3);
            mButtonContainer = (FrameLayout) rootView.findViewById(R.id.F);
        }
        // These lookups run for both layouts. In the list layout they search only the third
        // header. Any view that is absent stays null, hence the null checks below.
        mCheckboxStayLoggedIn = (CheckBox) innerView.findViewById(R.id.J);
        mButtonPasswordForgot = (TextView) innerView.findViewById(R.id.v);
        mButtonRegister = (TextView) innerView.findViewById(R.id.z);
        mButtonBuyAnon = (Button) innerView.findViewById(R.id.t);
        mProgressbarText = rootView.findViewById(R.id.D0);
        mProgressbarHorizontal = rootView.findViewById(R.id.C0);

        TextView headerLoginWith = (TextView) innerView.findViewById(R.id.y3);
        View headerLoginWithDivider = innerView.findViewById(R.id.x3);
        TextView loginInfoText = (TextView) innerView.findViewById(R.id.p3);
        View buyAnonymous = innerView.findViewById(R.id.H0);
        // The provider heading and divider show only when the adapter has entries.
        if (headerLoginWith != null) {
            headerLoginWith.setVisibility(mTConnectAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (headerLoginWithDivider != null) {
            headerLoginWithDivider.setVisibility(mTConnectAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (buyAnonymous != null) {
            // The anonymous section shows if providers exist or anonymous buying is enabled. With
            // an empty adapter and the flag false, it is GONE.
            buyAnonymous.setVisibility(mTConnectAdapter.isEmpty() && !mBuyAnonEnabled ? View.GONE : View.VISIBLE);
        }
        if (loginInfoText != null) {
            // The info text shows only when it has text and there are no providers.
            loginInfoText.setVisibility(
                    loginInfoText.getText().length() > 0 && mTConnectAdapter.isEmpty() ? View.VISIBLE :
                            View.GONE);
        }

        //Enter on password field triggers login
        mEditTextPassword.setImeActionLabel(getResources().getString(R.string.d2), IME_ACTION_ID_CUSTOM);
        // Routes the password field's enter or IME action to onEditorAction, which presses the
        // login button.
        mEditTextPassword.setOnEditorActionListener(this);

        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing clears the validation error and turns the visibility toggle back on,
                // which isUsernameAndPasswordValid switches off when it flags an empty password.
                mEditTextPassword.setError(null);
                mTextInputLayoutPassword.setPasswordVisibilityToggleEnabled(true);
            }
        });

        // hide forgot password button unless password reset is handled natively
        if (mButtonPasswordForgot != null) {
            if (Backend2.getInstance().isForgotPasswordNative()) {
                mButtonPasswordForgot.setOnClickListener(this);
            } else {
                mButtonPasswordForgot.setVisibility(View.GONE);
                // With the forgot button hidden, the row holding the register link is centered.
                mLinearLayoutRegisterPassword = (LinearLayout) innerView.findViewById(R.id.q0);
                if (mLinearLayoutRegisterPassword != null) {
                    mLinearLayoutRegisterPassword.setGravity(Gravity.CENTER);
                }
            }
        }

        if (mButtonRegister != null) {
            Backend2.getInstance();
            mButtonRegister.setOnClickListener(this);
        }

        if (mButtonBuyAnon != null) {
            mButtonBuyAnon.setOnClickListener(this);
            // The listener is set even when the button is hidden, so making it visible later needs
            // no extra wiring.
            mButtonBuyAnon.setVisibility(mBuyAnonEnabled ? View.VISIBLE : View.GONE);
        }

        if (mCheckboxStayLoggedIn != null) {
            Backend2.getInstance();
            // Defaults to checked when nothing is stored. saveCheckboxState writes the value on
            // each validated login attempt.
            mCheckboxStayLoggedIn.setChecked(PreferenceUtils.getBoolean(mActivity, MobileShopPrefKey.CHECKBOX_LOGIN, true));
        }

        Backend2.getInstance();

        final Bundle finalState = savedInstanceState;

        // Deferred to a later main-thread message. The stored username is set first, then on
        // recreation the saved field texts replace it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setUserName();

                if (finalState != null) {
                    restoreTextViewInstanceState(finalState);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the stored state to the new views, so a setViewEnabled(false) made before the
        // view existed still takes effect.
        setViewEnabled(mViewEnabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delivers results that onActivityResult deferred while the fragment was not resumed.
        replayDeferredActivityResults();
        // The cast requires the fragment's context to be an Activity.
        Tracker.getInstance().trackPageEvent((Activity) getContext(), getString(R.string.M5));
    }

    @Override
    public void onDetach() {
        if (mTConnectAdapter != null) {
            DataSyncHelper.removeListener(mTConnectAdapter);
            mTConnectAdapter = null;
        }
        super.onDetach();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results that arrive while the fragment is not resumed are deferred and replayed from
        // onResume, which calls this method again.
        if (isResumed()) {
            switch (requestCode) {
                case REQUEST_REGISTRATION:
                    // The registration screen returns credentials as extras. They are used only if
                    // both are non-null and contain a visible character, so "  " is ignored. This
                    // login always uses stayLoggedIn true, whatever the checkbox shows.
                    if (resultCode == Activity.RESULT_OK) {
                        final String username =
                                data.getStringExtra("customerUsername");
                        final String password =
                                data.getStringExtra("customerPassword");

                        if (username != null && TextUtils.isGraphic(username) && password != null
                                && TextUtils.isGraphic(password)) {
                            executeLoginRequest(username, password, true);
                        }
                    }

                    break;
                case REQUEST_TCONNECT:
                    // The EXTRA_USERNAME value is passed as the provider argument. Without a
                    // token, a dialog appears only when both an error code and a message are
                    // present; otherwise the result is silently dropped.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        final String username = data.getStringExtra(TConnectBrowserFragment.EXTRA_USERNAME);
                        final String accessToken = data.getStringExtra(TConnectBrowserFragment.EXTRA_PASSWORD);

                        if (accessToken != null) {
                            executeTConnectAuthorizeRequest(username, accessToken);
                        } else {
                            final String errorCode = data.getStringExtra(TConnectBrowserFragment.EXTRA_ERROR_KEY);
                            final String errorMessage = data.getStringExtra(TConnectBrowserFragment.EXTRA_ERROR_MESSAGE);

                            if (errorCode != null && errorMessage != null) {
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.x0)
                                        .setMessage(errorMessage)
                                        .setNeutralButton(R.string.l0, null)
                                        .show();
                            }
                        }
                    }
                    break;
                default: {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else {
            deferActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setupNavigation() {
        // Clears the title and hides the progress bar before refreshing navigation.
        LogCat.w(TAG, "setupNavigation");
        getNavigationController()
                .setTitle((CharSequence) "");
        updateProgressBar(false, "");
        getNavigationController()
                .updateNavigation();
    }

    @Override
    public void onSaveInstanceState(Bundle instanceState) {
        super.onSaveInstanceState(instanceState);

        // Saved only while visible, because the fields are used directly. Both values are stored
        // trimmed.
        if (isVisible()) {
            instanceState.putString(KEY_USERNAME, mEditTextUsername.getText()
                    .toString()
                    .trim());
            instanceState.putString(KEY_PASSWORD, mEditTextPassword.getText()
                    .toString()
                    .trim());
        }
    }

    @Override
    public void onClick(View view) {
        LogCat.w(TAG, "onClick");
        final int id = view.getId();
        // Read for every click, because the forgot-password dialog prefills its email field with
        // it.
        String username = mEditTextUsername.getText().toString().trim();

        if (id == R.id.w || id == BUTTON_ID_PAYPAL) {
            if (mTrackLoginButton != null) {
                Tracker.getInstance().trackButtonEvent(mTrackLoginButton);
            } else {
                Tracker.getInstance().trackButtonEvent(getString(R.string.a5));
            }
            // The password is trimmed, so " pw " is submitted as "pw" and "   " fails validation
            // as empty.
            String password = mEditTextPassword.getText().toString().trim();
            onLogin(username, password, mCheckboxStayLoggedIn.isChecked());
        } else if (id == R.id.v) {
            if (mTrackForgotPasswordButton != null) {
                Tracker.getInstance().trackButtonEvent(mTrackForgotPasswordButton);
            } else {
                Tracker.getInstance().trackButtonEvent(getString(R.string.Z4));
            }
            Backend2.getInstance();
            // Opens the native reset dialog with the typed username as the prefilled address.
            onForgotPasswordNative(username);
        } else if (id == R.id.z) {
            Tracker.getInstance().trackButtonEvent(getString(R.string.b5));
            // The keyboard is hidden before the registration screen opens.
            InputMethodManager imm =
                    (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            showRegisterFragment();
        } else if (id == R.id.t) {
            // The views are disabled and progress shown before the subclass starts the anonymous
            // purchase.
            onPreLogin();
            doAnonymousPurchase();
        }
    }

    /**
     * @param stayLoggedInChecked boolean which informs whether the user has chosen to stay logged in   or not
     */
    public abstract void onLoginSuccessfull(boolean stayLoggedInChecked);

    public void onPreLogin() {
        setViewEnabled(false);
        updateProgressBar(true, "");
    }

    /**
     * Runs after every login outcome in executeLoginRequest. It removes the stored
     * LAST_TICKET_SYNC value, re-enables the views, hides progress and shows the back button.
     */
    public void onPostLogin() {
        PreferenceUtils.remove(getContext(), MobileShopPrefKey.LAST_TICKET_SYNC);
        setViewEnabled(true); // enable all UI elements
        updateProgressBar(false, "");
        getNavigationController().setBackButtonVisible(true);
    }

    /**
     * The state is stored before any view is touched, so a call made before the views exist is
     * applied in onViewCreated. Once the username field exists, the password, checkbox, register,
     * forgot and anonymous views must be non-null. Only the login button and list are optional.
     */
    public void setViewEnabled(boolean enabled) {
        mViewEnabled = enabled;
        if (mEditTextUsername != null) {
            mEditTextUsername.setEnabled(mViewEnabled && mAllowNameChange);
            mEditTextPassword.setEnabled(mViewEnabled);
            mCheckboxStayLoggedIn.setEnabled(mViewEnabled);
            if (mButtonLogin != null) {
                mButtonLogin.setEnabled(mViewEnabled);
            }
            mButtonRegister.setEnabled(mViewEnabled);
            mButtonPasswordForgot.setEnabled(mViewEnabled);
            mButtonBuyAnon.setEnabled(mViewEnabled);
            if (mTConnectListView != null) {
                mTConnectListView.setEnabled(mViewEnabled);
            }
        }
    }

    /**
     * If the username input field is enabled for editing and new names shall be accepted, set
     * this field to true.
     *
     * @param allowNameChange true if new names shall be accepted, false otherwise.
     */
    public void setAllowNameChange(boolean allowNameChange) {
        // Takes effect immediately if the field exists, otherwise when setViewEnabled runs after
        // view creation.
        mAllowNameChange = allowNameChange;
        if (mEditTextUsername != null) {
            mEditTextUsername.setEnabled(mViewEnabled && mAllowNameChange);
        }
    }

    public void setTConnectEnabled(boolean enabled) {
        mTConnectEnabled = enabled;
    }

    public void setBuyAnonEnabled(boolean enabled) {
        mBuyAnonEnabled = enabled;
    }

    public void setAutoLogout(boolean autoLogout) {
        // Applies only to login requests created after this call.
        mDoAutoLogout = autoLogout;
    }

    public void setTrackLoginButton(String namespace) {
        mTrackLoginButton = namespace;
    }

    public void setTrackForgotPasswordButton(String namespace) {
        mTrackForgotPasswordButton = namespace;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.r0) {
            // Header rows come first, so the provider index is the position minus the header
            // count. With three headers, position 3 maps to provider 0.
            startTConnectFragment(mTConnectAdapter.getProvider(position - mTConnectListView.getHeaderViewsCount()));
        }
    }

    /**
     * This fragment is the target under REQUEST_TCONNECT, so the browser's result returns through
     * onActivityResult.
     */
    public void startTConnectFragment(TConnectProvider provider) {
        Fragment fragment = new TConnectBrowserFragment(provider, getString(R.string.G1));
        fragment.setTargetFragment(this, REQUEST_TCONNECT);
        startFragment(fragment, null);
    }

    /**
     * Empty hook for subclasses, called after the provider session has been saved.
     */
    public void onTConnectAuthorizeSuccessful(String accessToken) {}

    public void onForgotPasswordNative(String username) {

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.d, null);

        final EditText emailField = dialogView.findViewById(R.id.e0);

        // The email field is prefilled only for a non-empty username, with the cursor placed at
        // its end.
        if (emailField != null && username != null && username.length() > 0) {
            emailField.setText(username);
            emailField.setSelection(username.length());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.b0);
        builder.setView(dialogView);
        // The positive listener is null here and replaced after show(), because the dialog's own
        // handler would dismiss it on every press. getButton returns the button only once the
        // dialog is shown.
        builder.setPositiveButton(R.string.l0, null);
        builder.setNegativeButton(R.string.N, null);

        final AlertDialog dialog = builder.show();
        Button btnSend = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (emailField != null) {
                    String email = emailField.getText().toString();
                    // The dialog stays open with an error on an empty address. Otherwise it closes
                    // and the reset request starts.
                    if (email.length() > 0) {
                        dialog.dismiss();
                        executeForgotPasswordRequest(email);
                    } else {
                        emailField.setError(getString(R.string.y1));
                    }
                }
            }
        });

        KeyboardUtils.show(emailField);
    }

    public void onForgotPasswordWebview() {
        Backend2.getInstance();
        Backend2.getInstance();
        String title = getString(R.string.c2);
        // Opens a browser fragment with the reset title and no other arguments.
        BrowserInteractionFragment fragment = new BrowserInteractionFragment(null, null, null, title, false);
        getEosFragmentManager().addFragment(fragment, "BrowserInteractionFragment");
    }

    /**
     * Does no validation itself. onLogin validates first, while the registration result calls this
     * directly.
     */
    public void executeLoginRequest(String username, String password,
            final boolean stayLoggedIn) {
        final LoginCredentials loginCredentials;
        loginCredentials = new LoginCredentials(username, password);

        LoginRequest loginRequest = LoginRequestFactory.create(getContext(), loginCredentials);
        loginRequest.setAutoLogout(mDoAutoLogout);

        // Three outcomes: wrong credentials, other errors and success. Each calls onPostLogin, so
        // the views are re-enabled whichever way the request ends.
        new ServerCallback(new AuthListener() {
            @Override
            public void onUserAuthentificationWrong() {
                LogCat.w(TAG, "onUserAuthentificationWrong");
                ViewUtils.hideKeyboard(getView());
                onPostLogin();
                // Wrong credentials are reported as a 401 status, which onWrongAuth uses for its
                // dialog.
                onWrongAuth(new HttpResponseStatus(401));
            }
        }, new ErrorListener() {
            @Override
            public void onErrorOccurred(HttpResponseStatus status) {
                LogCat.w(TAG, "onErrorOccured status=" + status);
                // On 403 the username is still stored in the session prefs even though login
                // failed. The dialog and error tracking run only if the fragment is resumed.
                if (status.getStatusCode() == 403) {
                    SessionPrefs.saveUsername(getContext(), username);
                }
                onPostLogin();
                if (isResumed()) {
                    ErrorDialogs.createErrorDialog(getActivity(), status).show();
                    Tracker.getInstance().trackErrorEvent("global", ErrorDialogs.createErrorMessage(getActivity(), status, null).toString());
                }
            }
        }) {

            @Override
            public void onSuccess(final Object data) {
                // Stores the username, the response token and the stay-logged-in flag before the
                // views are re-enabled and the subclass is notified.
                LoginResponse loginResponse = (LoginResponse) data;
                LogCat.v(TAG, "handleLoginResponse response=" + loginResponse);
                SessionPrefs.save(getContext(), username, loginResponse.getToken(),
                        stayLoggedIn);
                Backend2.getInstance();
                onPostLogin();
                onLoginSuccessfull(stayLoggedIn);
            }
        }.execute(loginRequest);
    }

    public void onWrongAuth(HttpResponseStatus status) {
        // Any existing session is cleared before the error is shown.
        if (SessionPrefs.hasSession(mActivity)) {

            SessionPrefs.clearSession(mActivity);
        }
        // The dialog is skipped when the fragment is not resumed or has no activity.
        if (isResumed() && getActivity() != null) {
            ErrorDialogs.createErrorDialog(getActivity(), status).show();
            Tracker.getInstance().trackErrorEvent("global", ErrorDialogs.createErrorMessage(getActivity(), status, null).toString());
        }
    }

    public void saveCheckboxState(boolean stayLoggedIn) {
        PreferenceUtils.putBoolean(getActivity(), MobileShopPrefKey.CHECKBOX_LOGIN,
                Boolean.valueOf(stayLoggedIn));
    }

    /**
     * A PreferenceException leaves the field empty instead of failing view creation.
     */
    private void setUserName() {
        try {
            mEditTextUsername.setText(SessionPrefs.getUsername(mActivity));
        } catch (PreferenceException ignored) {
            mEditTextUsername.setText("");
        }
    }

    public void onLogin(String username, String password,
            final boolean stayLoggedIn) {
        // On invalid input both fields can get errors and nothing is sent. The checkbox state is
        // saved before the request, so it persists even if login then fails.
        if (isUsernameAndPasswordValid(username, password)) {
            setViewEnabled(false);
            updateProgressBar(true, "");
            saveCheckboxState(stayLoggedIn);
            hideVirtualKeyboard();
            executeLoginRequest(username, password, stayLoggedIn);
        }
    }

    /**
     * Checks whether the username and password fields are filled.
     *
     * @param username username to be validated
     * @param password password to be validated
     * @return returns {@code true} if username and password fields should have valid input.
     */
    private boolean isUsernameAndPasswordValid(String username, String password) {
        // Both checks always run, so two empty fields both show an error instead of stopping at
        // the first.
        boolean isValid = true;

        if (username == null || username.length() == 0) {
            isValid = false;
            mEditTextUsername.setError(mActivity.getResources().getString(R.string.y1));
        }
        if (password == null || password.length() == 0) {
            isValid = false;
            mTextInputLayoutPassword.setPasswordVisibilityToggleEnabled(false);
            mEditTextPassword.setError(mActivity.getResources().getString(R.string.y1));
        }
        return isValid;
    }

    private void executeTConnectAuthorizeRequest(String provider, String accessToken) {
        // Does nothing if either value is null. Otherwise onFinished hides progress and re-enables
        // the views after the request ends.
        if (provider != null && accessToken != null) {
            updateProgressBar(true, "");
            setViewEnabled(false);

            TConnectAuthorizeParams params = new TConnectAuthorizeParams(provider, accessToken);
            TConnectAuthorizeRequest request = new TConnectAuthorizeRequest(getActivity(), params);

            new ServerCallback(mActivity) {
                @Override
                public void onSuccess(Object data) {
                    TConnectAuthorization tConnectAuthorization = (TConnectAuthorization) data;

                    SessionPrefs.saveTConnectSession(getContext(),
                            tConnectAuthorization.getAccessToken(),
                            tConnectAuthorization.getUserId(),
                            tConnectAuthorization.getFirstName(),
                            tConnectAuthorization.getLastName());

                    onTConnectAuthorizeSuccessful(tConnectAuthorization.getAccessToken());
                }

                @Override
                public void onFinished() {
                    updateProgressBar(false, "");
                    setViewEnabled(true);
                }
            }.execute(request);
        }
    }

    private void executeForgotPasswordRequest(String username) {
        // Two progress indicators are shown here and both hidden in onResponse. onFinished does
        // nothing.
        ProgressUtils.show(getActivity());
        updateProgressBar(true, getString(R.string.a0));

        ForgotPasswordRequest request = new ForgotPasswordRequest(mActivity, username);

        RequestExecutor<ForgotPasswordResponse> executor = new RequestExecutor<>(
                new RequestExecutor.ResponseCallback<ForgotPasswordResponse>() {
                    @Override
                    public void onResponse(Response<ForgotPasswordResponse> response) {
                        updateProgressBar(false, "");
                        ProgressUtils.hide(getActivity());
                        if (response != null) {
                            // A message dialog appears only for a successful result. A null or
                            // unsuccessful response is only logged.
                            if (response.getResult() != null && response.getResult().isSuccess()) {
                                showForgotPasswordMessageDialog(response.getResult().getMessage());
                            } else {
                                LogCat.e(TAG, "Password reset response has no message");
                            }
                        } else {
                            LogCat.e(TAG, "Password reset response is null");
                        }
                    }

                    @Override
                    public void onFinished() {
                        // NOP.
                    }
                });

        executeRequest(executor, request);
    }

    private static void executeRequest(RequestExecutor<ForgotPasswordResponse> executor,
            ForgotPasswordRequest request) {
        // The executor takes an array of requests, so the single request is wrapped.
        executor.execute(new Request[]{request});
    }

    private void showForgotPasswordMessageDialog(String message) {
        new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(R.string.l0, null)
                .show();
    }

    public void hideVirtualKeyboard() {
        // Focus moves to the login button first, then the keyboard is hidden using the password
        // field's window token.
        mButtonLogin.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditTextPassword.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // Three triggers: the custom action id, Done, or an Enter key-down event.
        if (actionId == IME_ACTION_ID_CUSTOM || actionId == EditorInfo.IME_ACTION_DONE ||
                (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // While a request runs the views are disabled, so the action is consumed without
            // starting a second login. onClick runs the login path only if the button's id matches
            // R.id.w or BUTTON_ID_PAYPAL.
            if (mButtonLogin.isEnabled()) {
                onClick(mButtonLogin);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Hides the register button
     */
    public void hideRegisterButtons() {
        if (mButtonRegister != null) {
            mButtonRegister.setVisibility(View.GONE);
            if (mButtonPasswordForgot != null) {
                mButtonPasswordForgot.setGravity(Gravity.CENTER);
            }
        }
    }

    private void restoreTextViewInstanceState(Bundle savedInstanceState) {
        String username = savedInstanceState.getString(KEY_USERNAME);
        String password = savedInstanceState.getString(KEY_PASSWORD);
        // The cursor is placed at the end of each restored text.
        if (username != null) {
            mEditTextUsername.setText(username);
            mEditTextUsername.setSelection(username.length());
        }
        if (password != null) {
            mEditTextPassword.setText(password);
            mEditTextPassword.setSelection(password.length());
        }
    }

    private void showRegisterFragment() {
        Backend2.getInstance();
        Fragment fragment = new CustomerDataFragment();
        // This fragment is the target under REQUEST_REGISTRATION, so the entered credentials come
        // back through onActivityResult and trigger an automatic login.
        fragment.setTargetFragment(this, REQUEST_REGISTRATION);

        getEosFragmentManager().addFragment(fragment, "CustomerDataFragment");
    }
}
