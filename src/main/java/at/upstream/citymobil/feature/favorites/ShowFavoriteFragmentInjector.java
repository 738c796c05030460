package at.upstream.citymobil.feature.favorites;

public interface ShowFavoriteFragmentInjector {
    /**
     * Hilt_ShowFavoriteFragment casts generatedComponent() to this type and calls it at most once per instance.
     */
    void inject(ShowFavoriteFragment fragment);
}
