/*
 * Deletes every run of whitespace, so " a  b " becomes "ab".
 */
package app.extensions

fun CharSequence.removeWhitespace(): CharSequence {
  return "\\s+".toRegex().replace(this, "")
}
