package at.upstream.citymobil.common

import android.content.Context
import android.net.ConnectivityManager

/**
 * Connectivity check before actions that need the network (opening links, contact forms).
 */
object NetworkUtil {

    /** True when the device has an active network that reports itself connected. */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
