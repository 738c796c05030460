/*
 * Shows the checkout's payment methods in up to three lists (highlighted, a grouped grid, and the
 * rest), along with a header holding a cancel button and an optional formatted amount.
 * onSessionUpdated drives each refresh: it sets the header, shows the amount when the config
 * allows it, then calls showPaymentMethods. That method splits the session's methods with stream
 * filters and builds one adapter per non-empty section. Every adapter built is kept in mAdapters,
 * which is registered with PaymentAdapterRegistry in onStart and unregistered in onStop, so the
 * registry follows the fragment's started period.
 */
package com.zentero.mobile.connect.checkout.dialog.fragment.paymentmethodselection;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.checkout.dialog.AmountFormatter;
import com.zentero.mobile.connect.checkout.dialog.PaymentAdapterRegistry;
import com.zentero.mobile.connect.checkout.dialog.fragment.CheckoutFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import app.checkout.binding.PaymentMethodSelectionBinding;

import pc.BasePaymentMethodAdapter;
import pc.GroupedPaymentMethodAdapter;
import pc.PaymentMethodAdapter;
import pc.HighlightedPaymentMethodAdapter;

import rc.PaymentMethodLayout;
import rc.PaymentMethod;

import zc.PaymentMethodSelectionListener;
import zc.CheckoutSession;

