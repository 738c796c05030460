/*
 * Shows a list of public transport plans as cards and opens the PDF behind a card when it is
 * tapped. The view model supplies the plans through an Rx request, and Compose content is placed
 * in a container view from the inflated binding. The `viewModel.loading` state is shared by the
 * request callbacks and the composables. A refresh or retry sets it to true and calls
 * `loadServicePlans` again. That call then replaces the container's content with either the list
 * or a network-error view.
 */
package at.upstream.citymobil.feature.service.sub.plans

import dagger.hilt.android.AndroidEntryPoint

import at.upstream.core.common.base.BaseActivity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import app.binding.ServicePlansBinding
import at.wienerlinien.wienmobillab.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import nestedscroll.showNetworkError
import io.reactivex.rxjava3.kotlin.plusAssign
import theme.AppTheme
import timber.log.Timber
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

@AndroidEntryPoint(BaseActivity::class)
class ServicePlansActivity : Hilt_ServicePlansActivity() {

    /**
     * Lazy without synchronization, because the binding is only touched from main-thread lifecycle
     * and callback code; the first access in `onCreate` inflates it.
     */
    private val binding: ServicePlansBinding by lazy(LazyThreadSafetyMode.NONE) {
        ServicePlansBinding.inflate(layoutInflater)
    }

    private val viewModel: ServicePlansViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.service_network_title)
        setDefaultNavigation()

        loadServicePlans()
    }

    private fun loadServicePlans() {
        // The request runs on IO threads, and its result is delivered on the main thread, where
        // views and Compose state may be changed. Every refresh adds another subscription to
        // `destroyTasks`.
        destroyTasks += viewModel.getTransportMaps()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { transportMaps ->
                    viewModel.loading.value = false

                    // `setContent` replaces whatever the container showed before, so a successful
                    // retry after an error swaps the error view for the list.
                    binding.cvServicePlansContainer.setContent {
                        // Reading the state through the delegate makes this composition recompose
                        // when the flag changes, so the refresh indicator follows it.
                        val loading by viewModel.loading

                        AppTheme {
                            Surface {
                                // `onRefresh` sets loading to true before requesting again, which
                                // keeps the indicator visible until either callback resets the
                                // flag.
                                SwipeRefresh(
                                    state = rememberSwipeRefreshState(loading),
                                    onRefresh = {
                                        viewModel.loading.value = true
                                        loadServicePlans()
                                    },
                                    indicator = { state, trigger ->
                                        SwipeRefreshIndicator(state, trigger)
                                    }
                                ) {
                                    LazyColumn {
                                        // Adds one item per map, in list order; an empty list
                                        // leaves an empty column that can still be pulled to
                                        // refresh.
                                        for (publicTransportMap in transportMaps.publicTransportMaps) {
                                            item {
                                                PlanCard(
                                                    title = publicTransportMap.title,
                                                    thumbnailUrl = publicTransportMap.thumbnailUrl,
                                                ) {
                                                    openPdf(publicTransportMap.fileUrl)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                },
                { t ->
                    viewModel.loading.value = false

                    binding.cvServicePlansContainer.setContent {
                        val loading by viewModel.loading

                        AppTheme {
                            Surface {
                                // `showNetworkError` gets the same loading flag, and its retry
                                // action follows the same flag-then-request order as the pull to
                                // refresh.
                                showNetworkError(loading) {
                                    viewModel.loading.value = true
                                    loadServicePlans()
                                }
                            }
                        }
                    }

                    // The failure is logged only at debug level; the user sees just the error
                    // view.
                    Timber.d(t)
                }
            )
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including a return from the PDF viewer.
        trackEvent("ServicePlan")
    }

    private fun openPdf(fileUrl: String) {
        val pdfIntent = Intent(Intent.ACTION_VIEW)

        // With the explicit MIME type, only apps that declare PDF handling match; if none does,
        // `startActivity` throws `ActivityNotFoundException`.
        pdfIntent.setDataAndType(Uri.parse(fileUrl), "application/pdf")
        pdfIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        try {
            startActivity(pdfIntent)

            // Returning here skips the fallback once a PDF app has accepted the intent.
            return
        } catch (e: ActivityNotFoundException) {
            // After the toast, execution falls through to the web fallback below.
            Toast.makeText(this, R.string.error_no_pdf_reader_installed, Toast.LENGTH_SHORT).show()
        }

        // No PDF app installed: open the file in an online viewer instead
        val viewerUrl = "https://docs.google.com/viewerng/viewer?url=" + Uri.encode(fileUrl)
        // `Uri.encode` escapes the file URL so that characters like `?` and `&` stay inside the
        // single `url` parameter.
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(viewerUrl))

        webIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        webIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Shows a chooser with an empty title instead of launching a default handler directly.
        startActivity(Intent.createChooser(webIntent, ""))
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ServicePlansActivity::class.java)
        }
    }
}
