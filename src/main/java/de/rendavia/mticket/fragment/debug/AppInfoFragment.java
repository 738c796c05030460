/*
 * Builds a multi-line text report about the running app and shows it on screen. The report covers
 * version and build strings, backend settings, the device identifier, the server time offset, the
 * last manifest sync, a generated payment id and the active locales. onCreateView builds the text
 * once and keeps it in mInfoText, and the share button sends that same stored text, so the report
 * is not rebuilt between display and sharing. onStop removes this fragment from ListenerManager
 * before the base class stops.
 */
package de.rendavia.mticket.fragment.debug;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import de.rendavia.mticket.BaseFragment2;
import de.rendavia.mticket.app.AppInfo;
import de.rendavia.mticket.backend.Backend;
import de.rendavia.mticket.backend.Backend2;
import de.rendavia.mticket.buyticket.payment.PaymentIdGenerator;
import de.rendavia.mticket.buyticket.payment.PaymentSession;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerTime;
import de.rendavia.mticket.device.DeviceIdentifier;
import de.rendavia.mticket.listener.ListenerManager;
import de.tickeos.mobile.android.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Displays information about what version the app is running.
 */
public class AppInfoFragment extends BaseFragment2 implements View.OnClickListener, ListenerManager.ChangeListener {

    private TextView mInfoView;
    private Button mShareButton;
    /**
     * Report text kept from onCreateView so that onClick shares exactly what is displayed; it is
     * null until the view has been created.
     */
    private String mInfoText;

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    /**
     * Assembles the report in a fixed order, with blank lines separating the version, backend,
     * time, payment and locale sections.
     */
    private String buildAppInfo() {
        StringBuilder sb = new StringBuilder();
        Backend backend = Backend2.getInstance();

        sb.append(AppInfo.getAppName(getActivity())).append(" ");
        sb.append("release").append(" ");
        sb.append(AppInfo.getVersion(getActivity())).append("\n");
        sb.append("Branch ").append(getActivity().getString(R.string.m3)).append("\n");
        sb.append("Revision ").append(getActivity().getString(R.string.t4))
                .append(" - ").append(getActivity().getString(R.string.w3))
                .append("\n");
        Date d;
        // Parses the build time resource; on a ParseException the date falls back to new Date(0),
        // so the report shows the epoch instead of failing.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault());
        try {
            d = inputFormat.parse(getActivity().getString(R.string.v3));
        } catch (ParseException e) {
            d = new Date(0);
            LogCat.e("AppInfoFragment", "onCreateView Date ParseException" + e.getMessage());
        }
        // The parsed build time is re-rendered with a medium date and a short time in the device's
        // default locale.
        sb.append(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(d)).append("\n");
        sb.append(getContext().getPackageName()).append("\n\n");

        sb.append(backend.getBaseUrl()).append("\n");
        sb.append(backend.getEnvironment()).append(" ").append(Backend.getBuildNumber()).append("\n\n");
        sb.append(Backend.getBuildBranch()).append(" ").append(Backend.getBuildTag()).append("\n");
        sb.append(Backend.getBuildFlavor()).append("\n");
        sb.append(DeviceIdentifier.get(getContext())).append("\n\n");
        sb.append("ServerTimeOffset: ");
        // The offset is split into days, hours, minutes and seconds of its absolute value, each
        // taken modulo the next larger unit. For example, -90061000 ms gives 1 day plus 3661000
        // ms, printed as "-01d:01h:01m:01s".
        long diff = ServerTime.getOffset(getContext());
        long diffAbs = Math.abs(diff);
        String offset =
                String.format(
                        Locale.GERMANY,
                        "%02dd:%02dh:%02dm:%02ds", // format
                        TimeUnit.MILLISECONDS.toDays(diffAbs), // days
                        TimeUnit.MILLISECONDS.toHours(diffAbs)
                                % TimeUnit.DAYS.toHours(1), // hours
                        TimeUnit.MILLISECONDS.toMinutes(diffAbs)
                                % TimeUnit.HOURS.toMinutes(1), // minutes
                        TimeUnit.MILLISECONDS.toSeconds(diffAbs)
                                % TimeUnit.MINUTES.toSeconds(1) // seconds
                        );
        // Only the absolute value was formatted above, so the sign is added back here from the
        // original offset.
        sb.append((diff > 0) ? "+" + offset : "-" + offset).append("\n\n");
        Backend2.getInstance();
        // The shown lifetime is the fixed literal 86400 seconds (24 hours), not a value read from
        // the backend.
        sb.append("CartProductLifeTime: ").append(86400L).append(" Seconds").append("\n");
        sb.append("LastManifestSync: ").append(formatManifestSync()).append("\n");
        Backend2.getInstance();
        sb.append("Device-Identifier: ").append("").append("\n\n");

        PaymentSession session= new PaymentSession(this.getContext());
        // A new PaymentSession is created from the context just so the generator can produce an id
        // to display.
        sb.append("Locale Payment Id: ").append(new PaymentIdGenerator(session).generate()).append("\n\n");
        sb.append("Locales in Preferences: ").append(LocaleListCompat.getDefault().toLanguageTags()).append("\n");
        sb.append("Locales in Configuration: ").append(ConfigurationCompat.getLocales(getResources().getConfiguration()).toLanguageTags()).append("\n");
        // On API 21 and later the full language tag is shown; older versions only show the
        // language code.
        sb.append("Default Locale: ").append(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getConfiguration().locale.toLanguageTag() : getResources().getConfiguration().locale.getLanguage());

        return sb.toString();
    }

