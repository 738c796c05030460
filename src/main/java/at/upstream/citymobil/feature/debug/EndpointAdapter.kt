package at.upstream.citymobil.feature.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import at.upstream.citymobil.di.HttpModule

/**
 * The endpoint choices of one api in the debug screen's drop-down. The list is never filtered by
 * the typed text: every option stays offered.
 */
class EndpointAdapter(val api: HttpModule.ApiName) : BaseAdapter(), Filterable {

    var options: List<Option> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * One endpoint: its URL and a short tag (DEFAULT, DEV, OWN, ...). An own option's URL is the
     * one the user typed.
     */
    class Option(var url: String, val tag: String, val isOwn: Boolean = false) {
        override fun toString(): String = "$tag: $url"
    }

    override fun getCount(): Int = options.size

    override fun getItem(position: Int): Option = options[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_dropdown_item_1line, parent, false)
        (view as TextView).text = getItem(position).toString()
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply {
                values = options
                count = options.size
            }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            notifyDataSetChanged()
        }

        override fun convertResultToString(resultValue: Any?): CharSequence = resultValue.toString()
    }
}
