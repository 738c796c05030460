/*
 * A base activity that sets the layout's R.id.toolbar as the support action bar and lets
 * subclasses change the title, the title color, an optional image, the navigation icon and a
 * background tint through views inside that toolbar. Each toolbar helper first calls
 * getToolbarOrNull, which logs an error and returns null when the layout has no toolbar, so the
 * helper then does nothing. The toolbar is looked up once and the result is cached, so
 * setContentView must run before any helper. Three disposable containers are cleared in onPause,
 * onStop and onDestroy, each before the superclass call.
 */
package at.upstream.core.common.base

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import at.upstream.core.common.Analytics
import at.upstream.core.common.R
import at.upstream.core.common.hide
import at.upstream.core.common.show
import io.reactivex.rxjava3.disposables.CompositeDisposable
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Injected and lateinit, so calling trackEvent before injection throws
     * UninitializedPropertyAccessException.
     */
    @javax.inject.Inject lateinit var analytics: Analytics

    /**
     * clear() disposes every subscription added here but keeps the container usable, so the next
     * resume can add new subscriptions to it.
     */
    val pauseTasks = CompositeDisposable()
    protected val stopTasks = CompositeDisposable()
    val destroyTasks = CompositeDisposable()

    /**
     * lazy caches its first result, including null, so a call before setContentView leaves the
     * toolbar missing for the life of the activity.
     */
    private val toolbarLazy = lazy { findViewById<Toolbar>(R.id.toolbar) }

    /**
     * use to set tinted background image of the toolbar.
     *
     * @param color tint color to apply to the image.
     */
    fun setBackgroundTint(
        @ColorInt color: Int,
    ) {
        val toolbar = getToolbarOrNull() ?: return

        // Tinting only works when the toolbar background is a LayerDrawable with a layer whose id
        // is toolbar_background_tinted; in any other case image is null and the call does nothing.
        val image =
            (toolbar.background as? LayerDrawable)?.findDrawableByLayerId(R.id.toolbar_background_tinted)
        image?.let {
            val img = DrawableCompat.wrap(image)
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            DrawableCompat.setTint(img.mutate(), color)
        }
    }

    override fun setTitle(@StringRes titleId: Int) {
        super.setTitle(titleId)

        getToolbarOrNull() ?: return
        // Every layout with a toolbar is expected to contain toolbar_title; if it is missing, !!
        // throws. The description is cleared so that screen readers speak the new title and not
        // text left over from setTitleContentDescription.
        findViewById<TextView>(R.id.toolbar_title)!!.apply {
            setText(titleId)
            contentDescription = null
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        getToolbarOrNull() ?: return
        findViewById<TextView>(R.id.toolbar_title)!!.apply {
            text = title
            contentDescription = null
        }
    }

    /**
     * Only the toolbar title view is recolored; super is not called.
     */
    override fun setTitleColor(@ColorInt color: Int) {
        getToolbarOrNull() ?: return

        findViewById<TextView>(R.id.toolbar_title)!!.setTextColor(color)
    }

    fun setTitleContentDescription(contentDescription: CharSequence?) {
        getToolbarOrNull() ?: return

        // Set content description of the toolbar title.
        findViewById<TextView>(R.id.toolbar_title)!!.setContentDescription(contentDescription)
    }

    fun setToolbarImageRes(
        imageResource: Int,
        contentDescriptionId: Int?,
        onClickListener: android.view.View.OnClickListener?,
    ) {
        setToolbarImage(
            imageResource = imageResource,
            imageContentDescription = contentDescriptionId?.let {
                // The resource id is resolved to text here, and a null id stays null.
                getString(it)
            },
            onClickListener = onClickListener,
        )
    }

    fun setToolbarImage(
        imageResource: Int,
        imageContentDescription: String?,
        onClickListener: android.view.View.OnClickListener?,
    ) {
        getToolbarOrNull() ?: return

        findViewById<ImageView>(R.id.toolbar_image)!!
            .apply {
                setImageResource(imageResource)
                // With a null description, the focusable state and description from an earlier
                // call are kept.
                if (imageContentDescription != null) {
                    isFocusable = true
                    contentDescription = imageContentDescription
                }
                // The listener is always replaced, so passing null removes the previous one.
                setOnClickListener(onClickListener)
            }.show()
    }

    fun hideImage() {
        getToolbarOrNull() ?: return

        findViewById<ImageView>(R.id.toolbar_image)!!
            .apply {
                isFocusable = false
                // Undoes the state set by setToolbarImage, so the hidden image is neither
                // focusable nor announced.
                contentDescription = ""
                setOnClickListener(null)
            }.hide()
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
        // getToolbar is used instead of getToolbarOrNull, so layouts without a toolbar do not log
        // an error here.
        getToolbar()?.apply {
            setSupportActionBar(this)
            // The title shows in toolbar_title (setTitle), not a second time as the action bar's own.
            supportActionBar?.setDisplayShowTitleEnabled(false)
            setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        }
    }

    fun setNavigationIcon(
        navigationIconRes: Int? = null,
        navigationContentDescription: String? = null,
        back: (() -> Unit)? = null,
    ) {
        val toolbar = getToolbarOrNull() ?: return

        if (navigationIconRes != null) {
            val contentDescription =
                navigationContentDescription ?: getString(R.string.navigation_content_description)
            toolbar.apply {
                setNavigationIcon(navigationIconRes)
                // The tag records the current icon resource id and is reset to "" when the icon is
                // removed.
                tag = navigationIconRes
                setNavigationContentDescription(contentDescription)
                setNavigationOnClickListener {
                    // When back is set, invoke() returns Unit, which is not null, so the fallback
                    // is skipped; when back is null, the click goes to the back dispatcher.
                    back?.invoke() ?: onBackPressedDispatcher.onBackPressed()
                }
            }
        } else {
            // The icon is replaced with a transparent one and hidden, and its description and
            // click listener are removed.
            toolbar.setNavigationIcon(android.R.color.transparent)
            toolbar.navigationIcon?.setVisible(false, false)
            toolbar.apply {
                tag = ""
                setNavigationContentDescription(null)
                setNavigationOnClickListener(null)
            }
        }
    }

    /**
     * Provide default navigation metadata and behavior
     */
    fun setDefaultNavigation() {
        val toolbar = getToolbarOrNull() ?: return

        setNavigationIcon(
            navigationIconRes = R.drawable.ic_navigation_back_arrow,
            navigationContentDescription = resources.getString(R.string.navigation_default_content_description),
        )
        // The click listener is set to the back dispatcher again after setNavigationIcon,
        // regardless of what that call set.
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    override fun onDestroy() {
        // Subscriptions are disposed before the activity itself is torn down.
        destroyTasks.clear()
        super.onDestroy()
    }

    override fun onPause() {
        pauseTasks.clear()
        super.onPause()
    }

    override fun onStop() {
        stopTasks.clear()
        super.onStop()
    }

    /**
     * Hides the toolbar.
     *
     */
    fun hideToolbar() {
        val toolbar = getToolbarOrNull() ?: return
        toolbar.visibility = View.GONE
    }

    fun trackEvent(name: String) {
        analytics.trackScreen(name, this.javaClass.simpleName)
    }

    fun getToolbar(): Toolbar? = toolbarLazy.value

    /**
     * Like getToolbar, but it logs when the layout lacks the toolbar include.
     */
    fun getToolbarOrNull(): Toolbar? =
        getToolbar() ?: run {
            Timber.e("must use `include_toolbar` in your layout to use this method")
            null
        }
}
