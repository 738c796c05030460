/*
 * Shows a non-cancelable, indeterminate spinner dialog over an activity, and records whether it is
 * visible and when it appeared so that dismiss can keep it on screen for a minimum time. The
 * public flags are read only in onCreate, which the platform runs when the dialog is first shown,
 * so they must be set before the first show call. onCreate picks the layout, the optional image
 * and the spinner tint from these flags, the SDK config and the activity.
 */
package app.text;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nsoftware.ipworks3ds.sdk.R;

public class LoadingDialog extends ProgressDialog {

    public final Activity activity;
    public long showStartMillis;
    /**
     * Set by show and cleared by dismiss, so repeated show calls while visible do nothing.
     */
    public boolean showing;

    /**
     * Milliseconds the dialog must stay up after show; zero or less means dismiss does not wait.
     */
    public int minDisplayMillis = 0;
    public boolean dimBackground = true;
    public boolean customLayout = false;
    public boolean keepBackground = false;
    public boolean enabled = true;
    public String imageName = null;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.showing = false;
        this.activity = activity;

        this.setCancelable(false);
        this.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.setIndeterminate(true);
    }

    @Override
    public void show()
    {
        if (this.enabled == false) return;
        // Returning here keeps the original start time, so a repeated show does not extend the
        // minimum display time.
        if (this.showing == true) return;

        this.showing = true;
        this.showStartMillis = System.currentTimeMillis();
        super.show();
    }

    @Override
    public void dismiss()
    {
        if (this.enabled == false) return;

        this.showing = false;
        try {
            // while there is a minimum display time, wait out the rest of it
            if (this.minDisplayMillis > 0) {
                // Polls in 200 ms steps on the calling thread. For example, with a minimum of 1000
                // dismissed 300 ms after show, the checks fall at about 300, 500, 700, 900 and
                // 1100 ms, so the dialog closes near 1100 ms. An interrupt ends the wait early.
                while (true) {
                    if (System.currentTimeMillis() - this.showStartMillis >= this.minDisplayMillis)
                        break;
                    Thread.sleep(200);
                }
            }
        }
        catch (InterruptedException e) { }

        // With the start time reset to zero, a later dismiss without a new show skips the wait,
        // because the elapsed time then exceeds any minimum.
        this.showStartMillis = 0;

        try {
            // Skips closing the window once its activity is destroyed; any other failure from
            // super.dismiss is logged, not thrown.
            if (this.activity.isDestroyed()) return;
            super.dismiss();
        }
        catch (Exception ex) {
            IpWorksSdk.instance.logDebug(StringCodec.decode("", 539, 35, 19) + ex.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setGravity(Gravity.CENTER);

        if (this.dimBackground == false)
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if (this.customLayout == false) {
            setContentView(R.layout.d);
        }
        else {
            setContentView(R.layout.c);
            ConstraintLayout layout = this.getWindow().findViewById(
                    R.id.z);

            if (this.keepBackground == false)
                layout.setBackgroundColor(Color.TRANSPARENT);

            int imgId = 0;
            if (this.imageName != null) {
                // Builds the resource name from a decoded prefix and the lowercased image name,
                // then resolves it in the app package when the SDK has an application context.
                String resName = StringCodec.decode("", 517, 14, 2) + this.imageName.toLowerCase();
                Context context = IpWorksSdk.instance.appContext;
                if (context != null)
                    imgId = context.getResources().getIdentifier(resName, StringCodec.decode("", 531, 8, 40), context.getPackageName());
            }

            ImageView img = this.getWindow().findViewById(R.id.g);
            // getIdentifier returns 0 when nothing matches, so an unset or unresolved name removes
            // the image view instead of leaving it empty.
            if (imgId > 0)
                img.setImageResource(imgId);
            else
                layout.removeView(img);
        }

        ProgressBar progress = findViewById(R.id.q);
        if (progress != null) {
            // Set the tint, by order of priority:
            // - loadingColor
            // - color extra of the activity's intent
            // - activity theme

            int color = 0;

            // loadingColor
            Integer configColor = StringCodec.parseColor(IpWorksSdk.instance.config.loadingColor);
            // A null result from parseColor falls through to the theme and the intent.
            if (configColor != null) {
                color = configColor;
            } else {
                // activity theme
                TypedArray a = activity.obtainStyledAttributes(new TypedValue().data, new int[]{R.attr.b});
                // Keeps 0 if the theme does not define the attribute.
                color = a.getColor(0, color);
                a.recycle();

                // intent extra, overrides the theme color
                Intent intent = activity.getIntent();
                if (intent != null) {
                    // When the extra is absent the theme color stays.
                    color = intent.getIntExtra(StringCodec.decode("", 578, 12, 29), color);
                }
            }

            progress.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }
}
