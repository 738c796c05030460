/*
 * Shows the profile screen. A signed-out user sees a login prompt; a signed-in user sees a
 * greeting and a list of menu entries. While the fragment is resumed it follows userSubject and
 * switches between the two layouts. handleMenuItem maps entry ids to browser tabs, another
 * activity or navigation. The confirm button logs the user out: it clears the access token, clears
 * the local database on an IO thread, then finishes the activity, shows a toast and starts the
 * shop.
 */
package at.upstream.salsa.features.myprofile

import at.upstream.salsa.base.ViewBindingFragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.base.BaseActivity
import at.upstream.salsa.databinding.SalsaFragmentMyProfileBinding
import at.upstream.salsa.db.SalsaDatabase
import at.upstream.salsa.features.zensavik.ZensaVikActivity
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.features.shop.ShopActivity
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R
import app.auth.AuthConfig
import app.auth.AuthManager
import app.browser.CustomTabsLauncher
import dagger.hilt.android.AndroidEntryPoint
import at.upstream.salsa.base.recyclerview.DividerDecoration2
import at.upstream.salsa.base.recyclerview.Dimension
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import app.myprofile.MyProfileAdapter
import app.myprofile.MyProfileItemProvider
import io.reactivex.rxjava3.kotlin.addTo
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class MyProfileFragment : Hilt_MyProfileFragment<SalsaFragmentMyProfileBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentMyProfileBinding =
        SalsaFragmentMyProfileBinding::inflate

    @Inject
    lateinit var myProfileItemRepository: MyProfileItemProvider

    @Inject
    lateinit var salsaUserRepository: UserRepository

    @Inject
    lateinit var salsaTicketRepository: SalsaTicketRepository

    @Inject
    lateinit var authStateManager: AuthManager

    @Inject
    lateinit var salsaDb: SalsaDatabase

    @Inject
    lateinit var authConfig: AuthConfig

    override fun onResume() {
        super.onResume()

        // The subscription is added to pauseDisposables, so profile updates only arrive between
        // onResume and onPause. Errors are logged and then swallowed by the empty error handler.
        salsaUserRepository.userSubject
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::updateProfileViews)
            .doOnError(MyProfileErrorLogger)
            .share()
            .subscribe({ }, { })
            .addTo(pauseDisposables)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitleRes(R.string.j3)

        (requireActivity() as BaseActivity).clearToolbarAction()

        // Starts the login activity. The profile updates on return because onResume subscribes
        // again.
        binding.actionButton.setOnClickListener {
            startActivity(Intent(requireContext(), AppAuthLoginActivity::class.java))
        }

        binding.itemList.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = MyProfileAdapter(myProfileItemRepository.getItems(), this@MyProfileFragment)
            // Dividers are inset 16dp at the start and not at all at the end.
            addItemDecoration(DividerDecoration2(requireContext(), paddingStart = Dimension.Dp2(16f), paddingEnd = Dimension.Zero))
        }

        with(binding.confirmButton) {
            setOnClickListener {
                // The token is cleared at once, before the database clear is even subscribed.
                authStateManager.clearAccessToken()
                createLogoutCompletable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The activity is finished first, but the code below still uses it as
                        // context for the toast and for starting the shop.
                        requireActivity().finish()
                        Toast.makeText(
                            requireContext(),
                            R.string.D5,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        startActivity(ShopActivity.createIntent(requireContext()))
                    }
                    .addTo(viewDisposables)
            }
        }
    }

    // clears all local tables; errors are ignored so the logout always completes
    private fun createLogoutCompletable(): Completable {
        return Completable.fromCallable { salsaDb.clearAllTables() }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
    }

    private fun updateProfileViews(user: Resource<ApiUser>) {
        // Only a SuccessResource counts as logged in. Any other Resource state shows the login
        // layout and leaves the greeting text unchanged.
        val isLoggedIn = user is Resource.SuccessResource
        binding.constraintLayoutLogin.isVisible = !isLoggedIn
        binding.relativeLayoutProfile.isVisible = isLoggedIn
        if (user is Resource.SuccessResource) {
            binding.emptyText.text = getString(R.string.x, user.value.fullName)
        }
    }

    /**
     * Three known ids open the profile page or the unlink/delete page in a custom tab, or start
     * ZensaVikActivity. Any other id goes to findNavController().navigate. An
     * IllegalArgumentException from any branch, such as an id with no destination, is logged and
     * the tap does nothing.
     */
    fun handleMenuItem(@IdRes itemId: Int) {
        try {
            when (itemId) {
                at.upstream.salsa.R.id.B1 -> CustomTabsLauncher(requireActivity()).launchUrl(authConfig.profileUri.toString())
                at.upstream.salsa.R.id.D1 -> CustomTabsLauncher(requireActivity()).launchUrl(authConfig.unlinkDeleteUri.toString())
                at.upstream.salsa.R.id.C1 -> {
                    val context = requireContext()
                    context.startActivity(ZensaVikActivity.createIntent(context))
                }
                else -> findNavController().navigate(itemId)
            }
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "could not find fragment")
        }
    }

    /**
     * Logs user-stream errors at debug level before the empty subscriber drops them.
     */
    private object MyProfileErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Timber.d(error)
        }
    }
}