    /**
     * Returns the last manifest sync as a wall-clock time, followed by a fixed "(00h:20m)" suffix;
     * for example, "- (00h:20m)" when there is no usable sync time.
     */
    private String formatManifestSync() {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String date = "-";
        try {
            // Adding currentTimeMillis minus uptimeMillis moves the stored value from the uptime
            // timebase onto the epoch timebase before it is formatted.
            long manifestSync = ServerTime.getLastManifestSync(getContext()) + System.currentTimeMillis() - SystemClock.uptimeMillis();
            // A sum of zero or less keeps the "-" placeholder, and any exception is logged and
            // also leaves "-".
            if (manifestSync > 0) {
                date = inputFormat.format(new Date(manifestSync));
            }
        } catch (Exception e) {
            LogCat.e("AppInfoFragment", "onCreateView Date ParseException" + e.getMessage());
        }
        // The suffix always comes from this fixed 20-minute span, which gives 0 hours and 20
        // minutes.
        Long longDiff = 20 * 60 * 1000L;
        long diffAbs = Math.abs(longDiff);
        String offset =
                String.format(
                        Locale.GERMANY,
                        "%02dh:%02dm", // format
                        TimeUnit.MILLISECONDS.toHours(diffAbs), // hours
                        TimeUnit.MILLISECONDS.toMinutes(diffAbs)
                                - TimeUnit.HOURS.toMinutes(
                                TimeUnit.MILLISECONDS.toHours(diffAbs)) // minutes
                );
        date += " (".concat(offset).concat(")");
        return date;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);

        // Both views must be looked up before buildAppInfo runs, because the text is set on
        // mInfoView right after it is built.
        View v = inflater.inflate(R.layout.g, container, false);
        mInfoView = v.findViewById(R.id.S0);
        mShareButton = v.findViewById(R.id.A);
        mShareButton.setOnClickListener(this);

        mInfoText = buildAppInfo();
        mInfoView.setText(mInfoText);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The "message/rfc822" type limits the chooser to apps that handle email-style messages.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, AppInfo.getAppName(getActivity()) + " Version");
        shareIntent.putExtra(Intent.EXTRA_TEXT, mInfoText);
        shareIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.b)));
    }

    @Override
    public void onStop() {
        // The listener is removed before super.onStop so the fragment gets no more change
        // callbacks once it stops.
        ListenerManager listenerManager = ListenerManager.getInstance(getContext());
        listenerManager.removeListener(this);
        super.onStop();
    }
}
