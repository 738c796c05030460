/*
 * A KeySpec whose constructor takes raw key bytes and a ModeParameterSpec but keeps no state of
 * its own.
 */
package app.text;

import java.security.spec.KeySpec;

public class KeyBytesSpec implements KeySpec {

	public KeyBytesSpec(byte[] rawBytes, ModeParameterSpec alg) {

		
	}
}
