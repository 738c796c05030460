/*
 * Builds the vouchers Intent from the Application through DigitalVoucherModule; a null result
 * throws instead of being returned.
 */
package app.voucher.di;

import android.app.Application;
import android.content.Intent;

import at.upstream.digitalvoucher.di.DigitalVoucherModule;

import dagger.internal.Preconditions;

public final class DigitalVoucherIntentFactory implements af.c<Intent> {
	public static Intent provideDigitalVoucherIntent(Application application) {
		return Preconditions.checkNotNullFromProvides(DigitalVoucherModule.Companion.createVouchersIntent(application));
	}
}
