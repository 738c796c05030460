/*
 * Hosts the shop and cart tabs in a child fragment container, with the chosen tab held in the
 * activity-scoped view model's tabSubject. Tab clicks write to the view model through setTab.
 * onResume subscribes to tabSubject, keeps the TabLayout selection in sync and swaps the child
 * fragment in showTab, reusing a fragment tagged with the tab's name. onViewCreated also drives
 * the activity toolbar action, showing a toggle for the view model's flag only on the shop tab
 * when text is not large.
 */
package at.upstream.salsa.features.shop

import at.upstream.salsa.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import at.upstream.salsa.base.BaseActivity
import app.ui.binding.TabbedFragmentBinding as SalsaFragmentShopBinding
import at.upstream.salsa.features.shop.cart.ShopCartFragment
import at.upstream.salsa.features.shop.shop.ShopShopFragment
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ShopTab
import at.upstream.salsa.util.hideKeyboard
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject

@AndroidEntryPoint(ViewBindingFragment::class)
class ShopFragment : Hilt_ShopFragment<SalsaFragmentShopBinding>() {

    @Inject
    lateinit var ticketRepository: SalsaTicketRepository

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentShopBinding
        get() = SalsaFragmentShopBinding::inflate

    /**
     * Scoped to the hosting activity, so the chosen tab outlives this fragment's view.
     */
    private val viewModel: ShopViewModel by activityViewModels()

    override fun onResume() {
        super.onResume()
        val binding = binding
        requireView().hideKeyboard()

        // Each resume makes a new subscription, so the first value seen after resuming runs
        // showTab again; showTab then returns early if that tab's fragment is already shown.
        pauseDisposables += viewModel
            .tabSubject
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe { tab ->
                when (tab) {
                    // Selecting a tab that is not already selected fires onTabSelected and so
                    // setTab with the same tab; distinctUntilChanged drops that value if it comes
                    // back.
                    ShopTab.Shop -> binding.tabLayout.getTabAt(0)?.select()
                    ShopTab.Cart -> binding.tabLayout.getTabAt(1)?.select()
                }
                showTab(tab)
            }
    }

    override fun onStart() {
        super.onStart()
        setTitleRes(R.string.k3)
    }

    private fun showTab(tab: ShopTab) {
        // A new fragment is built and its data refreshed on every call, even when the early return
        // below keeps the fragment already shown.
        val fragment = when (tab) {
            ShopTab.Shop -> {
                viewModel.reloadGroupedConfigurators()
                ShopShopFragment()
            }
            ShopTab.Cart -> {
                ticketRepository.refreshCart()
                ShopCartFragment()
            }
        }

        // Runs pending transactions so findFragmentById sees the last committed fragment;
        // otherwise a quick second switch could detach the wrong one or add a duplicate.
        childFragmentManager.executePendingTransactions()
        val current = childFragmentManager.findFragmentById(binding.fragmentContainer.id)

        // Classes are compared rather than instances, since the fragment built above is always
        // new.
        if (current?.javaClass == fragment.javaClass) {
            return
        }
        // A detached fragment keeps its tag ("Shop" or "Cart"), so switching back reattaches that
        // instance and its state instead of adding the new one.
        var fragmentFound = childFragmentManager.findFragmentByTag(tab.name)
        if (fragmentFound == null) {
            childFragmentManager.beginTransaction().apply {
                if (current != null) {
                    detach(current)
                }
                add(binding.fragmentContainer.id, fragment, tab.name)
                commit()
            }
        } else {
            childFragmentManager.beginTransaction().apply {
                if (current != null) {
                    detach(current)
                }
                attach(fragmentFound)
                commit()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Selecting tab 1 before the listener is added moves the UI to the cart without calling
        // setTab.
        if (viewModel.tabSubject.value == ShopTab.Cart) {
            binding.tabLayout.getTabAt(1)?.select()
        }

        // Positions 0 and 1 must match the mapping used in onResume.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> viewModel.setTab(ShopTab.Shop)
                    1 -> viewModel.setTab(ShopTab.Cart)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // The same listener handles the toolbar image click and is passed to each setToolbarAction
        // call.
        val toolbarActionOnClickListener = View.OnClickListener { viewModel.toggleFlag() }
        (requireActivity() as BaseActivity).salsaActivityBaseBinding.image.setOnClickListener(toolbarActionOnClickListener)

        val listToggleObserver = Observer<Boolean> { isImageViewSelected ->
            val activity = requireActivity() as BaseActivity

            // Swaps the icon and text pair to match the flag's current value.
            if (isImageViewSelected) {
                activity.setToolbarAction(
                    R.drawable.t,
                    R.string.r,
                    toolbarActionOnClickListener
                )
            } else {
                activity.setToolbarAction(
                    R.drawable.J,
                    R.string.w,
                    toolbarActionOnClickListener
                )
            }
        }
        // The toolbar toggle is only shown on the shop tab and without large fonts
        viewDisposables += Observables
            .combineLatest(LargeTextChecker(requireContext()).isLargeFont(), viewModel.tabSubject)
            .doOnDispose { viewModel.getFlag().removeObserver(listToggleObserver) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (isLargeFont, currentTab) ->
                if (!isLargeFont && currentTab == ShopTab.Shop) {
                    // observeForever is not tied to the lifecycle, so the observer is removed in
                    // the other branch and in doOnDispose; LiveData ignores a second registration
                    // of the same observer.
                    viewModel.getFlag().observeForever(listToggleObserver)
                } else {
                    (requireActivity() as BaseActivity).clearToolbarAction()
                    // Reached on the cart tab or with large text, so the toggle is cleared and the
                    // flag stops updating the toolbar.
                    viewModel.getFlag().removeObserver(listToggleObserver)
                }
            }

        observeCurrentAnnouncement(viewModel, binding)
    }
}
