/*
 * Empty holder whose companion object declares no navigation actions.
 */
package at.upstream.salsa.features.myprofile

class MyProfileFragmentDirections private constructor() {
    companion object
}
