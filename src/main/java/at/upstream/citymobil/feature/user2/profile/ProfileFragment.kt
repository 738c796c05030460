/*
 * Shows the account screen: a list of profile entries, a logout button and a greeting with the
 * user's name. onCreate fetches the AppComponent, and every later step uses it to reach the user
 * manager and the repositories. onViewCreated may first navigate to a subpage chosen by the
 * activity's Intent extra, and in every case it then wires up the views. Each onResume subscribes
 * to customer updates and rewrites the greeting whenever a Success state arrives.
 */
package at.upstream.citymobil.feature.user2.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.user.model.Customer
import at.upstream.citymobil.common.Text
import at.upstream.citymobil.common.base.BaseFragment
import at.upstream.util.Resource
import at.wienerlinien.wienmobillab.R

import app.core.common.di.AppComponent
import app.core.common.extensions.ViewExtensions
import at.upstream.core.common.ViewUtils
import app.core.common.extensions.ui.list.ListItemDecoration
import app.core.common.feature.profile.items.ItemAdapter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.plusAssign

import timber.log.Timber

class ProfileFragment : BaseFragment() {

    /**
     * Set in onCreate, so it is ready before onViewCreated, onResume and the logout click use it.
     */
    private lateinit var appComponent: AppComponent

    /**
     * Called once from onViewCreated, whichever branch is taken.
     */
    private fun setupViews(view: View) {
        setActionBarTitle()

        // set up list of user settings
        view.findViewById<RecyclerView>(at.upstream.citymobil.R.id.rv_user_settings).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // The items come from ProfileItemRepository's cache, so only the first call reads the
            // resource array.
            adapter = ItemAdapter(ProfileItemRepository.getItems(requireContext()), this@ProfileFragment)
            addItemDecoration(ListItemDecoration(requireContext(), 1, spaceBottomDp = 20))
        }

        // set click listener for logout button
        view.findViewById<TextView>(at.upstream.citymobil.R.id.tv_logout).apply {
            ViewExtensions.applyTextStyle(this)
            // The user is logged out before the hosting activity is finished.
            setOnClickListener {
                logout()
                requireActivity().finish()
            }
        }
    }

    private fun logout() {
        appComponent.userManager().logout()
    }

    /**
     * Passes a destination id such as R.id.profile_contact_data to ViewUtils together with this
     * fragment.
     */
    fun navigateTo(@IdRes destination: Int) {
        ViewUtils.navigate(this, destination)
    }

    private fun setActionBarTitle() {
        activity?.setTitle(R.string.sidemenu_button_myaccount)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get graph
        appComponent = (requireActivity().applicationContext as App).appComponent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_user_settings, container, false)
    }

    /**
     * A new subscription is added to pauseDisposables on each resume, and the greeting updates on
     * the main thread.
     */
    override fun onResume() {
        super.onResume()

        // get Name
        pauseDisposables += appComponent.beamUserRepository().observeCustomer()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { state: Resource<Customer> ->
                if (state is Resource.Success) {

                    // The name is read from the user manager rather than from the Customer in the
                    // state, so Success acts only as the trigger. Other states are ignored, and
                    // stream errors go to ErrorLogger.
                    val name = appComponent.userManager().getUserName(true)
                    // With no name, the generic salutation is shown. Otherwise the name is
                    // inserted into the salutation format string.
                    if(name is Text.Empty) {
                        view!!.findViewById<TextView>(at.upstream.citymobil.R.id.tv_hello).setText(R.string.account_salutation_you)
                    } else {
                        view!!.findViewById<TextView>(at.upstream.citymobil.R.id.tv_hello).text = getString(R.string.account_salutation_user).format(name.resolve(requireContext()))
                    }

                }
            }, ErrorLogger)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Navigation runs before setupViews, so the list and logout button are wired up even when
        // a subpage opens.
        when (val openFragment = requireActivity().intent.getStringExtra("openContactData")) {
            "openContactData" -> {
                navigateTo(R.id.profile_contact_data)
                setupViews(view)
            }
            "openPasswordChange" -> {
                navigateTo(R.id.profile_change_password)
                setupViews(view)
            }
            else -> {
                // An absent extra reaches this branch too and logs "no action for null".
                Timber.e("no action for $openFragment")
                setupViews(view)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
