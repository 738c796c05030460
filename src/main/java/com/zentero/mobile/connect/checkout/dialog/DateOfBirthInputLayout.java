package com.zentero.mobile.connect.checkout.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentero.mobile.connect.R;

import java.util.Date;

/**
 * Input layout for entering a date of birth.
 */
public class DateOfBirthInputLayout extends InputLayout {

    /**
     * Set in every constructor, so it is never null after construction; getDateOfBirth reads from
     * it.
     */
    public DateOfBirthWatcher birthDateWatcher;

    public DateOfBirthInputLayout(@NonNull Context context) {
        super(context);
        // All four constructors end in setupViews, so every inflation path gets the watcher,
        // filter and input type.
        setupViews();
    }

    public DateOfBirthInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public DateOfBirthInputLayout(@NonNull Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    public DateOfBirthInputLayout(@NonNull Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews();
    }

    /**
     * Initializes the views and sets up the date watcher.
     */
    private void setupViews() {
        birthDateWatcher = new DateOfBirthWatcher();
        getEditText().addTextChangedListener(birthDateWatcher);
        // setFilters replaces any earlier filters, leaving only the length cap from the integer
        // resource.
        getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.i))
        });
        // A date keyboard is requested with suggestions off.
        getEditText().setInputType(
                android.text.InputType.TYPE_CLASS_DATETIME |
                android.text.InputType.TYPE_DATETIME_VARIATION_DATE |
                android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        );
    }

    /**
     * Gets the date of birth entered by the user.
     *
     * @return the date of birth, or null if not yet set or invalid
     */
    @Nullable
    public Date getDateOfBirth() {
        // Null until the watcher holds a date.
        return birthDateWatcher.getDate();
    }

    /**
     * Sets the date of birth input validator.
     */
    public void setInputValidator() {
        setInputValidator(InputValidators.dateOfBirth());
    }
}
