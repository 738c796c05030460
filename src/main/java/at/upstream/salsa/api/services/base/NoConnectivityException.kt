/*
 * IOException subtype that BaseManager catches before IOException and reports as a NetworkError.
 */
package at.upstream.salsa.api.services.base

import java.io.IOException

class NoConnectivityException: IOException()
