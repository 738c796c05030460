/*
 * Stand-in for androidx.databinding:databinding-adapters' TextViewBindingAdapter (served in no version here):
 * android:text, set only when it differs, so the cursor and listeners stay put.
 */
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public final class TextViewBindingAdapter {

    private TextViewBindingAdapter() {
    }

    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) return;
        if (text != null && TextUtils.equals(text, old)) return;
        view.setText(text);
    }
}
