/*
 * Shows one mobility partner, chosen by the "selectedPartnerCode" argument. The repository is
 * injected in onAttach, the view is inflated in onCreateView, and onViewCreated subscribes to the
 * partner list and holds that subscription in destroyViewDisposables. Each successful list is
 * searched for the code. A match goes to bindPartner, which fills the texts, toolbar colors,
 * header image and website click, while no match navigates up.
 */
package at.upstream.citymobil.feature.partner

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import at.upstream.citymobil.App
import at.upstream.citymobil.R
import at.upstream.citymobil.api.model.base.getImageForDisplay
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.citymobil.common.base.BaseActivity
import at.upstream.citymobil.common.base.BaseFragment
import at.upstream.util.Resource

import transit.app.shared.data.StaticContentRepository
import at.upstream.core.common.disable
import at.upstream.core.common.underline

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.kotlin.plusAssign

import java.util.Locale

import javax.inject.Inject

class PartnerFragment : BaseFragment() {

    companion object

    @Inject
    lateinit var staticContentRepository: StaticContentRepository

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent().fragmentComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(at.wienerlinien.wienmobillab.R.layout.fragment_partner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives null, which matches only a partner whose code is also null.
        val selectedPartnerCode = arguments?.getString("selectedPartnerCode")

        // ofType lets only Resource.Success emissions through, so other states never reach the
        // views, and results move to the main thread before any view is touched.
        destroyViewDisposables += staticContentRepository.observePartners()
            .ofType<Resource.Success<List<MobilityPartnerInfo>>>()
            .map { it.value }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { partnerList ->
                val foundPartner = partnerList.firstOrNull { info -> info.code == selectedPartnerCode }
                if (foundPartner != null) {
                    bindPartner(foundPartner)
                } else {
                    // Every successful emission is searched again, so a later list without the
                    // code also takes the user back.
                    findNavController().navigateUp()
                }
            }
    }

    fun bindPartner(selectedPartner: MobilityPartnerInfo) {
        requireView().findViewById<TextView>(R.id.tvPartnerViewRegister).apply {
            setText(at.wienerlinien.wienmobillab.R.string.mobility_service_url)
            underline()
        }

        // parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException for
        // anything it cannot parse.
        val partnerColor = Color.parseColor(selectedPartner.styling.partnerColor)
        val textColor = Color.parseColor(selectedPartner.styling.textColor)

        (activity as? BaseActivity)?.apply {
            setTitle(selectedPartner.title)
            setToolbarTitleDescription(selectedPartner.title.toLowerCase(Locale.getDefault()))
            setTitleColor(textColor)
            setToolbarTint(partnerColor)
        }

        requireView().findViewById<TextView>(R.id.tvPartnerViewTeaser).apply {
            text = selectedPartner.description
        }

        // When no display image or link is found, the image is set to transparent so an earlier
        // partner's picture does not stay visible.
        selectedPartner.styling.headerImages
            .getImageForDisplay(requireView().findViewById<ImageView>(R.id.ivPartnerView).context)?.link?.let { link ->
            requireView().findViewById<ImageView>(R.id.ivPartnerView).apply {
                Glide.t(context)
                    .q(link)
                    .a(RequestOptions().f(DiskCacheStrategy.a_4))
                    .i()
                    .z0(e.b.a.m.o.e.b_2.h(300))
                    .s0(this)
            }
        } ?: requireView().findViewById<ImageView>(R.id.ivPartnerView).apply {
            setImageResource(android.R.color.transparent)
        }

        // Without a website URL the click listener is cleared, so a rebind never keeps the
        // previous partner's link.
        selectedPartner.contactDetails?.websiteUrl?.let { websiteUrl ->
            requireView().findViewById<FrameLayout>(R.id.flPartnerViewWebsite).apply {
                setOnClickListener { openUrl(websiteUrl) }
            }
        } ?: requireView().findViewById<FrameLayout>(R.id.flPartnerViewWebsite).apply {
            setOnClickListener(null)
        }
    }

    private fun openUrl(registrationUrl: String) {
        // The root view is disabled, when one exists, before an ACTION_VIEW intent hands the URL
        // to whatever app handles it.
        view?.disable()
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(registrationUrl)))
    }
}
