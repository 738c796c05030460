/*
 * Declares one method that takes an EditPhotoFragment to inject into.
 */
package at.upstream.salsa.features.tickets.annual.photoedit;

public interface EditPhotoFragmentInjector {
  void injectEditPhotoFragment(EditPhotoFragment fragment);
}
