/*
 * Shows a full-screen dialog that asks for location permission. It reports the user's answer to a
 * LocationPermissionViewModel scoped to the host activity, so the activity and its other fragments
 * share the same instance. Accepting sends true, while declining or cancelling sends false. The
 * buttons do not close the dialog themselves: it dismisses when the view model's dismiss stream
 * emits, and that subscription is disposed when the view is destroyed.
 */
package at.upstream.citymobil.feature.home

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import at.upstream.citymobil.common.ui.UnderlineTextView
import at.upstream.citymobil.common.ui.dialog.content.CancelableDialogFragment
import at.wienerlinien.wienmobillab.R

import app.core.base.common.autoDisposeDelegate
import app.core.base.feature.location.LocationPermissionViewModel

import io.reactivex.rxjava3.disposables.Disposable

class LocationPermissionDialog : CancelableDialogFragment() {

    private lateinit var locationPermissionViewModel: LocationPermissionViewModel

    private var disposable: Disposable by autoDisposeDelegate()

    companion object

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling the dialog without pressing a button is reported as a refusal, so the view
        // model still receives an answer.
        locationPermissionViewModel.sendPermissionResult(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
        locationPermissionViewModel =
            ViewModelProvider(requireActivity()).get(LocationPermissionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_location_permission, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The app name fills the placeholder in the title string.
        val appName = getString(R.string.app_name)

        view.findViewById<TextView>(at.upstream.citymobil.R.id.title).text =
            getString(R.string.location_permission_dialog_title, appName)

        view.findViewById<Button>(at.upstream.citymobil.R.id.acceptButton)
            .setOnClickListener { locationPermissionViewModel.sendPermissionResult(true) }
        view.findViewById<UnderlineTextView>(at.upstream.citymobil.R.id.declineButton).setOnClickListener {
            locationPermissionViewModel.sendPermissionResult(
                false
            )
        }

        // The subscription is made here and disposed in onDestroyView, so each created view gets
        // its own subscription and none outlives that view.
        disposable = locationPermissionViewModel.observeDismiss().subscribe { dismiss() }
    }
}
