/*
 * Supplies the payment provider, choosing its test or live mode from SalsaConfig.
 */
package di

import android.content.Context
import at.upstream.salsa.models.common.SalsaConfig
import com.zentero.mobile.connect.Connect
import com.zentero.mobile.connect.provider.PaymentProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class PaymentModule {
    /**
     * This is unscoped, so each injection builds a new PaymentProvider; usePaymentSandbox set to
     * true gives TEST mode, and false gives LIVE.
     */
    @Provides
    fun providePaymentProvider(@ApplicationContext context: Context, salsaConfig: SalsaConfig): PaymentProvider =
        PaymentProvider(
            context,
            if (salsaConfig.usePaymentSandbox) Connect.ProviderMode.TEST else Connect.ProviderMode.LIVE
        )
}