public class PaymentMethodSelectionFragment extends CheckoutFragment<PaymentMethodSelectionBinding>
                                            implements PaymentMethodSelectionListener
{
    /**
     * Holds the adapters from the most recent showPaymentMethods call; the lifecycle callbacks and
     * each rebuild walk this list to register or unregister them.
     */
    @NonNull
    public final List<BasePaymentMethodAdapter<?>> mAdapters = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        PaymentMethodSelectionBinding binding = PaymentMethodSelectionBinding.inflate(inflater, container, false);
        mBinding = binding;
        return binding.getRoot();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Adapters built by a session update that arrived before the fragment started are
        // registered here, and only from this point on.
        registerAdapters();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Mirrors onStart, so registry entries exist only while the fragment is started.
        unregisterAdapters();
    }

    @Override
    public void onSessionUpdated(@NonNull CheckoutSession checkoutSession)
    {
        setupHeader(checkoutSession);

        // The amount appears only when the config enables it and the currency is non-null;
        // otherwise amountLayout keeps whatever visibility the layout gives it.
        if (checkoutSession.getConfig().isAmountVisible())
        {
            String amountCurrency = checkoutSession.getAmount().getCurrency();
            Optional.ofNullable(amountCurrency)
                    .ifPresent(s -> showAmountFromSession(checkoutSession, s));
        }

        showPaymentMethods(checkoutSession);
    }

    /**
     * Static so the header listener can capture just the session; the clicked view is not used.
     */
    public static void onCancelClicked(@NonNull CheckoutSession session, @NonNull View view)
    {
        session.cancel();
    }

    public final void setupHeader(@NonNull CheckoutSession session)
    {
        getBinding().headerBinding.title.setText(R.string.payment_method_selection_title);
        // Each update replaces the listener, so cancel acts on the session from the latest update.
        getBinding().headerBinding.cancelButton.setOnClickListener(v -> onCancelClicked(session, v));
    }

    public final void showAmountFromSession(CheckoutSession session, String currency)
    {
        double value = session.getAmount().getValue();
        showAmount(value, currency);
    }

    public final void showAmount(double amount, @NonNull String currency)
    {
        getBinding().amountLayout.setVisibility(View.VISIBLE);
        getBinding().amountText.setText(AmountFormatter.format(amount, currency));
    }

    public final void showPaymentMethods(@NonNull CheckoutSession configuration)
    {
        // Fetch all available payment methods from the session configuration
        PaymentMethod[] allPaymentMethods = configuration.getPaymentMethods();
        boolean groupedVisible = false;
        boolean highlightedVisible = false;

        // Adapters from an earlier build are dropped before the sections are rebuilt
        boolean started = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        // Old adapters are unregistered only while started, because outside onStart–onStop they
        // were never registered or were already unregistered in onStop.
        if (started)
        {
            unregisterAdapters();
        }
        // Must follow the unregister step; clearing first would leave the old adapters in the
        // registry with nothing to remove them.
        mAdapters.clear();

        // Show highlighted items
        PaymentMethod[] highlightedMethodArray = filterHighlighted(allPaymentMethods);
        if (highlightedMethodArray.length > 0)
        {
            highlightedVisible = true;
            addHighlightedAdapter(highlightedMethodArray, configuration);
        }

        // If the layout is grouped, show the grouped items
        final PaymentMethodLayout layout = configuration.getConfig().getLayout();
        // Example with A (highlighted and grouped), B (grouped) and C (plain): in GROUPED layout,
        // highlighted gets [A], grouped gets [B] and remaining gets [C] with a title; in any other
        // layout, highlighted gets [A] and remaining gets [B, C].
        if (layout == PaymentMethodLayout.GROUPED)
        {
            PaymentMethod[] groupedMethodArray = filterGroupable(allPaymentMethods);
            if (groupedMethodArray.length > 0)
            {
                groupedVisible = true;
                addGroupedAdapter(groupedMethodArray, configuration);
            }
        }

        // Show all other items
        PaymentMethod[] remainingMethodArray = filterRemaining(
            allPaymentMethods,
            groupedVisible
        );
        if (remainingMethodArray.length > 0)
        {
            // Show title only when another section is visible
            boolean showTitle = highlightedVisible || groupedVisible;
            // With only this section present, the list appears without a heading.
            addPaymentMethodsAdapter(remainingMethodArray, configuration, showTitle);
        }

        if (started)
        {
            // Registers the newly built set, matching the unregister done above.
            registerAdapters();
        }
    }

    public final void addHighlightedAdapter(
        @NonNull PaymentMethod[] paymentMethods,
        @NonNull CheckoutSession configuration)
    {
        // Always show a title for highlighted items
        getBinding().highlightedTitle.setVisibility(View.VISIBLE);
        getBinding().highlightedTitle.setAllCaps(true);

        // Selecting an item in any of the three adapters reports it to the session through
        // onPaymentMethodSelected.
        HighlightedPaymentMethodAdapter adapter = new HighlightedPaymentMethodAdapter(
            paymentMethods,
            configuration::onPaymentMethodSelected
        );
        getBinding().highlightedRecycler.setAdapter(adapter);
        mAdapters.add(adapter);
    }

    public final void addPaymentMethodsAdapter(
        @NonNull PaymentMethod[] paymentMethods,
        @NonNull CheckoutSession configuration,
        boolean showTitle)
    {
        if (showTitle)
        {
            getBinding().remainingTitle.setVisibility(View.VISIBLE);
            getBinding().remainingTitle.setAllCaps(true);
        }

        PaymentMethodAdapter adapter = new PaymentMethodAdapter(
            paymentMethods,
            configuration::onPaymentMethodSelected
        );
        getBinding().remainingRecycler.setAdapter(adapter);
        mAdapters.add(adapter);
    }

    public final void addGroupedAdapter(
        @NonNull PaymentMethod[] paymentMethods,
        @NonNull CheckoutSession configuration)
    {
        // The span count is computed at build time from the current screen width, so each rebuild
        // picks up the current width.
        GridLayoutManager manager = new GridLayoutManager(
            requireContext(),
            calculateColumnCount()
        );

        // Always show a title for grouped items
        getBinding().groupedTitle.setVisibility(View.VISIBLE);
        getBinding().groupedTitle.setAllCaps(true);

        GroupedPaymentMethodAdapter adapter = new GroupedPaymentMethodAdapter(
            paymentMethods,
            configuration::onPaymentMethodSelected
        );
        getBinding().groupedRecycler.setLayoutManager(manager);
        getBinding().groupedRecycler.setAdapter(adapter);
        mAdapters.add(adapter);
    }

    public final int calculateColumnCount()
    {
        // Columns are the screen width divided by the column-width dimension, rounded down: for
        // example, 1080 px / 320 px = 3.375, which gives 3 columns.
        Resources resources = requireContext().getResources();
        int widthPixels = requireContext().getResources().getDisplayMetrics().widthPixels;
        // getDimension returns pixels as a float; the cast truncates it before the integer
        // division below.
        int columnWidth = (int) resources.getDimension(R.dimen.grouped_payment_method_width);
        // As many columns as fit into the screen width
        return widthPixels / columnWidth;
    }

    @NonNull
    public final PaymentMethod[] filterHighlighted(@NonNull PaymentMethod[] allPaymentMethods)
    {
        return Stream.of(allPaymentMethods)
                     .filter(PaymentMethod::isHighlighted)
                     .toArray(PaymentMethod[]::new);
    }

    @NonNull
    public final PaymentMethod[] filterGroupable(@NonNull PaymentMethod[] allPaymentMethods)
    {
        return Stream.of(allPaymentMethods)
                     .filter(PaymentMethodSelectionFragment::isGroupableItem)
                     .toArray(PaymentMethod[]::new);
    }

    /**
     * Highlighted takes priority, so an item that is both highlighted and grouped appears only in
     * the highlighted section.
     */
    public static boolean isGroupableItem(PaymentMethod item)
    {
        // An item is grouped only when not highlighted
        return !item.isHighlighted() && item.isGrouped();
    }

    @NonNull
    public final PaymentMethod[] filterRemaining(
        @NonNull PaymentMethod[] allPaymentMethods,
        boolean groupedVisible
    )
    {
        // The grouped exclusion applies only when the grouped section was built; in non-grouped
        // layouts, grouped items drop into the remaining list, so each non-highlighted item still
        // appears once.
        Predicate<? super PaymentMethod> hasNotBeenShownBefore = groupedVisible
            ? PaymentMethodSelectionFragment::isNotGrouped
            : PaymentMethodSelectionFragment::acceptAll;

        // Highlighted items are always removed here, since the highlighted section already shows
        // them whenever any exist.
        return Stream.of(allPaymentMethods)
                     .filter(PaymentMethodSelectionFragment::isNotHighlighted)
                     .filter(hasNotBeenShownBefore)
                     .toArray(PaymentMethod[]::new);
    }

    public static boolean isNotGrouped(PaymentMethod item)
    {
        return !item.isGrouped();
    }

    public static boolean isNotHighlighted(PaymentMethod item)
    {
        return !item.isHighlighted();
    }

    /**
     * Used in place of a null predicate so the stream chain keeps the same shape in both cases.
     */
    public static boolean acceptAll(PaymentMethod item)
    {
        // Accept all items, used as a predicate when no filtering is needed
        return true;
    }

    private void registerAdapters()
    {
        // The registry is looked up from the fragment's context for each adapter; requireContext
        // means this runs only while the fragment is attached.
        for (BasePaymentMethodAdapter<?> mAdapter : mAdapters)
        {
            PaymentAdapterRegistry.getRegistry(requireContext())
                .register(mAdapter);
        }
    }

    private void unregisterAdapters()
    {
        for (BasePaymentMethodAdapter<?> mAdapter : mAdapters)
        {
            PaymentAdapterRegistry.getRegistry(requireContext())
                .unregister(mAdapter);
        }
    }
}
