/*
 * Base fragment that holds a nullable view binding, which subclasses assign in onCreateView.
 * getBinding returns it, or throws IllegalStateException "Missing binding." while it is still
 * null.
 */
package com.zentero.mobile.connect.checkout.dialog.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import java.util.Optional;

public class CheckoutFragment<T extends ViewBinding> extends Fragment {

    @Nullable public T binding;

    @NonNull
    public T getBinding() {
        return Optional.ofNullable(binding).orElseThrow(CheckoutFragment::missingBindingException);
    }

    @NonNull
    public static IllegalStateException missingBindingException() {
        return new IllegalStateException("Missing binding.");
    }
}
