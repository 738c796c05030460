package delegate

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property that reads and writes the text of [textView]. */
class TextViewDelegate(private val textView: TextView) : ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = textView.text?.toString()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        textView.text = value
    }
}

/** A property that reads and writes the drawable of [imageView]. */
class ImageViewDelegate(private val imageView: ImageView) : ReadWriteProperty<Any?, Drawable?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Drawable? = imageView.drawable

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Drawable?) {
        imageView.setImageDrawable(value)
    }
}

/** A property that tells whether [view] is visible; false takes it out of the layout (GONE). */
class ViewVisibilityDelegate(private val view: View) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = view.visibility == View.VISIBLE

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        view.visibility = if (value) View.VISIBLE else View.GONE
    }
}
