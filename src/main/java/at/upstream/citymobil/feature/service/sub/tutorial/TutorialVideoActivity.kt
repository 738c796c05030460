/*
 * Shows the tutorial video list. It reads a playlist id from the tenant user's configuration,
 * fetches that playlist's items through the Google API and hands them to the controller. The
 * controller renders either the videos or an empty view. The subscription is kept in
 * onDestroyDisposables.
 */
package at.upstream.citymobil.feature.service.sub.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.user.response.TenantUserResponse
import at.upstream.citymobil.common.base.BaseActivity
import at.upstream.citymobil.feature.service.sub.tutorial.epoxy.TutorialVideoController
import at.wienerlinien.wienmobillab.R
import api.GoogleApi
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_service_tutorial_videos.*

/**
 *  Shows the tutorial videos
 */
class TutorialVideoActivity : BaseActivity() {

    @Inject
    lateinit var googleApi: GoogleApi

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, TutorialVideoActivity::class.java)
        }
    }

    private lateinit var tutorialVideoController: TutorialVideoController

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent().activityComponent().inject(this)
        // googleApi is injected before super.onCreate, so the field is already set when the
        // request further down uses it.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_tutorial_videos)
        setTitle(R.string.service_tutorial_videos)

        // The controller's list is lateinit, so it must receive items through setItems before it
        // builds models; every branch below calls setItems.
        tutorialVideoController = TutorialVideoController(rv_tutorial_videos.context)
        rv_tutorial_videos.apply {
            layoutManager = LinearLayoutManager(this@TutorialVideoActivity)
            adapter = tutorialVideoController.adapter
        }


        // The tenant user may be null. In that case, or when its configuration has no
        // TUTORIAL_VIDEOS_PLAYLIST entry, the fixed default id below is used.
        val response: TenantUserResponse? =
            App.handler().userRepository().tenantUser().U0()

        // load the video list from API
        val playlistId: String = response?.dataconfiguration?.get("TUTORIAL_VIDEOS_PLAYLIST") ?: "PLih6aZhp43P0TylJbgLVoQpHZ26tweXlQ"

        // Only a configured value that is empty reaches the else branch, because a missing value
        // falls back to the non-empty default.
        if (playlistId.isNotEmpty()) {
            val apiKey: String = "YOUR_GOOGLE_API_KEY"
            onDestroyDisposables +=
                googleApi.getPlaylistItems(playlistId, apiKey)
                    .q(Schedulers.io())
                    .subscribe({
                        // A playlist that returns no items also ends in the controller's empty
                        // view.
                        tutorialVideoController.setItems(it.items)
                    }, {
                        // on any error we show the empty view
                        tutorialVideoController.setItems(emptyList())
                    })
        } else {
            // no playlist id, show the empty view
            tutorialVideoController.setItems(emptyList())
        }
    }


}
