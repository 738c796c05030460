/*
 * Hilt_LinkedCompaniesFragment.inject() casts its component to this interface to inject the
 * fragment.
 */
package at.upstream.salsa.features.zensavik;

public interface LinkedCompaniesFragmentInjector {
  void injectLinkedCompaniesFragment(LinkedCompaniesFragment fragment);
}
