package api

import at.upstream.citymobil.api.model.google.youtube.Playlist
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The YouTube Data API on the googleapis.com host (HttpModule.provideGoogleApi): the items of one
 * playlist, as the tutorial video screen lists them.
 */
interface GoogleApi {

    @GET("youtube/v3/playlistItems?part=snippet")
    fun getPlaylistItems(
        @Query("playlistId") playlistId: String,
        @Query("key") apiKey: String
    ): Single<Playlist>
}
