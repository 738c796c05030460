/*
 * Binds the main content screen. Its FrameLayout root holds three material buttons and a plain
 * button, two labels, two icons, three linear containers, two recycler views and two scroll views.
 * It also holds three included sub-layouts: two text rows sharing LinearTextBinding, and a footer.
 * inflate builds the tree from main_content and passes it to bind. bind resolves eighteen children
 * by id in a fixed order, wraps the included ones in their own bindings, and throws a
 * NullPointerException naming the first id it cannot find. Only a fully resolved tree yields a
 * binding, and its final fields then stay fixed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class MainContentBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final MaterialButton firstMaterialButton;

    @NonNull
    public final MaterialButton secondMaterialButton;

    /**
     * A plain Button among three MaterialButton fields; each field type must match the widget in
     * the layout.
     */
    @NonNull
    public final Button button;

    @NonNull
    public final MaterialButton thirdMaterialButton;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    /**
     * firstTextRow and secondTextRow are separate instances of one binding type, each bound to a
     * different included view.
     */
    @NonNull
    public final LinearTextBinding firstTextRow;

    @NonNull
    public final LinearTextBinding secondTextRow;

    /**
     * Wraps the included footer layout; its own children are reached through this binding.
     */
    @NonNull
    public final FooterBinding footer;

    @NonNull
    public final LinearLayout firstContainer;

    @NonNull
    public final LinearLayout secondContainer;

    @NonNull
    public final LinearLayout thirdContainer;

    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final RecyclerView secondList;

    @NonNull
    public final NestedScrollView firstScroll;

    @NonNull
    public final NestedScrollView secondScroll;

    /**
     * Stores nineteen references as given with no null checks; bind is the path that ensures each
     * is non-null.
     */
    public MainContentBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton firstMaterialButton,
            @NonNull MaterialButton secondMaterialButton, @NonNull Button button, @NonNull MaterialButton thirdMaterialButton,
            @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull ImageView firstIcon,
            @NonNull ImageView secondIcon,
            @NonNull LinearTextBinding firstTextRow,
            @NonNull LinearTextBinding secondTextRow,
            @NonNull FooterBinding footer,
            @NonNull LinearLayout firstContainer, @NonNull LinearLayout secondContainer,
            @NonNull LinearLayout thirdContainer, @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
            @NonNull NestedScrollView firstScroll,
            @NonNull NestedScrollView secondScroll) {
        this.rootView = rootView;
        this.firstMaterialButton = firstMaterialButton;
        this.secondMaterialButton = secondMaterialButton;
        this.button = button;
        this.thirdMaterialButton = thirdMaterialButton;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstTextRow = firstTextRow;
        this.secondTextRow = secondTextRow;
        this.footer = footer;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.thirdContainer = thirdContainer;
        this.firstList = firstList;
        this.secondList = secondList;
        this.firstScroll = firstScroll;
        this.secondScroll = secondScroll;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // Passing false lets parent supply layout params without attaching. The returned view is
        // then the layout root, which is what bind expects.
        View root = inflater.inflate(at.upstream.salsa.R.layout.main_content, parent, false);

        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static MainContentBinding bind(@NonNull View rootView) {

        // The labeled block is the single failure exit. Any break jumps to the throw with id still
        // set to the lookup that found nothing.
        int id;
        missingId: {
            id = at.upstream.salsa.R.id.main_first_material_button;
            MaterialButton firstMaterialButton = ViewBindings.findChildViewById(rootView, id);
            if (firstMaterialButton == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_second_material_button;
            MaterialButton secondMaterialButton = ViewBindings.findChildViewById(rootView, id);
            if (secondMaterialButton == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_button;
            // findChildViewById is generic, so the view is cast to the declared local type. A
            // widget of an unrelated class under this id throws ClassCastException rather than the
            // missing-id error.
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_third_material_button;
            MaterialButton thirdMaterialButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdMaterialButton == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_first_label;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_second_label;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_first_icon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_second_icon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_first_text_row;
            View firstTextRowView = ViewBindings.findChildViewById(rootView, id);
            // The nested bind runs only when the included view is found. Otherwise the ternary
            // yields null and the check below reports main_first_text_row.
            LinearTextBinding firstTextRow = firstTextRowView == null ? null : LinearTextBinding.bind(firstTextRowView);
            if (firstTextRow == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_second_text_row;
            View secondTextRowView = ViewBindings.findChildViewById(rootView, id);
            LinearTextBinding secondTextRow = secondTextRowView == null ? null : LinearTextBinding.bind(secondTextRowView);
            if (secondTextRow == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_footer;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            // The footer include follows the same pattern: lookup, nested bind on a found view,
            // then the null check.
            FooterBinding footer = footerView == null ? null : FooterBinding.bind(footerView);
            if (footer == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_first_container;
            LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstContainer == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_second_container;
            LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondContainer == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_third_container;
            LinearLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
            if (thirdContainer == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_first_list;
            RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_second_list;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            // The scroll views are resolved last, so a missing one is reported only when every
            // earlier id exists.
            id = at.upstream.salsa.R.id.main_first_scroll;
            NestedScrollView firstScroll = ViewBindings.findChildViewById(rootView, id);
            if (firstScroll == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.main_second_scroll;
            NestedScrollView secondScroll = ViewBindings.findChildViewById(rootView, id);
            if (secondScroll == null) {
                break missingId;
            }

            // The root is cast only after all eighteen lookups succeed; a root of another type
            // throws ClassCastException here.
            return new MainContentBinding((FrameLayout) rootView, firstMaterialButton, secondMaterialButton, button,
                thirdMaterialButton, firstLabel, secondLabel, firstIcon, secondIcon, firstTextRow, secondTextRow,
                footer, firstContainer, secondContainer, thirdContainer, firstList, secondList, firstScroll,
                secondScroll);
        }
        // For example, if main_footer is absent, id still holds its value and the message ends
        // with that view's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
