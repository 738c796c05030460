/*
 * Bundles the auth manager and the auth intent factory behind one dependency interface.
 */
package auth

interface AuthDependencies {
    fun getAuthManager(): AuthManager
    fun getAuthentication(): AuthIntentFactory
}
