/*
 * Hilt_LinkNewCompanyFragment.inject() casts its component to this interface to inject the
 * fragment.
 */
package at.upstream.salsa.features.zensavik;

public interface LinkNewCompanyFragmentInjector {
  void injectLinkNewCompanyFragment(LinkNewCompanyFragment fragment);
}
