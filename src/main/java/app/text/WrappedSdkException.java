/*
 * Turns a CodedException into the SDK's runtime exception, whose cause carries the message with
 * the code in brackets, optionally prefixed by a tab-separated message, plus the original cause.
 */
package app.text;

import com.nsoftware.ipworks3ds.sdk.exception.SDKRuntimeException;

public class WrappedSdkException extends SDKRuntimeException {

    public WrappedSdkException(CodedException e) {
        super(new RuntimeException(e.getMessage() + " [" + e.getCode() + "]", e.getCause()));
    }

    public WrappedSdkException(String message, CodedException e) {
        super(new RuntimeException(message + "\t" + e.getMessage() + " [" + e.getCode() + "]", e.getCause()));
    }

}
