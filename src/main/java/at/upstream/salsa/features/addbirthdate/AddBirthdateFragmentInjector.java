/*
 * Declares the one method that Hilt_AddBirthdateFragment calls on its component to inject an
 * AddBirthdateFragment.
 */
package at.upstream.salsa.features.addbirthdate;

public interface AddBirthdateFragmentInjector {
  void injectFragment(AddBirthdateFragment fragment);
}
