package at.upstream.citymobil.di

import at.upstream.citymobil.common.CrashlyticsTree
import at.upstream.citymobil.feature.analytics.AnalyticsLogger
import at.upstream.citymobil.feature.analytics.MetaTracker
import at.upstream.core.common.Analytics
import at.upstream.interfaces.ticketing.Ticketing
import auth.AuthManager
import auth.AuthDependencies
import auth.AuthIntentFactory
import com.google.firebase.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.messaging
import javax.inject.Provider
import javax.inject.Singleton
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet
import ticketing2.ItemSource
import ticketing2.TicketingProvider
import timber.log.Timber

@Module
@InstallIn(SingletonComponent::class)
public abstract class AppModule {

	public companion object {

		/**
		 * Auth manager and auth intent factory are both read from the same AuthenticationContract, so
		 * they always come from one source.
		 */
		// Not bound: the pieces come from the account gateway (AccountModule) and di/AuthModule builds
		// the contracts from them; unpacking here as well would make a cycle.
		public fun provideAuthManager(authenticationContract: AuthDependencies): AuthManager = authenticationContract.getAuthManager()

		public fun provideAuthIntentFactory(authenticationContract: AuthDependencies): AuthIntentFactory = authenticationContract.getAuthentication()

		@Provides
		@Singleton
		public fun provideFirebaseMessaging(): FirebaseMessaging {
			return Firebase.messaging
		}

		/**
		 * The installed app's version code, which the splash screen compares with the minimum the
		 * backend asks for.
		 */
		@Provides
		public fun provideVersionCode(): Int {
			return 13871
		}

		@Provides
		@Singleton
		public fun provideAnalytics(): Analytics {
			return AnalyticsLogger()
		}

		public fun getApiKey(): String {
			return "YOUR_API_KEY"
		}

		@Provides
		@IntoSet
		public fun provideLogTree(): Timber.Tree {
			return CrashlyticsTree()
		}

		public fun provideItemSource(ticketingContract: TicketingProvider): ItemSource = ticketingContract.itemSource

		public fun provideTicketing(ticketingContract: TicketingProvider): Ticketing = ticketingContract.ticketing

		/**
		 * The tracker is fetched from the Provider only when the returned lambda runs. Creating
		 * the callback builds no MetaTracker, and each call goes through tracker.get().
		 */
		@Provides
		public fun provideMetaTrackerCallback(

		 tracker: Provider<MetaTracker>

		): () -> Unit {
			return { tracker.get().logDeviceState() }
		}
	}
}
