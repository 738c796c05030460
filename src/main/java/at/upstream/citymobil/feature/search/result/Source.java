/*
 * Names where a search result came from and ranks each source through getSortOrder. With
 * generateAdapter set to false, Moshi reads and writes these constants by their names through its
 * built-in enum handling.
 */
package at.upstream.citymobil.feature.search.result;

import com.squareup.moshi.JsonClass;

import kotlin.NoWhenBranchMatchedException;

@JsonClass(generateAdapter = false)
public enum Source {

    API,

    CONTACTS,

    FAVORITES,

    HISTORY,

    OFFER_LOCATION;

    /**
     * Rank of this source, from 0 (favorites) to 4 (offer locations).
     */
    public final int getSortOrder() {
        switch (this) {
            case FAVORITES: {
                return 0;
            }
            case HISTORY: {
                return 1;
            }
            case CONTACTS: {
                return 2;
            }
            case API: {
                return 3;
            }
            case OFFER_LOCATION: {
                return 4;
            }
            // This branch cannot be reached with the five constants above. Adding a constant
            // without its own case makes the method throw.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }
}
