/*
 * Hamcrest SelfDescribing holder whose description is the held value, appended through
 * Description.appendValue.
 */
package app.matchers;

import org.hamcrest.Description;
import org.hamcrest.SelfDescribing;

public class SelfDescribingValue<T> implements SelfDescribing {
    public T value;

    public SelfDescribingValue(T value) {
        this.value = value;
    }

    @Override
    public void describeTo(Description description) {
        description.appendValue(this.value);
    }
}
