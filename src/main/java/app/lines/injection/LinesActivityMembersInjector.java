/*
 * Contract for filling every injectable member of a given LinesActivity in one call.
 */
package app.lines.injection;

import at.upstream.citymobil.feature.lines.LinesActivity;

public interface LinesActivityMembersInjector {

    void injectMembers(LinesActivity instance);
}
