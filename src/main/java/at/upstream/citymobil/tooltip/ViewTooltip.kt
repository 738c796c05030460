/*
 * Binds one tooltip to its anchor view and tells its flow whenever the anchor becomes ready or
 * stops being ready, meaning attached, visible and laid out. Layout passes and attach changes
 * recheck this. show displays a balloon above the anchor with dismiss and next buttons. Next marks
 * the tooltip seen and lets the flow continue, while dismiss also hides all tooltips. The tooltip
 * is marked seen after 500 ms unless the balloon is dismissed first.
 */
package at.upstream.citymobil.tooltip

import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import at.upstream.citymobil.R
import com.skydoves.balloon.Balloon

internal class ViewTooltip(
    private val view: View,
    private val tooltip: TooltipData,
    private val flow: TooltipFlow,
    private val tooltipStorage: TooltipStorage
) : View.OnAttachStateChangeListener
{
    //region Fields

    private val markSeenRunnable = Runnable(::markSeen)
    private var showing = false
    // Holds the last readiness sent to the flow, so repeated layout passes report only changes.
    private var isReadyReported = false

    //endregion

    //region Callbacks
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateVisibility() }

    //endregion

    //region Tooltip

    fun shouldShow(): Boolean = !tooltipStorage.hideAllTooltips && !tooltipStorage.isTooltipSeen(tooltipId = tooltip.key)

    fun updateVisibility()
    {
        val isAnchorVisible = view.isAttachedToWindow && isVisible(view)
        notifyReadyState(isReady = isAnchorVisible)
    }

    fun getAnchorView(): View = view

    fun attach()
    {
        updateVisibility()
        // If the view is not yet attached, onViewAttachedToWindow registers the layout listener
        // instead.
        if (view.isAttachedToWindow) view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onViewAttachedToWindow(v: View)
    {
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        updateVisibility()
    }

    override fun onViewDetachedFromWindow(v: View)
    {
        view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        notifyReadyState(isReady = false)
    }

    fun isShowing(): Boolean = showing

    fun cancelPendingShow()
    {
        showing = false
        // Dropping the delayed markSeen means a balloon closed by an outside touch within 500 ms
        // is not marked seen.
        view.handler?.removeCallbacks(markSeenRunnable)
    }

    fun markSeenAndDismiss()
    {
        markSeen()
        tooltipStorage.hideAllTooltips = true
    }

    fun markSeen()
    {
        tooltipStorage.markTooltipSeen(tooltipId = tooltip.key)
    }

    fun createBalloon(): Balloon = Balloon.Builder(view.context)
        .setLayout(R.layout.balloon_add_contact_tooltip)
        .setOnBalloonDismissListener { cancelPendingShow() }
        .setDismissWhenTouchOutside(true)
        .build()
        .also { balloon ->
            (balloon.getContentView().findViewById<View>(R.id.tooltipText) as TextView).setText(tooltip.textResId)
            balloon.showAlignTop(view)
        }

    fun show(hasNext: Boolean, onNext: () -> Unit)
    {
        // A second call while the balloon is up does nothing. Here showing is reset by
        // cancelPendingShow, which the balloon's dismiss listener calls.
        if (showing) return
        showing = true

        view.handler.postDelayed(markSeenRunnable, 500)

        val balloon = createBalloon()

        val btnDismiss = balloon.getContentView().findViewById<View>(R.id.dismissButton) as TextView
        val btnNextPrev = balloon.getContentView().findViewById<View>(R.id.nextButton) as TextView

        val typedValue = TypedValue()
        view.context.theme.resolveAttribute(R.attr.tooltipDismiss, typedValue, true)
        btnDismiss.text = typedValue.string
        btnDismiss.setOnClickListener {
            markSeenAndDismiss()
            balloon.dismiss()
        }

        // The same TypedValue is reused, and the first button's label is read before this call
        // overwrites it.
        view.context.theme.resolveAttribute(if (hasNext) R.attr.tooltipNext else R.attr.tooltipPrevious, typedValue, true)
        btnNextPrev.text = typedValue.string
        btnNextPrev.setOnClickListener {
            markSeen()
            balloon.dismiss()
            // onNext runs after dismiss, so the flow continues with this tooltip already marked
            // seen.
            onNext()
        }
    }

    //endregion

    //region Internals

    private fun notifyReadyState(isReady: Boolean)
    {
        if (isReadyReported == isReady) return

        isReadyReported = isReady
        flow.onTooltipReadyChanged(viewId = tooltip.key, isReady = isReady, viewTooltip = this)
    }

    //endregion
}
