/*
 * Declares one inject method taking a ServiceContactActivity and returning nothing.
 */
package injection;

import at.upstream.citymobil.feature.service.sub.contact.ServiceContactActivity;

public interface ServiceContactActivityInjector {
  void inject(ServiceContactActivity serviceContactActivity);
}
