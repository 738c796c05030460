/*
 * Keeps brand detection state in a ViewModel so it outlives configuration changes of the card
 * form. loadBrands queries the brands service once per BIN and caches the result. detectBrands
 * matches the number locally through the brand repository. Both paths publish through
 * brandsLiveData with postValue, so the asynchronous fetch callback can deliver results as well.
 */
package com.zentero.mobile.connect.checkout.uicomponent.card;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zentero.mobile.connect.provider.BrandsProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import model.BrandRepository;

import settings.CheckoutSettings;

import brandinfo.BrandsResponse;

public class CardViewModel extends ViewModel {

    @NonNull
    public final MutableLiveData<Set<String>> brandsLiveData;

    /**
     * Maps each BIN to its detected brands. An empty set is stored while a request is in flight,
     * and it stays in place if the response is null, so that BIN is never fetched again.
     */
    @NonNull
    public final HashMap<String, Set<String>> brandsByBin;

    @NonNull
    public final BrandsProvider brandsProvider;

    @NonNull
    public final CheckoutSettings settings;

    @NonNull
    public final BrandRepository brandRepository;

    public CardViewModel(@NonNull Context context,
                         @NonNull CheckoutSettings settings,
                         @NonNull BrandRepository brandRepository) {
        this.brandsLiveData = new MutableLiveData<>();
        this.brandsByBin = new HashMap<>();
        this.settings = settings;
        this.brandRepository = brandRepository;
        this.brandsProvider = new BrandsProvider(context, settings.getBaseUrl());
    }

    /**
     * A null response posts an empty set without caching anything. A successful response becomes a
     * LinkedHashSet that keeps the repository's order, which onBrandsChanged uses when it picks
     * the first brand.
     */
    public final void updateBrands(@NonNull String bin, @Nullable BrandsResponse brandsResponse) {
        Set<String> detectedBrands;
        if (brandsResponse != null) {
            String[] brands = brandRepository.toBrandSet(brandsResponse.getBrands());
            detectedBrands = new LinkedHashSet<>(Arrays.asList(brands));
            brandsByBin.put(bin, detectedBrands);
        } else {
            detectedBrands = Collections.emptySet();
        }
        brandsLiveData.postValue(detectedBrands);
    }

    public void loadBrands(@NonNull String bin) {
        // A cached set is posted only when it differs from the current value, which avoids
        // triggering a brand switch again for the same BIN.
        if (brandsByBin.containsKey(bin)) {
            Set<String> brands = brandsByBin.get(bin);
            if (brands != null && !brands.equals(brandsLiveData.getValue())) {
                brandsLiveData.postValue(brandsByBin.get(bin));
            }
            return;
        }
        // The placeholder is stored before the request starts. A second call with the same BIN in
        // the meantime then hits the cache branch instead of starting a duplicate fetch.
        brandsByBin.put(bin, Collections.<String>emptySet());
        brandsProvider.fetchBrands(
                settings.getCheckoutId(),
                bin,
                (brandsResponse, error) -> updateBrands(bin, brandsResponse)
        );
    }

    public void detectBrands(@NonNull String cardNumber) {
        Set<String> detectedBrands = brandRepository.detect(cardNumber);
        // Like the cached path, this only posts when the detected set changes, so identical
        // detections on each keystroke do not notify observers.
        if (!detectedBrands.equals(brandsLiveData.getValue())) {
            brandsLiveData.postValue(detectedBrands);
        }
    }

    @NonNull
    public MutableLiveData<Set<String>> getBrands() {
        return brandsLiveData;
    }

    /**
     * This factory is needed because CardViewModel takes constructor arguments. create ignores
     * modelClass and casts unchecked, so it only works when CardViewModel is the requested class.
     */
    public static class CardViewModelFactory implements ViewModelProvider.Factory {
        @NonNull
        public final Context context;

        @NonNull
        public final CheckoutSettings settings;

        @NonNull
        public final BrandRepository brandRepository;

        public CardViewModelFactory(@NonNull Context context,
                                    @NonNull CheckoutSettings settings,
                                    @NonNull BrandRepository brandRepository) {
            this.context = context;
            this.settings = settings;
            this.brandRepository = brandRepository;
        }

        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new CardViewModel(context, settings, brandRepository);
        }
    }
}
