/*
 * Contract for filling a LinesFragment's injectable members in a single call.
 */
package app.lines.injection;

import at.upstream.citymobil.feature.lines.LinesFragment;

public interface LinesFragmentMembersInjector {

    void injectMembers( LinesFragment instance );
}
