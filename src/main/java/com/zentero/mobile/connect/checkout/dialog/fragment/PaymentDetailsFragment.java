/*
 * Shared helpers for payment detail screens built on a view binding. Subclasses call setupHeader,
 * setupPayButton, loadLogo and setFocusHelper while wiring their views. The header and pay button
 * forward clicks to the SearchViewModel (cancel or submit) or to the activity's back press. Field
 * errors, helper text and visibility target the enclosing TextInputLayout when one is found two
 * parents up, and fall back to the view itself otherwise.
 */
package com.zentero.mobile.connect.checkout.dialog.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.checkout.dialog.ImageLoader;
import com.zentero.mobile.connect.checkout.dialog.view.CheckoutButton;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.Optional;

import app.checkout.binding.ButtonBarBinding;
import app.checkout.binding.ProgressLayoutBinding;

import sc.SearchViewModel;

public abstract class PaymentDetailsFragment<T extends ViewBinding> extends CheckoutFragment<T> {

    /**
     * Helper text appears only while the field has focus. If the layout has no EditText, no
     * listener is set.
     */
    public void setFocusHelper(@NonNull TextInputLayout textInputLayout,
                               @NonNull String text) {
        final EditText editText = textInputLayout.getEditText();

        if (editText == null) {
            return;
        }

        editText.setOnFocusChangeListener((view, hasFocus) -> updateHelperText(
                textInputLayout, text, view, hasFocus
        ));
    }

    /**
     * An error set on the TextInputLayout shows below the field. Without a layout, the EditText's
     * own error popup is used.
     */
    public void setFieldError(@NonNull EditText editText, @Nullable String error) {
        final TextInputLayout textInputLayout = findTextInputLayout(editText);

        if (textInputLayout != null) {
            textInputLayout.setError(error);
        } else {
            editText.setError(error);
        }
    }

    public void setViewVisibility(@NonNull View view, int visibility) {
        // Toggling the whole layout hides or shows the hint and helper text together with the
        // field.
        final View targetView = Optional.ofNullable(findTextInputLayout(view))
                .map(v -> (View) v).orElse(view);

        targetView.setVisibility(visibility);
    }

    public void loadLogo(@NonNull ProgressLayoutBinding logoProgressBar,
                         @NonNull String brand) {
        // When no bitmap is returned for the brand, the logo layout is left as it was.
        Optional.ofNullable(loadImage(brand))
                .ifPresent(image -> showLogo(logoProgressBar, image));
    }

    public static void updateHelperText(TextInputLayout textInputLayout,
                                        String helperText,
                                        View view,
                                        boolean hasFocus) {
        // While an error is shown, focus changes leave the helper text untouched, so the error
        // message is not replaced.
        if (textInputLayout.getError() != null) {
            return;
        }

        if (hasFocus) {
            textInputLayout.setHelperText(helperText);
        } else {
            textInputLayout.setHelperText(null);
        }
    }

    public static void showLogo(ProgressLayoutBinding logoProgressBar, Bitmap image) {
        logoProgressBar.getRoot().setVisibility(View.VISIBLE);
        logoProgressBar.progressBar.setVisibility(View.GONE);
        logoProgressBar.logoImage.setImageBitmap(image);
    }

    public void setupHeader(@NonNull SearchViewModel viewModel,
                            @NonNull ButtonBarBinding layout) {
        // The back button is either hidden or wired to the activity's back press. The close button
        // always cancels through the view model.
        if (viewModel.shouldHideBackButton()) {
            layout.backButton.setVisibility(View.GONE);
        } else {
            layout.backButton.setVisibility(View.VISIBLE);
            layout.backButton.setOnClickListener(this::handleBackClick);
        }

        layout.titleText.setText(R.string.J0);
        layout.closeButton.setOnClickListener(
                view -> handleCancelClick(viewModel, view)
        );
    }

    public static void handleCancelClick(SearchViewModel viewModel, View view) {
        viewModel.cancel();
    }

    private void handleBackClick(View view) {
        requireActivity().onBackPressed();
    }

    public void setupPayButton(@NonNull SearchViewModel viewModel,
                               @NonNull CheckoutButton payBtn) {
        String payText;

        // Label choice: an alternative action uses one fixed string. With the total shown and a
        // currency present, the formatted amount is used. A null currency, or a hidden total,
        // falls back to the default pay string.
        if (viewModel.isAlternativeAction()) {
            payText = getString(R.string.z0);
        } else if (viewModel.getSettings().isTotalAmountShown()) {
            payText = Optional.ofNullable(viewModel.getTransaction().getCurrency())
                    .map(currencyCode -> formatOrderAmount(viewModel, currencyCode))
                    .orElse(getString(R.string.v0));
        } else {
            payText = getString(R.string.v0);
        }

        payBtn.setText(payText);
        payBtn.setOnClickListener(view -> onPayClick(viewModel, view));
    }

    public final String formatOrderAmount(SearchViewModel viewModel,
                                          String currencyCode) {
        return formatAmount(viewModel.getTransaction().getAmount(), currencyCode);
    }

    public final void onPayClick(SearchViewModel viewModel, View v) {
        // The keyboard is hidden before submitting so it does not cover what follows.
        hideKeyboard();
        viewModel.submit();
    }

    private void hideKeyboard() {
        final FragmentActivity activity = requireActivity();
        final View view = activity.getCurrentFocus();

        // Nothing happens when no view has focus. Otherwise the keyboard is hidden for that view's
        // window and the focus is cleared.
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    @NonNull
    public final String formatAmount(double amount, @NonNull String currencyCode) {
        // Uses currency formatting for the default locale. The currency comes from the ISO code,
        // and Currency.getInstance throws IllegalArgumentException for an unknown code. Fraction
        // digits are capped at two, so 12.5 in "EUR" prints as 12.50 with the euro sign. The
        // result is then inserted into a string resource template.
        final NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());

        final Currency currency = Currency.getInstance(currencyCode);
        format.setCurrency(currency);
        format.setMaximumFractionDigits(2);
        format.format(amount);

        return String.format(getString(R.string.w0), format.format(amount));
    }

    @Nullable
    public final Bitmap loadImage(@NonNull String name) {
        // requireContext throws IllegalStateException if the fragment is not attached.
        return ImageLoader.getInstance(requireContext()).getBitmap(name);
    }

    @Nullable
    public final TextInputLayout findTextInputLayout(@NonNull View v) {
        // A TextInputLayout wraps its EditText in an inner frame, so the grandparent is checked.
        // The result is null if a parent is missing or the grandparent is of another type.
        final ViewParent possibleTextInputLayout = Optional.ofNullable(v.getParent())
                .map(ViewParent::getParent).orElse(null);
        return (possibleTextInputLayout instanceof TextInputLayout)
                ? (TextInputLayout) possibleTextInputLayout : null;
    }
}
