/*
 * Shows the intro dialog, whose dismissal reports a finished startup step to the activity, and
 * marks the tutorial as shown at display time, not dismissal.
 */
package at.upstream.citymobil.feature.home

import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.feature.intro.IntroDialog

internal fun HomeActivity.showIntroDialog() {
    IntroDialog().apply {
        setDismissCallback(HomeActivityIntroDismissListener(this@showIntroDialog))
        
        show(supportFragmentManager, "")
    }
    
    PreferenceHelper.putValue("tutorial_shown", true)
}
