/*
 * Activity that shows a list of choices as rows and reports the tapped one. The launching intent
 * carries parallel lists of ids, titles and icon resources, plus the selected id and a size flag.
 * onCreate inflates one row per id. A tap on a row, its icon or a close button goes through
 * selectItem, which hands the id to the UiRepository and finishes without a transition animation.
 */
package at.upstream.citymobil.common.ui.contextMenu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import at.upstream.citymobil.App
import at.wienerlinien.wienmobillab.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.base.core.common.setVisible
import app.base.core.repository.UiRepository
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

class ContextOptionsActivity : AppCompatActivity() {

    @Inject lateinit var uiRepository : UiRepository

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).injector().activityComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_context_options)

        // Without extras there is nothing to show, so the activity closes at once.
        val extras = intent?.extras ?: run {
            finish()
            return
        }

        val ids = extras.getStringArrayList(EXTRA_ITEM_IDS)
        val titles = extras.getStringArrayList(EXTRA_TITLES)
        val icons = extras.getIntegerArrayList(EXTRA_ICON_IDS)
        val selectedId = extras.getString(EXTRA_SELECTED_ID)
        val isSmallButtons = extras.getBoolean(EXTRA_IS_SMALL_BUTTONS)

        // Rows follow the id list, and titles and icons are matched by index with getOrNull. For
        // example, three ids with two titles gives a third row with no title, and a missing icon
        // entry leaves that row's icon unset.
        ids?.forEachIndexed { index, id ->
            val contextOptionLayout = LayoutInflater.from(this).inflate(
                    if (isSmallButtons) R.layout.item_context_option_small else R.layout.item_context_option_big,
                    null
            )
            val title = contextOptionLayout.findViewById<TextView>(at.upstream.citymobil.R.id.tvTitle)
            title.text = titles?.getOrNull(index)
            icons?.getOrNull(index)?.let { imageResId ->
                contextOptionLayout.findViewById<FloatingActionButton>(at.upstream.citymobil.R.id.fabIcon).setImageResource(imageResId)
            }

            contextOptionLayout.setOnClickListener(ItemClickListener(id, isSmallButtons, titles, icons, selectedId, this))
            contextOptionLayout.findViewById<FloatingActionButton>(at.upstream.citymobil.R.id.fabIcon).setOnClickListener(ButtonClickListener(id, isSmallButtons, titles, icons, selectedId, this))
            // Marks the row whose id equals selectedId so its selected state can be styled; with a
            // null selectedId no row is marked.
            contextOptionLayout.isSelected = (id == selectedId)

            (findCachedView(at.upstream.citymobil.R.id.llContextOptions) as LinearLayout).addView(contextOptionLayout)
        }

        ((findCachedView(at.upstream.citymobil.R.id.ivCloseSmall) as FloatingActionButton))
            .setVisible(isSmallButtons)
        ((findCachedView(at.upstream.citymobil.R.id.ivCloseBig) as FloatingActionButton))
            .setVisible(!isSmallButtons)

        ((findCachedView(at.upstream.citymobil.R.id.ivCloseSmall) as FloatingActionButton)).setOnClickListener { selectItem(CLOSE_ID) }
        ((findCachedView(at.upstream.citymobil.R.id.ivCloseBig) as FloatingActionButton)).setOnClickListener { selectItem(CLOSE_ID) }
    }

    /**
     * This is the shared exit for rows, icons and both close buttons, which pass CLOSE_ID. Only
     * the close button matching the row size is visible.
     */
    fun selectItem(id: String) {
        uiRepository.selectContextOption(id)
        finish()
    }

    companion object {
        private const val EXTRA_ITEM_IDS = "extra_item_ids"
        private const val EXTRA_TITLES = "extra_titles"
        private const val EXTRA_ICON_IDS = "extra_icon_ids"
        private const val EXTRA_SELECTED_ID = "extra_selected_id"
        private const val EXTRA_IS_SMALL_BUTTONS = "extra_is_small_buttons"
        private const val CLOSE_ID = "close"

        fun createIntent(ctx: Context, itemIds: List<String>, titles: List<String>, iconIds: List<Int>, isSmallButtons: Boolean, selectedId: String?): Intent {
            return Intent(ctx, ContextOptionsActivity::class.java).apply {
                putStringArrayListExtra(EXTRA_ITEM_IDS, ArrayList(itemIds))
                putStringArrayListExtra(EXTRA_TITLES, ArrayList(titles))
                putIntegerArrayListExtra(EXTRA_ICON_IDS, ArrayList(iconIds))
                putExtra(EXTRA_SELECTED_ID, selectedId)
                putExtra(EXTRA_IS_SMALL_BUTTONS, isSmallButtons)
            }
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks views up once and caches them by id. A null result is cached too but counts as a miss,
     * so it is searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
