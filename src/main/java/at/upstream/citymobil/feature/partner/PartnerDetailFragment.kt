/*
 * Shows the details of one mobility partner, which PartnerViewModel publishes through
 * partnerSubject. Once the view exists, the fragment subscribes: a successful result is bound to
 * the screen, and an error leaves the screen via navigateUp. Binding records an analytics event
 * and restyles the host activity's title bar with the partner colors. It also loads a header image
 * and sets the register row to open the partner website in another app.
 */
package at.upstream.citymobil.feature.partner

import at.upstream.core.common.base.ViewBindingFragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import at.upstream.citymobil.api.model.base.getImageForDisplay
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import app.binding.PartnerViewBinding as FragmentPartnerBinding
import at.upstream.core.common.Resource
import at.upstream.core.common.base.BaseActivity
import at.upstream.core.common.hideKeyboard
import at.upstream.core.common.underline
import at.wienerlinien.wienmobillab.R
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber
import java.util.Locale

@AndroidEntryPoint(ViewBindingFragment::class)
class PartnerDetailFragment : Hilt_PartnerDetailFragment<FragmentPartnerBinding>() {

    /**
     * ownerProducer returns the fragment itself, so this view model is scoped to this fragment and
     * is not shared with the activity.
     */
    private val viewModel: PartnerViewModel by viewModels(ownerProducer = { this })

    override fun createBindingInflater():
            (LayoutInflater, ViewGroup?, Boolean) -> FragmentPartnerBinding =
        FragmentPartnerBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subscription goes into destroyViewTasks; the error handler only logs, and since an
        // Rx error ends the stream, later partner updates stop without the screen closing.
        destroyViewTasks += viewModel.partnerSubject.subscribe(
            {
                when {
                    // Only Success binds its data; ErrorResource leaves the screen, and every
                    // other state is ignored.
                    it is Resource.Success -> bindPartner(it.data)
                    it is Resource.ErrorResource -> findNavController().navigateUp()
                }
            },
            { Timber.d(it) }
        )
    }

    fun bindPartner(selectedPartner: MobilityPartnerInfo) {
        analytics.trackPartnerSelection(selectedPartner.title)
        binding.tvPartnerViewRegister.setText(R.string.mobility_service_url)
        binding.tvPartnerViewRegister.underline()

        // Color.parseColor throws IllegalArgumentException on a string it cannot read, such as
        // "#12345"; both colors are parsed before the activity is restyled.
        val partnerColor = Color.parseColor(selectedPartner.styling.partnerColor)
        val textColor = Color.parseColor(selectedPartner.styling.textColor)

        (activity as? BaseActivity)?.apply {
            title = selectedPartner.title
            setTitleContentDescription(selectedPartner.title.lowercase(Locale.getDefault()))
            setTitleColor(textColor)
            setBackgroundTint(partnerColor)
        }
        binding.tvPartnerViewTeaser.text = selectedPartner.description

        val headerImages = selectedPartner.styling.headerImages
        val imageForDisplay = headerImages.getImageForDisplay(binding.ivPartnerView.context)

        // apply returns the non-null link, so the transparent fallback runs only when no display
        // image or link exists, clearing any picture from an earlier bind.
        imageForDisplay?.link
            ?.apply {
                Glide.with(binding.ivPartnerView.context)
                    .load(this)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(binding.ivPartnerView)
            }
            ?: binding.ivPartnerView.setImageResource(android.R.color.transparent)

        // When there is no website URL, the click listener is cleared, so tapping the register row
        // does nothing.
        selectedPartner.contactDetails?.websiteUrl?.apply {
            binding.flPartnerViewRegister.setOnClickListener { openRegistrationUrl(this) }
        } ?: binding.flPartnerViewRegister.setOnClickListener(null)
    }

    fun openRegistrationUrl(registrationUrl: String) {
        view?.hideKeyboard()
        // ACTION_VIEW with the parsed URI lets the system choose a handling app, such as a browser
        // for an http link.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(registrationUrl)
            )
        )
    }

    companion object
}
