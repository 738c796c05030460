package di

import android.content.Context
import at.upstream.salsa.models.common.SalsaConfig
import com.zentero.mobile.connect.provider.q_2

class PaymentModule {
    /**
     * The sandbox flag picks TEST mode; otherwise the provider runs in LIVE mode.
     */
    fun providePaymentProvider(context: Context, salsaConfig: SalsaConfig): q_2 =
        q_2(
            context,
            if (salsaConfig.isUsePaymentSandbox) com.zentero.mobile.connect.provider.d_2.a_2.TEST else com.zentero.mobile.connect.provider.d_2.a_2.LIVE
        )
}
