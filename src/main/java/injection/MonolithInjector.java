/*
 * Declares one inject method taking a ServiceContactActivityMonolith and returning nothing.
 */
package injection;

import at.upstream.citymobil.feature.service.sub.contact.ServiceContactActivityMonolith;

public interface MonolithInjector {
    void inject(ServiceContactActivityMonolith monolith);
}
