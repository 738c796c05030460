/*
 * Base fragment that offers four disposable containers, each cleared at a matching lifecycle
 * callback, so subclasses choose how long a subscription lives by where they add it. It also wires
 * the announcement bar. The bar's views are taken from one of two bindings and passed to an
 * AnnouncementObserver subscribed to the view model's subject. Both lifecycle hooks also hide the
 * keyboard.
 */
package at.upstream.salsa.base

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import at.upstream.salsa.features.shop.ShopViewModel
import at.upstream.salsa.util.hideKeyboard
import app.ui.binding.PagerLayoutBinding
import app.ui.binding.TabbedFragmentBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

open class BaseFragment : Fragment() {
    /**
     * clear() disposes what it holds but keeps the container usable, so subscriptions added after
     * the next onResume still work; the same holds for the three below.
     */
    val pauseDisposables = CompositeDisposable()
    val stopDisposables = CompositeDisposable()
    val viewDisposables = CompositeDisposable()
    val destroyDisposables = CompositeDisposable()

    /**
     * The shop binding wins: the tickets binding is read only when the shop binding or its tabBar
     * is null. With neither present, every view is null and only the maintenance-mode launch still
     * has an effect.
     */
    fun observeCurrentAnnouncement(
        shopViewModel: ShopViewModel,
        salsaFragmentShopBinding: TabbedFragmentBinding? = null,
        salsaFragmentTicketsBinding: PagerLayoutBinding? = null,
    ) {
        var tabBarBinding: LinearLayout? = null
        var iconView: ImageView? = null
        var textView: TextView? = null
        var firstButton: Button? = null
        var secondButton: Button? = null
        // apply returns its receiver, so the run block runs only when the shop bar is absent.
        salsaFragmentShopBinding?.tabBar?.apply {
            tabBarBinding = this.root
            iconView = this.iconView
            textView = this.titleText
            firstButton = this.firstButton
            secondButton = this.secondButton
        } ?: run {
            salsaFragmentTicketsBinding?.pagerButtonBar?.apply {
                tabBarBinding = this.root
                iconView = this.iconView
                textView = this.titleText
                firstButton = this.firstButton
                secondButton = this.secondButton
            }
        }
        // the view model publishes the current announcement into its subject
        shopViewModel.fetchAnnouncement()
        // The subscription lives in viewDisposables and ends in onDestroyView. Delivery on the
        // main thread is needed because the observer touches views.
        viewDisposables.add(
            shopViewModel.getAnnouncementSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AnnouncementObserver(
                    tabBarBinding,
                    iconView,
                    textView,
                    firstButton,
                    secondButton,
                    shopViewModel,
                    this
                ))
        )
    }

    fun setTitleRes(@StringRes title: Int) {
        activity?.setTitle(title)
    }

    fun setTitle(title: String) {
        activity?.title = title
    }

    /**
     * Subscriptions are disposed before the superclass tears the fragment down.
     */
    override fun onDestroy() {
        destroyDisposables.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        pauseDisposables.clear()
        requireView().hideKeyboard()
        super.onPause()
    }

    override fun onStop() {
        view?.let { it.hideKeyboard() }
        stopDisposables.clear()
        super.onStop()
    }
}
