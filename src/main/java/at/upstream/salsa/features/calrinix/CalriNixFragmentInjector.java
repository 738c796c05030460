package at.upstream.salsa.features.calrinix;

/**
 * The fragment base casts its component to this type in order to inject
 * CalriNixFragment.
 */
public interface CalriNixFragmentInjector {
  void injectCalriNixFragment(CalriNixFragment fragment);
}
