/*
 * Turns each emission of the current announcement into changes on an optional bar of views, or
 * into a jump to the maintenance screen. An empty value hides the bar. The announcement types set
 * the icon and make the bar visible. Every type other than maintenance mode then gets the message
 * as the title, a first button that hands dismissal to the view model, and a second button. The
 * second button shows only when extra content exists and opens a dialog that renders that content
 * as HTML. Every view is nullable and reached through safe calls, so a missing view is skipped
 * rather than failing.
 */
package at.upstream.salsa.base

import android.content.DialogInterface
import android.content.Intent
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import at.upstream.salsa.api.services.entities.announcement.ApiGetCurrentAnnouncementResponse
import at.upstream.salsa.api.services.entities.announcement.ApiGetCurrentAnnouncementResponse.Type as AnnouncementType
import at.upstream.salsa.features.maintenance.MaintenanceActivity
import at.upstream.salsa.features.shop.ShopViewModel
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.functions.Consumer
/**
 * The fragment supplies the context, the strings and the activity launch. Its view must still
 * exist when an emission arrives, because requireContext throws otherwise.
 */
class AnnouncementObserver(
    private val tabBarBinding: LinearLayout?,
    private val iconView: ImageView?,
    private val titleText: TextView?,
    private val firstButton: Button?,
    private val secondButton: Button?,
    private val shopViewModel: ShopViewModel,
    private val fragment: BaseFragment,
) : Consumer<Resource<ApiGetCurrentAnnouncementResponse?>> {

    override fun accept(resource: Resource<ApiGetCurrentAnnouncementResponse?>) {
        // Only the bar is hidden here; title, buttons and icon keep whatever the last announcement
        // set.
        if (resource.value == null) {
            tabBarBinding?.setGone()
            return
        }
        // A type matching no branch leaves the bar's visibility and icon as they were, yet still
        // gets the title and buttons set below.
        when (resource.value!!.type) {
            // The shop is closed: the maintenance screen shows the message; the bar is left as it was.
            AnnouncementType.MAINTENANCE_MODE -> {
                fragment.startActivity(
                    Intent(fragment.requireContext(), MaintenanceActivity::class.java)
                        .putExtra(MaintenanceActivity.ARG_MAINTENANCE_TEXT, resource.value!!.message)
                )
                // Returning skips the title and button wiring below, so the bar's views are not
                // rewritten for this emission.
                return
            }

            AnnouncementType.MAINTENANCE_ANNOUNCEMENT -> {
                tabBarBinding?.setVisible()
                iconView?.setImageResource(R.drawable.a)
            }

            AnnouncementType.NEWS -> {
                tabBarBinding?.setVisible()
                iconView?.setImageResource(R.drawable.b)
            }

            else -> {}
        }
        titleText?.text = resource.value!!.message
        // The listener is replaced on every emission, so only the latest one is active.
        firstButton?.setOnClickListener {
            shopViewModel.clearAnnouncement()
        }
        // The button is hidden first so that one made visible by an earlier announcement does not
        // stay when the new one has no extra content.
        secondButton?.setGone()
        if (resource.value!!.additionalContent != null) {
            secondButton?.apply {
                setVisible()
                setOnClickListener {
                    // The dialog reads the resource captured for this emission: a NEWS item gets
                    // string S as title, any other type string R.
                    MaterialAlertDialogBuilder(fragment.requireContext())
                        .setTitle(
                            if (resource.value!!.type == AnnouncementType.NEWS)
                                fragment.getString(R.string.S)
                            else
                                fragment.getString(R.string.R)
                        )
                        .setView(
                            TextView(fragment.requireContext()).apply {
                                // The same dimension pads left and right, a second one pads the
                                // top, and the bottom gets none.
                                val padding = resources.getDimension(R.dimen.c).toInt()
                                setPadding(
                                    padding,
                                    resources.getDimension(R.dimen.b).toInt(),
                                    padding,
                                    0
                                )
                                // Without this movement method, links in the HTML would render but
                                // not respond to taps.
                                movementMethod = LinkMovementMethod.getInstance()
                                text = Html.fromHtml(
                                    resource.value!!.additionalContent,
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                                setTextAppearance(at.upstream.salsa.R.style.g)
                            }
                        )
                        .setPositiveButton(R.string.p1) { dialog: DialogInterface, id: Int ->
                            // ignore
                        }
                        .create()
                        .show()
                }
            }
        }
    }
}
