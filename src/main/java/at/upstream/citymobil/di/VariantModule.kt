/*
 * Hilt module whose only binding is an Optional<Intent>, made by passing null to Optional.of on
 * each injection.
 */
package at.upstream.citymobil.di

import android.content.Intent
import at.upstream.core.common.Optional
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
public abstract class VariantModule {

	public companion object {

		@Provides
		public fun provideOptionalIntent(): Optional<Intent> {
			return Optional.of(null)
		}
	}
}
