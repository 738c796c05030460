/*
 * Each invocation inflates a new SearchScreenBinding with the activity's layout inflater, serving
 * as a lazy binding factory.
 */
package at.upstream.search

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.bindings.SearchScreenBinding
import kotlin.jvm.functions.Function0

class BaseSearchActivityBindingFactory(private val activity: AppCompatActivity) : Function0<ViewBinding> {
    override fun invoke(): ViewBinding {
        return SearchScreenBinding.inflate(activity.layoutInflater)
    }
}
