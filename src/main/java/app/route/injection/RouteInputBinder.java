/*
 * Single-method contract that injects into a RouteInputFragment.
 */
package app.route.injection;

import at.upstream.citymobil.feature.route.input.RouteInputFragment;

public interface RouteInputBinder {
  void bind(RouteInputFragment fragment);
}
