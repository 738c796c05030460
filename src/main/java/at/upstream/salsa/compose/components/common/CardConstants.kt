/*
 * Declares an empty singleton object with no members, so it holds no constants.
 */
package at.upstream.salsa.compose.components.common

object CardConstants
