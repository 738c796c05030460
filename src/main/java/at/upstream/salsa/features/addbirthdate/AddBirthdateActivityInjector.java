/*
 * Declares the one method that Hilt_AddBirthdateActivity calls on its component to inject an
 * AddBirthdateActivity.
 */
package at.upstream.salsa.features.addbirthdate;

public interface AddBirthdateActivityInjector {
  void injectActivity(AddBirthdateActivity activity);
}
