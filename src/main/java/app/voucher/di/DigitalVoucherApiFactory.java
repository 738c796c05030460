/*
 * Builds the redemption API by passing the host URL, the wrapped HTTP client and Moshi, in that
 * order, to DigitalVoucherModule; a null result throws instead of being returned.
 */
package app.voucher.di;

import at.upstream.digitalvoucher.RedemptionApi;
import at.upstream.digitalvoucher.di.DigitalVoucherModule;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class DigitalVoucherApiFactory implements af.c<RedemptionApi> {
	public static RedemptionApi provideDigitalVoucherApi(HttpUrl hostUrl,
														 eg.a_2<OkHttpClient> okHttpClient,
														 Moshi moshi) {
		return Preconditions.checkNotNullFromProvides(DigitalVoucherModule.Companion.createVoucherApi(hostUrl, okHttpClient, moshi));
	}
}
