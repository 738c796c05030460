/*
 * Declares one operation that fills a ServiceContactInfoPointActivity's dependencies in place.
 */
package app.infopoint.inject;

import at.upstream.citymobil.feature.service.sub.contact.infopoint.ServiceContactInfoPointActivity;

public interface InfoPointMembersInjector {
	void injectMembers(ServiceContactInfoPointActivity activity);
}
