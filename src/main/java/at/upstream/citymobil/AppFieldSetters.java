/*
 * Static helpers that hand dependencies to an existing App by plain field assignment, one field
 * per setter, replacing any earlier value. They neither check for null nor set Hilt_App's injected
 * flag, so calling them does not stop injectIfNecessary from running its inject call later.
 */
package at.upstream.citymobil;

import androidx.hilt.work.HiltWorkerFactory;

import at.upstream.citymobil.api.TermsPreferences;
import at.upstream.citymobil.common.ActivityLifecycleLogger;
import at.upstream.core.common.Analytics;

import session.SessionStore;

/**
 * Each setter writes an App field directly, so those fields cannot be private.
 */
public final class AppFieldSetters {
  public static void setAnalytics(App app, Analytics analytics) {
    app.analytics = analytics;
  }

  public static void setSessionStore(App app, SessionStore sessionStore) {
    app.sessionStore = sessionStore;
  }

  public static void setLifecycleLogger(App app,
      ActivityLifecycleLogger lifecycleLogger) {
    app.lifecycleLogger = lifecycleLogger;
  }

  public static void setTermsPreferences(App app, TermsPreferences termsPreferences) {
    app.termsPreferences = termsPreferences;
  }

  public static void setWorkerFactory(App app, HiltWorkerFactory workerFactory) {
    app.workerFactory = workerFactory;
  }
}
