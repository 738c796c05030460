/*
 * Wraps an auth2.Callback and relays each event to it, so callers can report outcomes without
 * checking whether a delegate exists. Every method skips the call when the delegate is null, and
 * logs rather than rethrows a NullPointerException raised by the delegate. The protocol error,
 * runtime error and timeout events are also logged before they are relayed.
 */
package app.text;

import auth2.Callback;

import event.VoucherCard;
import event.DialogDefaults;
import event.ProtocolError;

public class CallbackForwarder implements auth2.Callback {

	public Callback delegateCallback;
	
	public CallbackForwarder(Callback delegateCallback) {
		super();
		this.delegateCallback = delegateCallback;
	}

	@Override
	public void cancelled() {
		try {
			if (delegateCallback != null)
				delegateCallback.cancelled();
		} catch (NullPointerException e) {
			// Only NullPointerException is caught here, so any other exception from the delegate
			// reaches the caller.
			SdkRuntime.instance.logDebug(e.getMessage());
		}
	}

	@Override
	public void completed(VoucherCard voucherCard) {
		try {
			if (delegateCallback != null)
				delegateCallback.completed(voucherCard);
		} catch (NullPointerException e) {
			SdkRuntime.instance.logDebug(e.getMessage());
		}
	}

	@Override
	public void protocolError(ProtocolError error) {
		SdkRuntime.instance.logDebug(ThreeDsUtils.decode("", 8,15,115)+error.getErrorMessage());
		try {
			if (delegateCallback != null)
				delegateCallback.protocolError(error);
		} catch (NullPointerException e) {
			SdkRuntime.instance.logDebug(e.getMessage());
		}
	}

	@Override
	public void runtimeError(DialogDefaults e) {
		// The error code and message are joined with no separator in the log line.
		SdkRuntime.instance.logDebug(ThreeDsUtils.decode("", 23,13,71)+e.getErrorCode() + "" + e.getErrorMessage());
		try {
			if (delegateCallback != null)
				delegateCallback.runtimeError(e);
		} catch (NullPointerException npe) {
			SdkRuntime.instance.logDebug(npe.getMessage());
		}
	}

	@Override
	public void timedout() {
		SdkRuntime.instance.logDebug(ThreeDsUtils.decode("", 0,8,54));
		try {
			if (delegateCallback != null)
				delegateCallback.timedout();

		} catch (NullPointerException e) {
			SdkRuntime.instance.logDebug(e.getMessage());
		}
	}

}
