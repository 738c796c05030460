/*
 * Declares one inject method taking a ServiceContactFragment and returning nothing.
 */
package injection;

import at.upstream.citymobil.feature.service.sub.contact.ServiceContactFragment;

public interface ServiceContactFragmentInjector {
  void inject(ServiceContactFragment serviceContactFragment);
}
