package at.upstream.citymobil.feature.favorites;

public interface FavoritesActivityInjector {
    /**
     * Hilt_FavoritesActivity casts generatedComponent() to this type and calls it at most once per instance.
     */
    void inject(FavoritesActivity activity);
}
