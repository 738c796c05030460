/*
 * Stand-in for androidx.databinding:databinding-runtime's DataBindingComponent (the runtime is served in no version
 * here): the app's bindings take one but use no binding adapters of their own, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
