/*
 * Declares one method that takes a ShowEvnoBexContractFragment to inject into.
 */
package at.upstream.salsa.features.tickets.annual.contract;

public interface ShowEvnoBexContractFragmentInjector {
  void injectShowEvnoBexContractFragment(ShowEvnoBexContractFragment fragment);
}
