package at.upstream.salsa.features.ralvara;

/**
 * Injects dependencies into {@link RalvaRaActivity}.
 */
public interface RalvaRaActivityInjector {
  /**
   * Called once per activity from Hilt_RalvaRaActivity.inject, guarded by its injected
   * flag.
   */
  void inject(RalvaRaActivity ralvaRaActivity);
}
