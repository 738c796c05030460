/*
 * Adds the notification registration id as the Authorization header when one exists. On a 401, it
 * retries once while notifications are enabled, unless the request is a POST to a receivers URL.
 * Any response from the retry is returned as is.
 */
package at.upstream.citymobil.api.interceptors

import at.upstream.citymobil.repository.NotificationRepository
import java.net.HttpURLConnection
import javax.inject.Provider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Represents the Interceptor that attaches the notification authorization and retries requests
 * rejected with 401.
 */
class NotificationAuthInterceptor(private val notificationRepository: Provider<NotificationRepository>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // Looked up through the Provider on each call rather than held directly.
        val registrationId = notificationRepository.get().getRegistrationId()
        registrationId?.let {
            // addHeader keeps any Authorization value already present, so the request may then
            // carry two.
            request = request.newBuilder().addHeader("Authorization", it).build()
        }

        val response = chain.proceed(request)

        // POSTs whose URL contains receivers are excluded, so their 401 is returned unchanged.
        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED &&
            (request.method != "POST" || !request.url.toString().contains("receivers")) &&
            notificationRepository.get().isNotificationsEnabled()
        ) {
            // The first response is closed before the chain is asked to proceed a second time.
            response.close()
            // This copy is identical to request, so the retry carries the same headers as the
            // first attempt.
            val authenticatedRequest = request.newBuilder()
                .build()
            return chain.proceed(authenticatedRequest)
        }
        return response
    }

}
