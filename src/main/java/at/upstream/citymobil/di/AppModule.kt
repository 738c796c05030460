package at.upstream.citymobil.di

import at.upstream.citymobil.common.CrashlyticsTree
import at.upstream.citymobil.feature.analytics.AnalyticsLogger
import at.upstream.citymobil.feature.analytics.MetaTracker
import at.upstream.core.common.Analytics
import at.upstream.interfaces.ticketing.Ticketing
import auth.AuthManager
import auth.AuthStorage
import auth.AuthenticationContract
import com.google.firebase.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.messaging
import inject.Provider
import ticketing2.ItemSource
import ticketing2.TicketingProvider
import timber.log.Timber

public abstract class AppModule {

	public companion object {

		/**
		 * Auth manager and auth storage are both read from the same AuthenticationContract, so
		 * they always come from one source.
		 */
		public fun provideAuthApi(authenticationContract: AuthenticationContract): AuthManager = authenticationContract.authManager

		public fun provideAuthStorage(authenticationContract: AuthenticationContract): AuthStorage = authenticationContract.authentication

		public fun provideFirebaseMessaging(): FirebaseMessaging {
			return Firebase.messaging
		}

		public fun getMinVersionCode(): Int {
			return 13871
		}

		public fun provideAnalytics(): Analytics {
			return AnalyticsLogger()
		}

		public fun getApiKey(): String {
			return "YOUR_API_KEY"
		}

		public fun provideLogTree(): Timber.Tree {
			return CrashlyticsTree()
		}

		public fun provideTicketingApi(ticketingContract: TicketingProvider): ItemSource = ticketingContract.itemSource

		public fun provideTicketing(ticketingContract: TicketingProvider): Ticketing = ticketingContract.ticketing

		/**
		 * The tracker is fetched from the Provider only when the returned lambda runs. Creating
		 * the callback builds no MetaTracker, and each call goes through tracker.get().
		 */
		public fun provideMetaTrackerCallback(

		 tracker: Provider<MetaTracker>

		): () -> Unit {
			return { tracker.get().logDeviceState() }
		}
	}
}
