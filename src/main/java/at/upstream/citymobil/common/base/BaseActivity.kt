/*
 * Gives activities an optional included toolbar that becomes the support action bar, plus helpers
 * for its title, tint, navigation icon and one action icon. All helpers go through getToolbarView,
 * so they do nothing when the layout has no toolbar. The toolbar is looked up lazily, and the lazy
 * keeps its first result, so read it only after setContentView has inflated the layout. Three
 * CompositeDisposables are cleared in onPause, onStop and onDestroy, which ends subscriptions
 * added to each at that step.
 */
package at.upstream.citymobil.common.base

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import at.upstream.core.common.hide
import at.upstream.core.common.show
import app.core.common.viewmodel.ViewModelFactory
import at.upstream.citymobil.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Cleared rather than disposed, so the same container can take new subscriptions after the
     * activity resumes.
     */
    val onPauseDisposables = CompositeDisposable()
    val onStopDisposables = CompositeDisposable()
    val onDestroyDisposables = CompositeDisposable()

    /**
     * Must be assigned before it is first read, or the lateinit access throws.
     */
    lateinit var viewModelFactory: ViewModelFactory

    // Null when the layout does not include the toolbar
    private val toolbarLazy: Lazy<Toolbar?> = lazy {
        findViewById<Toolbar?>(R.id.toolbar)
    }

    val toolbar: Toolbar? by toolbarLazy

    fun setToolbarTitleDescription(contentDescription: CharSequence?) {
        // Requires a toolbar_title view inside the toolbar, because the !! throws without it.
        getToolbarView()?.let { it.findViewById<TextView>(R.id.toolbar_title)!!.contentDescription = contentDescription }
    }

    fun setToolbarActionIcon(imageResource: Int,
                             contentDescriptionId: Int?,
                             onClickListener: View.OnClickListener?) {
        // A null resource id passes a null description, which keeps the action icon's previous
        // description.
        setToolbarActionIconWithDescription(imageResource, contentDescriptionId?.let { getString(it) }, onClickListener)
    }

    fun setToolbarActionIconWithDescription(imageResource: Int,
                                            contentDescription: String?,
                                            onClickListener: View.OnClickListener?) {
        getToolbarView()?.apply {
            findViewById<ImageView>(R.id.ivToolbarAction)!!.setImageResource(imageResource)

            // Only a given description makes the icon focusable. With null, the earlier
            // focusability and description stay as they were.
            if (contentDescription != null) {
                findViewById<ImageView>(R.id.ivToolbarAction).apply {
                    isFocusable = true
                    this!!.contentDescription = contentDescription
                }
            }

            findViewById<ImageView>(R.id.ivToolbarAction)!!.setOnClickListener(onClickListener)
            // clearToolbarAction reverses this by hiding the icon and removing its listener.
            findViewById<ImageView>(R.id.ivToolbarAction)!!.show()
        }
    }

    fun setToolbarTint(@ColorInt color: Int) {
        // Tints only when the background is a LayerDrawable with a toolbar_layer_primary layer,
        // and otherwise does nothing. mutate keeps the tint from reaching other drawables that
        // share the same state.
        getToolbarView()?.apply {
            (background as? LayerDrawable)?.findDrawableByLayerId(R.id.toolbar_layer_primary)?.let { background ->
                val wrappedBackground = DrawableCompat.wrap(background).mutate()
                DrawableCompat.setTint(wrappedBackground, (color))
            }
        }
    }

    override fun onDestroy() {
        onDestroyDisposables.clear()
        super.onDestroy()
    }

    override fun onPause() {
        onPauseDisposables.clear()
        super.onPause()
    }

    override fun onStop() {
        onStopDisposables.clear()
        super.onStop()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)

        // The first read of toolbar here fills the lazy, which is why this runs after
        // super.setContentView.
        toolbar.let {
            if (it == null) return@let

            setSupportActionBar(it)
            it.setNavigationOnClickListener { onBackPressed() }

            // The clear icon of the toolbar search empties the search field
            it.findViewById<Toolbar>(R.id.toolbar)!!.findViewById<LinearLayout>(R.id.ll_toolbar_search)!!.findViewById<ImageView>(R.id.iv_toolbar_search_clear)!!.setOnClickListener(ToolbarSearchClearListener(it))
        }
    }

    /**
     * Logs a warning and returns null when the layout has no toolbar. This turns every helper that
     * calls it into a no-op.
     */
    fun getToolbarView(): Toolbar? {
        toolbar?.let { return it }
        Timber.w("must use `include_toolbar` in your layout to use this method")
        return null
    }

    /**
     * The icon image is left as it was. Only focus, description, listener and visibility are
     * reset.
     */
    fun clearToolbarAction() {
        getToolbarView()?.apply {
            findViewById<ImageView>(R.id.ivToolbarAction).apply {
                isFocusable = false
                contentDescription = ""
            }

            findViewById<ImageView>(R.id.ivToolbarAction)!!.setOnClickListener(null)
            findViewById<ImageView>(R.id.ivToolbarAction)!!.hide()
        }
    }

    /**
     * A handler's invoke returns Unit, which is non-null, so onBackPressed runs only when handler
     * is null. The icon resource id is kept in tag, and the description defaults to the menu
     * label.
     */
    fun setNavigationIcon(navigationRes: Int? = null, contentDescription: String? = null, handler: (() -> Unit)? = null) {
        getToolbarView()?.apply {
            if (navigationRes != null) {
                setNavigationIcon(navigationRes)
                tag = navigationRes
                this.contentDescription = contentDescription ?: getString(R.string.accessibility_label_menu)

                setNavigationOnClickListener { handler?.invoke() ?: onBackPressed() }
            } else {
                // Without a resource, a transparent color is set as the icon and then hidden. The
                // tag, description and click listener are emptied.
                setNavigationIcon(R.color.transparent)
                navigationIcon?.setVisible(false, false)

                tag = ""
                this.contentDescription = ""
                setNavigationOnClickListener(null)
            }
        }
    }

    override fun setTitleColor(@ColorInt color: Int) {
        getToolbarView()?.let { it.findViewById<TextView>(R.id.toolbar_title)!!.setTextColor(color) }
    }

    override fun setTitle(title: CharSequence?) {
        // Clearing the description lets accessibility services read the title text itself.
        super.setTitle(title)
        getToolbarView()?.apply {
            findViewById<TextView>(R.id.toolbar_title)?.text = title
            findViewById<TextView>(R.id.toolbar_title)?.contentDescription = null
        }
    }

    override fun setTitle(@StringRes resId: Int) {
        super.setTitle(resId)
        // Reads toolbar directly, so unlike the CharSequence overload it logs no warning when the
        // toolbar is missing.
        toolbar?.apply {
            findViewById<TextView>(R.id.toolbar_title)?.setText(resId)
            findViewById<TextView>(R.id.toolbar_title)?.contentDescription = null
        }
    }

    fun hideToolbar() {
        getToolbarView()?.visibility = View.GONE
    }
}
