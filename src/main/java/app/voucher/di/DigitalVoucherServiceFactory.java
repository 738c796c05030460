/*
 * Builds the VoucherApi service by passing Moshi, the wrapped HTTP client and the host URL, in
 * that order, to DigitalVoucherModule; a null result throws instead of being returned.
 */
package app.voucher.di;

import at.upstream.digitalvoucher.VoucherApi;
import at.upstream.digitalvoucher.di.DigitalVoucherModule;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class DigitalVoucherServiceFactory implements af.c<VoucherApi> {
	public static VoucherApi provideDigitalVoucherService(Moshi moshi,
														  eg.a_2<OkHttpClient> okHttpClient,
														  HttpUrl hostUrl) {
		return Preconditions.checkNotNullFromProvides(DigitalVoucherModule.Companion.createDvpApi(moshi, okHttpClient, hostUrl));
	}
}
