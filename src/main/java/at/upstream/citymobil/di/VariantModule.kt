package at.upstream.citymobil.di

import android.content.Intent
import at.upstream.core.common.Optional

public abstract class VariantModule {

	public companion object {

		/**
		 * Always passes null into Optional.of, so no Intent is supplied.
		 */
		public fun provideOptionalIntent(): Optional<Intent> {
			return Optional.of(null)
		}
	}
}
