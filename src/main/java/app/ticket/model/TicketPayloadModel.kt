/*
 * Epoxy model that shows a ticket payload in a web view. On bind, it subscribes to the
 * repository's payload stream and maps each Resource onto the progress bar, error layout, web view
 * and hint text. A successful result is Base64-decoded into HTML and loaded. Retry subscribes
 * again and asks the repository to refresh, and unbind disposes the subscription.
 */
package app.ticket.model

import android.annotation.SuppressLint
import android.os.Build
import android.util.Base64
import android.view.View
import android.webkit.WebView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import at.upstream.salsa.R
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.TicketPayloadRepository
import at.upstream.salsa.util.createDisposableDelegate
import at.upstream.salsa.util.setGone
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.ui.binding.WebPageBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import app.ui.models.ItemViewHolder
import java.util.concurrent.TimeUnit

abstract class TicketPayloadModel : EpoxyModelWithHolder<ItemViewHolder>() {

  /**
   * Must be assigned before bind, because reading an unset lateinit property throws.
   */
  lateinit var payloadRepository: TicketPayloadRepository

  /**
   * Defaults to the time the model was created, and is compared with the current time on each
   * success.
   */
  var purchaseTime: Long = System.currentTimeMillis()

  private lateinit var binding: WebPageBinding

  private var ticketDisposable: Disposable by createDisposableDelegate()

  override fun bind(holder: ItemViewHolder) {
    super.bind(holder)
    binding = WebPageBinding.bind(holder.itemView)
    binding.button.setOnClickListener(::onRetryClicked)
    subscribeToPayload()
  }

  private fun subscribeToPayload() {
    // doOnSubscribe shows loading straight away. An exception in applyResource, such as invalid
    // Base64, becomes a stream error and shows the error state. onErrorComplete stops subscribe()
    // without an error handler from raising an unhandled error, but it also ends the stream, which
    // is why retry must subscribe again.
    ticketDisposable = payloadRepository.payload
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe { applyResource(Resource.loading()) }
      .doOnNext(::applyResource)
      .doOnError { applyResource(Resource.error(it)) }
      .onErrorComplete()
      .subscribe()
  }

  /**
   * The earlier subscription ended on error, so a new one is needed to receive the refreshed
   * payload.
   */
  private fun onRetryClicked(view: View) {
    subscribeToPayload()
    payloadRepository.refresh()
  }

  /**
   * For example, stale without data shows only the progress bar, and error or empty without data
   * shows only the error layout. Any resource that carries data shows the web view and hides both.
   * isInvisible keeps the web view's layout space.
   */
  private fun applyResource(resource: Resource<String>) {
    val imageData = resource.data

    binding.progressBar
      .isVisible = (resource is Resource.StaleResource && imageData == null)

    binding.linearLayout
      .isVisible = (resource is Resource.ErrorResource || resource is Resource.EmptyResource) &&
      imageData == null

    binding.webView.isInvisible = imageData == null

    when (resource) {
      is Resource.SuccessResource -> {
        val qrCode = resource.data
        setupWebView(binding.webView)

        // Decoding with String(bytes) uses the platform default charset.
        val decodedString: ByteArray = Base64.decode(qrCode, Base64.DEFAULT)
        val decodedQrCode = String(decodedString)

        // With a null base URL, any relative links in the HTML have no origin to resolve against.
        binding.webView.loadDataWithBaseURL(null, decodedQrCode, "text/html", "UTF-8", null)

        // The validation hint is only shown for purchases older than seven days
        val isRecentPurchase = purchaseTime >= System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)
        // For example, a purchase three days old is recent and hides the hint, while one eight
        // days old shows it.
        binding.textView.isGone = isRecentPurchase
      }
      else -> {
        binding.textView.setGone()
      }
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun setupWebView(webView: WebView) {
    webView.settings.javaScriptEnabled = true
    webView.isHorizontalScrollBarEnabled = false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      @Suppress("DEPRECATION")
      webView.isForceDarkAllowed = false
    }

    // This runs on every success, so each load installs a fresh listener, which keeps vertical
    // drags inside the web view while it can still scroll.
    webView.setOnTouchListener(ScrollDisallowTouchListener(webView.context))
  }

  /**
   * Disposing stops results from reaching a binding whose view may be reused by another model.
   */
  override fun unbind(holder: ItemViewHolder) {
    super.unbind(holder)
    ticketDisposable.dispose()
    binding.button.setOnClickListener(null)
  }

  override fun getDefaultLayout() = R.layout.v0
}
