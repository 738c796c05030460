package at.upstream.salsa.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import at.upstream.salsa.resources.R
import com.google.android.material.textfield.TextInputLayout

/**
 * Null arguments keep the current margin. Only RelativeLayout and LinearLayout params are changed;
 * any other params are ignored.
 */
fun View.setMargins(
  left: Int? = null,
  top: Int? = null,
  right: Int? = null,
  bottom: Int? = null
) {
  if (layoutParams is RelativeLayout.LayoutParams) {
    val params = layoutParams as RelativeLayout.LayoutParams
    params.setMargins(
      left ?: params.leftMargin,
      top ?: params.topMargin,
      right ?: params.rightMargin,
      bottom ?: params.bottomMargin
    )
    // Reassigning layoutParams makes the view request a new layout with the updated margins.
    layoutParams = params
  } else if (layoutParams is LinearLayout.LayoutParams) {
    val params = layoutParams as LinearLayout.LayoutParams
    params.setMargins(
      left ?: params.leftMargin,
      top ?: params.topMargin,
      right ?: params.rightMargin,
      bottom ?: params.bottomMargin
    )
    layoutParams = params
  }
}

/**
 * Decodes a Base64 encoded bitmap string to a [Bitmap] image.
 *
 * @param base64Image Base64 encoded bitmap as string.
 * @return Transformed [Bitmap] image.
 */
fun decodeBase64Bitmap(base64Image: String): Bitmap {
  // Throws IllegalArgumentException on malformed Base64 input.
  val decodedString = Base64.decode(base64Image, Base64.DEFAULT)
  return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
}

fun Float.dpToPixelsFloat(): Float {
  return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      this,
      Resources.getSystem().displayMetrics
  )
}

/**
 * Truncates toward zero, e.g. 1 dp at density 2.75 gives 2 px. Uses the system display metrics,
 * not this context's resources.
 */
fun Int.dpToPixels(): Int {
  return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      this.toFloat(),
      Resources.getSystem().displayMetrics
  ).toInt()
}

/**
 * Multiplies by density and truncates, e.g. 10 at density 1.5 gives 15.
 */
fun Int.px(): Int {
  return (this * Resources.getSystem().displayMetrics.density).toInt()
}

fun createFilePickerIntent(fileType: String = "application/pdf"): Intent {
  return Intent(Intent.ACTION_GET_CONTENT).apply {
    type = fileType
    // Limits the picker to content that can be opened as a stream.
    addCategory(Intent.CATEGORY_OPENABLE)
  }
}

fun View.setGone() {
  visibility = View.GONE
}

/**
 * Hides the keyboard of the application on the device.
 */
fun View.hideKeyboard() {
  val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
  imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Inflates the given layout resource into this [ViewGroup] using a [LayoutInflater].
 *
 * @param layoutRes Resource id of the layout that needs to be inflated.
 * @return View corresponding to the passed layout [layoutRes].
 */
fun ViewGroup.inflateLayout(@LayoutRes layoutRes: Int): View {
  return LayoutInflater
    .from(context)
    .inflate(layoutRes, this, false)
}

fun View.setInvisible() {
  visibility = View.INVISIBLE
}

/**
 * Checks if [EditText] is empty. If that is the case, an error is shown at the [TextInputLayout]
 * argument.
 *
 * @param til [TextInputLayout] to which error should be applied.
 * @param error Custom error [Text] to show on the [TextInputLayout]. Setting it to `null` will
 *   display the default error message.
 * @return `True` if [EditText] is empty, `False` otherwise.
 */
fun EditText.showErrorIfEmpty(til: TextInputLayout, error: Text? = null): Boolean {
  // Whitespace-only input counts as empty.
  val isEmpty = text.isBlank()

  if (isEmpty) {
    val errorText = error ?: Text.Res(R.string.w1)
    val errorMsg = errorText.resolve(context)

    // An identical message is left in place without being reset.
    if (til.error == errorMsg) return true

    til.error = null
    til.error = errorMsg
  } else {
    til.error = null
  }

  return isEmpty
}

/**
 * Checks if [TextInputLayout] is valid. If not, an error is displayed.
 *
 * @param valid Boolean to indicate if [TextInputLayout] is valid or not.
 * @param error Custom error [Text] to show. Setting it to `null` will display the default error
 *   message.
 */
fun TextInputLayout.setValidationError(valid: Boolean, error: Text? = null) {
  if (valid) {
    this.error = null
    return
  }

  val errorText = error ?: Text.Res(R.string.j1)
  val msg = errorText.resolve(context)

  // An identical message is left in place without being reset.
  if (this.error == msg) return

  this.error = null
  this.error = msg
}

/**
 * Sets the tint color for the widget's background drawable.
 *
 * @param colorRes The reference ID of the color.
 */
fun TextView.setBackgroundTintColor(@ColorRes colorRes: Int) {
  // Throws if the view has no background drawable.
  background.setTint(context.getColor(colorRes))
}

fun View.setVisible() {
  visibility = View.VISIBLE
}

/**
 * Sets [TextView] to be visible if it contains text or to be gone if it is empty.
 */
fun TextView.updateVisibilityByText() {
  // Whitespace-only text counts as empty and hides the view.
  if (text.isNotBlank()) {
    setVisible()
  } else {
    setGone()
  }
}

/**
 * Uses INVISIBLE rather than GONE, so the view keeps its space in the layout.
 */
fun View.setVisibleOrInvisible(visible: Boolean) {
  if (visible) {
    setVisible()
  } else {
    setInvisible()
  }
}
