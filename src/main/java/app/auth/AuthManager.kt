/*
 * Runs the OpenID Connect login through AppAuth and serves tokens to the rest of the app.
 * startAuthFlow builds a browser intent for the login page, and handleAuthResponse takes the
 * redirect result, trades the code for tokens, then loads and stores the user profile. Every
 * method shares one AuthState, which is loaded lazily from preferences and saved back after each
 * update. As an AccessTokenProvider it returns the current token, refreshes it when it is flagged
 * stale, and ends the session with a server logout plus a local wipe when a refresh fails.
 * startAuthFlow fills the request and start time that handleAuthResponse logs when an
 * authorization fails.
 */
package app.auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.auth2.AccessTokenProvider
import app.format.toViennaZone
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.repositories.PaymentRepository
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.util.preferences.SalsaPreferences
import io.reactivex.rxjava3.core.Single
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import net.openid.appauth.RegistrationResponse
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import org.threeten.bp.OffsetDateTime
import retrofit2.HttpException
import timber.log.Timber

@Singleton
class AuthManager @Inject constructor(
    @ApplicationContext context: Context,
    private val authApi: AuthApi,
    private val oAuthApi: OAuthLogoutApi,
    private val userRepository: UserRepository,
    private val salsaPreferences: SalsaPreferences,
    private val paymentMethodsRepository: PaymentRepository,
    private val authConfig: AuthConfig,
) : AccessTokenProvider {

    /**
     * One AppAuth service, built from the application context, performs the browser request, the
     * code exchange and the token refreshes.
     */
    private val appAuthService: AuthorizationService = AuthorizationService(context)

    /**
     * The single AuthState used by every method: it is read from preferences on first use, or
     * created empty, then changed in place and written back by persistAuthState after each change.
     */
    private val authStateHolder: AuthState by lazy { salsaPreferences.authState ?: AuthState() }

    /**
     * authRequest and requestStartTime are set by startAuthFlow and read only by the failure log
     * in handleAuthResponse; both stay null if the flow was not started in this process.
     */
    private var authRequest: AuthorizationRequest? = null

    private var requestStartTime: OffsetDateTime? = null

    fun getAuthState(): AuthState = authStateHolder

    /**
     * Resolves the server configuration, builds a code-flow request and returns a Custom Tabs
     * intent that opens the login page; the caller launches it and passes the result to
     * handleAuthResponse.
     */
    fun startAuthFlow(): Single<Intent> {
        Timber.d("Starting auth flow")

        val endpoint = Uri.parse(authConfig.baseEndpoint)

        // Any discovery error switches to the fixed endpoint paths instead of failing, so the flow
        // still goes on when the discovery document cannot be fetched.
        return discoverServiceConfig(endpoint)
            .onErrorReturn { exception ->
                fallbackToManualConfig(endpoint, exception)
            }
            .map { serviceConfig ->
                val request = buildAuthRequest(serviceConfig)
                authRequest = request

                requestStartTime = OffsetDateTime.now().toViennaZone()

                appAuthService.getAuthorizationRequestIntent(
                    request,
                    appAuthService.createCustomTabsIntentBuilder(request.toUri()).build()
                )
            }
    }

    /**
     * Completes login from the redirect intent: it records the authorization result, exchanges the
     * code for tokens, then fetches and stores the profile, emitting an error on any failure.
     */
    fun handleAuthResponse(data: Intent?): Single<ApiUser> {
        // A null intent is replaced by an empty one, so both lookups return null and the check
        // below fails with IllegalStateException.
        val response = AuthorizationResponse.fromIntent(data ?: Intent())
        val exception = AuthorizationException.fromIntent(data ?: Intent())

        if (response == null && exception == null) {
            return Single.error(IllegalStateException("authResponse is null"))
        }

        // AuthState.update expects exactly one of the two to be non-null, which the check above
        // guarantees; the state is saved for both success and error.
        getAuthState().update(response, exception)
        persistAuthState()

        if (exception != null) {
            val responseStartTime = OffsetDateTime.now().toViennaZone()

            Timber.e(
                exception, """
                    AuthorizationException: 
                    request start: $requestStartTime, state: ${authRequest?.state}; 
                    response end: $responseStartTime, state: ${response?.state}
                """.trimIndent()
            )

            return Single.error(exception)
        }

        // This null branch cannot be reached after the two checks above; it lets Kotlin treat
        // response as non-null.
        response ?: return Single.error(IllegalStateException("authResponse is null"))

        // Builds the token request from the authorization code held by the response.
        val tokenRequest = response.createTokenExchangeRequest()

        // The profile call sends the new access token with a fixed prefix in the header. Only
        // HttpException failures are retried, up to MAX_RETRY_COUNT more times, and the user is
        // stored only after a success.
        return exchangeCode(appAuthService, tokenRequest)
            .flatMap { tokenResponse ->
                authApi
                    .fetchProfile("login360 ${tokenResponse.accessToken}")
                    .retry(
                        MAX_RETRY_COUNT
                    ) { throwable ->
                        throwable is HttpException
                    }
                    .doOnSuccess { user ->
                        userRepository.updateUser(user)
                    }
            }
    }

    /**
     * Wraps AppAuth's fresh-token call in a Single. The callback gets the current token or a
     * refreshed one, and the state is persisted either way because a refresh may replace the
     * stored tokens.
     */
    fun refreshAccessToken(): Single<String> {
        return Single.create { emitter ->
            getAuthState().performActionWithFreshTokens(appAuthService) { accessToken, _, exception ->
                persistAuthState()

                when {
                    accessToken != null -> emitter.onSuccess(accessToken)
                    else -> {
                        Timber.e(exception, "Refreshing accessToken failed")

                        emitter.onError(
                            exception ?: Throwable("accessToken and authorizationException are null")
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs the code exchange and writes its result into the shared state before emitting, so the
     * saved tokens are current even if the profile fetch later fails.
     */
    private fun exchangeCode(service: AuthorizationService, request: TokenRequest): Single<TokenResponse> {
        return Single.create { emitter ->
            service.performTokenRequest(request) { tokenResponse, exception ->
                getAuthState().update(tokenResponse, exception)
                persistAuthState()

                when {
                    tokenResponse != null -> emitter.onSuccess(tokenResponse)
                    else -> emitter.onError(
                        exception ?: Throwable("response and authorizationException are null")
                    )
                }
            }
        }
    }

    /**
     * Fetches the issuer's discovery document for the base endpoint; a callback with neither a
     * configuration nor an exception still ends in an error.
     */
    private fun discoverServiceConfig(discoveryUrl: Uri): Single<AuthorizationServiceConfiguration> {
        return Single.create { emitter ->
            AuthorizationServiceConfiguration.fetchFromIssuer(discoveryUrl) { serviceConfiguration, exception ->
                when {
                    serviceConfiguration != null -> emitter.onSuccess(serviceConfiguration)
                    else -> emitter.onError(
                        exception ?: Throwable("serviceConfiguration and authorizationException are null")
                    )
                }
            }
        }
    }

    private fun fallbackToManualConfig(discoveryUrl: Uri, exception: Throwable): AuthorizationServiceConfiguration {
        Timber.d(exception)

        return buildManualServiceConfig(discoveryUrl)
    }

    /**
     * Appends the fixed relative paths to the base endpoint; for example, a base path /a/b gives
     * /a/b/protocol/openid-connect/auth and /a/b/protocol/openid-connect/token.
     */
    private fun buildManualServiceConfig(discoveryUrl: Uri): AuthorizationServiceConfiguration {
        val authEndpoint = discoveryUrl.buildUpon()
            .appendEncodedPath(AUTH_ENDPOINT)
            .build()
        val tokenEndpoint = discoveryUrl.buildUpon()
            .appendEncodedPath(TOKEN_ENDPOINT)
            .build()
        Timber.d("Trying manual configuration $authEndpoint, $tokenEndpoint")
        return AuthorizationServiceConfiguration(authEndpoint, tokenEndpoint)
    }

    /**
     * Builds an authorization code request for the configured client, asking for the openid and
     * profile scopes, with redirectUrl plus /login as the redirect target.
     */
    private fun buildAuthRequest(serviceConfig: AuthorizationServiceConfiguration): AuthorizationRequest {
        return AuthorizationRequest.Builder(
            serviceConfig,
            authConfig.clientId,
            "code",
            Uri.parse("${authConfig.redirectUrl}/login")
        ).setScopes(
            "openid",
            "profile",
        ).build()
    }

    /**
     * If not able to refresh, clears the session to logout.
     */
    override fun getCurrentOrNewAccessToken(
        invalidateCurrentAccessToken: Boolean
    ): String? {
        // Marking the state stale first forces the refresh branch below.
        if (invalidateCurrentAccessToken) {
            invalidateAccessToken()
        }

        return when (getAuthState().needsTokenRefresh) {
            true -> {
                // No stored access token means no session, so this returns null without refreshing
                // or logging out.
                if (getAccessToken() == null) {
                    return null
                }

                // Blocks the calling thread until the refresh callback fires; on any failure the
                // session is ended through clearAccessToken and null is returned.
                try {
                    refreshAccessToken().blockingGet()
                } catch (throwable: Throwable) {
                    clearAccessToken()

                    null
                }
            }
            else -> getAuthState().accessToken
        }
    }

    @SuppressLint("CheckResult")
    override fun clearAccessToken() {
        // Skips the server logout and the local wipe when no user is logged in.
        if (userRepository.isLoggedIn().not()) {
            return
        }

        // Logout errors are logged and turned into completion, so clearSession runs whether or not
        // the server call succeeds; the returned Disposable is not kept, which the lint
        // suppression above allows.
        oAuthApi
            .logout(authConfig.clientId, getAccessToken().orEmpty())
            .doOnError(Timber.Forest::d)
            .onErrorComplete()
            .subscribe {
                clearSession()
            }
    }

    override fun getAccessToken(): String? {
        return getAuthState().accessToken
    }

    override fun getRefreshToken(): String? {
        return getAuthState().refreshToken
    }

    /**
     * Flags the shared state as needing a refresh, so the next token request goes through the
     * refresh path.
     */
    internal fun invalidateAccessToken() {
        getAuthState().setNeedsTokenRefresh(true)
    }

    private fun persistAuthState() {
        salsaPreferences.saveAuthState(getAuthState())
    }

    /**
     * Wipes stored preferences, the user and the payment options, then drops the tokens held in
     * memory; the same AuthState instance is kept rather than reloaded.
     */
    private fun clearSession() {
        salsaPreferences.clear()
        userRepository.clearUser()
        paymentMethodsRepository.clearPaymentOptions()

        // The cast selects the one-argument RegistrationResponse overload of update, so the null
        // argument is not ambiguous.
        getAuthState().update(null as RegistrationResponse?)
    }

    companion object {

        /**
         * Extra attempts for the profile fetch on HttpException, so there are at most four calls
         * in total.
         */
        private const val MAX_RETRY_COUNT = 3L

        /**
         * Relative paths used only when discovery fails.
         */
        private const val AUTH_ENDPOINT = "protocol/openid-connect/auth"

        private const val TOKEN_ENDPOINT = "protocol/openid-connect/token"
    }
}
