/*
 * Component contract that receives the fragment and fills its injected fields.
 */
package at.upstream.citymobil.feature.map;

public interface UpstreamMapFragment_GeneratedInjector {
  void inject(UpstreamMapFragment fragment);
}
