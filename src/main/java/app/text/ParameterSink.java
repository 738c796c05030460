/*
 * Extends SSLEventListener with four callbacks that receive strings together with a flag, boolean
 * arrays, int values or a single name and value.
 */
package app.text;

public interface ParameterSink extends SSLEventListener {
    void putDetails(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth, boolean[] result);

    void putFlag(String first, String second, String third, boolean flag, boolean[] result);

    void putIntValues(String first, String second, int number, int[] values);

    void putParameter(String name, String value);
}
