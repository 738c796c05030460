/*
 * Assigns dependencies directly into fields of a ServiceContactInfoPointActivity, one static
 * method per field, with no checks on the values. Each call is independent of the others, so they
 * may run in any order, and a field stays unset until its method is called.
 */
package app.infopoint.inject;

import api.BeamApi;

import at.upstream.citymobil.api.factory.LocationFactory;
import at.upstream.citymobil.feature.service.sub.contact.infopoint.ServiceContactInfoPointActivity;
import at.upstream.citymobil.repository.MapRepository;

import com.squareup.moshi.Moshi;

public final class InfoPointInjectors {
	public static void injectBeamApi(ServiceContactInfoPointActivity activity, BeamApi beamApi) {
		activity.beamApi = beamApi;
	}

	public static void injectMapRepository(ServiceContactInfoPointActivity activity, MapRepository mapRepository) {
		activity.mapRepository = mapRepository;
	}

	public static void injectLocationFactory(ServiceContactInfoPointActivity activity, LocationFactory locationFactory) {
		activity.locationFactory = locationFactory;
	}

	public static void injectMoshi(ServiceContactInfoPointActivity activity, Moshi moshi) {
		activity.moshi = moshi;
	}
}
