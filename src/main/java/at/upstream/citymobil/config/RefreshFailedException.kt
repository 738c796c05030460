package at.upstream.citymobil.config

import java.io.IOException

/**
 * Thrown when an EOS token refresh fails with the given error code.
 */
class RefreshFailedException(val code: Int) : IOException("Token refresh failed, code = $code")
