/*
 * Cannot be instantiated and exposes only an empty companion object.
 */
package at.upstream.citymobil.feature.user2.profile

class ProfileFragmentDirections private constructor() {
    companion object
}
