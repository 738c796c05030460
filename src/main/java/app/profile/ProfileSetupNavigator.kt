/*
 * Decides which setup screen a user still needs, if any. Linking a business-partner account comes
 * first, then the marketing agreement. The same checks run in two places. On the observed user
 * state they give one Optional intent per emission. On a given API profile they invoke a callback
 * only when an intent results. All intents are built from the application context.
 */
package app.profile

import android.content.Context
import android.content.Intent

import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.features.linkannualticket.LinkEvnoBexActivity
import at.upstream.salsa.features.login.MarketingAgreementActivity
import at.upstream.salsa.repositories.UserRepository

import app.user.User as User2

import io.reactivex.rxjava3.core.Observable

import java.util.Optional
import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

class ProfileSetupNavigator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userRepository: UserRepository,
) {

    /**
     * Emits an empty Optional when the resource has no value or the profile needs no setup, so
     * subscribers get an item for every user-state emission.
     */
    fun observeSetupIntents(): Observable<Optional<Intent>> =
        userRepository.observeUserState()
            .map { resource ->
                Optional.ofNullable(resource.value?.let(::intentForProfile))
            }

    fun notifyMissingSetup(
        profile: ApiUser,
        onSetupMissing: (Intent) -> Unit,
    ) {
        // The business-partner check wins over consents, and a null flag counts as missing. When
        // no intent results, the function returns without calling onSetupMissing.
        val targetIntent = when {
            profile.hasBusinessPartnerReference != true ->
                LinkEvnoBexActivity.createIntent(
                    context = context,
                    isFirstLogin = true,
                    showMarketingAgreement = true,
                )

            // An unanswered consent, or no consents at all, requires the marketing agreement
            profile.consents.any { it.updatedAt == null } || profile.consents.isEmpty() ->
                Intent(context, MarketingAgreementActivity::class.java)

            else -> null
        } ?: return

        onSetupMissing(targetIntent)
    }

    /**
     * Repeats the checks in notifyMissingSetup for the app-level user type.
     */
    private fun intentForProfile(profile: User2): Intent? = when {
        profile.hasBusinessPartnerReference != true -> LinkEvnoBexActivity.createIntent(
            context = context,
            isFirstLogin = true,
            showMarketingAgreement = true,
        )

        // An unanswered consent, or no consents at all, requires the marketing agreement
        profile.consents.any { it.updatedAt == null } || profile.consents.isEmpty() ->
            Intent(context, MarketingAgreementActivity::class.java)

        else -> null
    }
}
