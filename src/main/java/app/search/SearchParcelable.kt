/*
 * Marker interface joining search data types under the Parcelable contract.
 */
package app.search

import android.os.Parcelable

interface SearchParcelable: Parcelable
