/*
 * Single-method contract the component uses to inject a tickets fragment.
 */
package at.upstream.salsa.features.mytickets;

public interface MyTicketsFragmentInjector {
  void injectFragment(MyTicketsFragment myTicketsFragment);
}
