package at.upstream.salsa.base.dialog

import at.upstream.salsa.api.services.entities.configurator.ApiValidity

/**
 * Default no-op callback used until a selection callback is set.
 */
internal val ValidityIgnoreAction: (ApiValidity) -> Unit = {}
