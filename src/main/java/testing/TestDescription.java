/*
 * Declares a serializable class that has no fields or methods.
 */
package testing;

import java.io.Serializable;

public class TestDescription implements Serializable {
}
