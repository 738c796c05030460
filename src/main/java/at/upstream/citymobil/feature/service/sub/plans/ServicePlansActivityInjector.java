/*
 * Entry point that the component is cast to in order to inject a ServicePlansActivity.
 */
package at.upstream.citymobil.feature.service.sub.plans;

public interface ServicePlansActivityInjector {
  void inject(ServicePlansActivity activity);
}
