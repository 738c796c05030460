/*
 * Static setters that each write one dependency straight into the matching SplashActivity field,
 * with no checks, so a null argument leaves that field null. The BeamApi instance goes into the
 * field named navigator.
 */
package at.upstream.citymobil.feature.splash;

import at.upstream.citymobil.api.TermsPreferences;
import at.upstream.citymobil.repository.TermsRepository;

import api.BeamApi;

import com.squareup.moshi.Moshi;

public final class SplashActivityMembersInjector {

    public static void injectTermsPreferences(SplashActivity instance, TermsPreferences termsPreferences) {
        instance.termsPreferences = termsPreferences;
    }

    public static void injectTermsRepository(SplashActivity instance, TermsRepository termsRepository) {
        instance.termsRepository = termsRepository;
    }

    public static void injectNavigator(SplashActivity instance, BeamApi navigator) {
        instance.navigator = navigator;
    }

    public static void injectMoshi(SplashActivity instance, Moshi moshi) {
        instance.moshi = moshi;
    }
}
