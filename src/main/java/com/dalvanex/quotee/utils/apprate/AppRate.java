/*
 * Decides when to ask the user to rate the app, shows that request and opens the store page. One
 * shared instance holds the thresholds, which the setters change for the rest of the process. The
 * counters and flags live in Paper's default book, so with(context) must run before anything reads
 * or writes them. monitor() counts launches. showRateDialogIfMeetsConditions checks the stored
 * values against the thresholds. The dialog's buttons write back the rated, declined or "later"
 * state that later checks read.
 */
package com.dalvanex.quotee.utils.apprate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.dalvanex.quotee.utils.Constants;

import io.paperdb.Paper;

/**
 * Asks the user to rate the app once it has been launched often enough over enough days. Its state
 * is kept with Paper: the launch count, the first launch date, the date of the last "later" and
 * whether the user rated or declined.
 */
public class AppRate {
    /**
     * Paper key for the time in milliseconds of the first monitored launch.
     */
    private static final String INSTALL_DATE = "appinstalldate";
    private static final long DAY_MILLIS = 1000L * 60 * 60 * 24;
    /**
     * The single instance: with() returns it and the static entry point uses it, so values set
     * through the setters persist between calls.
     */
    private static final AppRate INSTANCE = new AppRate();
    /**
     * Defaults: days since first launch, launch count, and days to wait after "later". The setters
     * on the shared instance can replace them.
     */
    private int installDays = 10;
    private int launchTimes = 10;
    private int remindInterval = 1;

    public static AppRate with(Context context) {
        // Paper must be initialised before any book access, so every route into this class goes
        // through here first.
        Paper.init(context);
        return INSTANCE;
    }

    public AppRate setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public AppRate setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public AppRate setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    /**
     * Counts one launch, and records the date of the first one.
     */
    public void monitor() {
        // Only the first call writes this key, so the date stays that of the first monitored
        // launch.
        if (!Paper.book().contains(INSTALL_DATE)) {
            Paper.book().write(INSTALL_DATE, System.currentTimeMillis());
        }
        // A missing count reads as 0, so the first launch stores 1.
        Paper.book().write(Constants.APP_OPEN_TIME, Paper.book().read(Constants.APP_OPEN_TIME, 0) + 1);
    }

    public static void showRateDialogIfMeetsConditions(Activity activity) {
        // Initialises Paper before the check reads the book.
        with(activity);
        if (INSTANCE.shouldShowRateDialog()) {
            INSTANCE.showDialogFromOutside(activity);
        }
    }

    private boolean shouldShowRateDialog() {
        long now = System.currentTimeMillis();
        // With no recorded first launch this falls back to now. The day test then gives 0 >=
        // installDays * DAY_MILLIS, which passes only when installDays is 0.
        long installDate = Paper.book().read(INSTALL_DATE, now);
        // A missing "later" time reads as 0, so the remind test passes at any current time.
        long laterDate = Paper.book().read(Constants.RATE_DIALOG_SHOW_DATE, 0L);
        // All four must hold. DAY_MILLIS is a long, so the products are long and do not overflow:
        // with the default of 10 days the threshold is 864,000,000 ms. Once the rated-or-declined
        // flag is true, no later call shows the dialog.
        return !Paper.book().read(Constants.APP_RATED_OR_NOT, false)
                && Paper.book().read(Constants.APP_OPEN_TIME, 0) >= launchTimes
                && now - installDate >= installDays * DAY_MILLIS
                && now - laterDate >= remindInterval * DAY_MILLIS;
    }

    /**
     * Shows the dialog whether or not the conditions hold. "Rate it now" and "No, thanks" write
     * the same flag, so both stop the automatic prompt. "Remind me later" stores the current time,
     * which restarts the remind interval.
     */
    public void showDialogFromOutside(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you mind taking a moment to rate it?")
                .setPositiveButton("Rate it now", (dialog, which) -> {
                    // The flag is written before the store opens.
                    Paper.book().write(Constants.APP_RATED_OR_NOT, true);
                    openStorePage(activity);
                })
                .setNeutralButton("Remind me later", (dialog, which) ->
                        Paper.book().write(Constants.RATE_DIALOG_SHOW_DATE, System.currentTimeMillis()))
                .setNegativeButton("No, thanks", (dialog, which) ->
                        Paper.book().write(Constants.APP_RATED_OR_NOT, true))
                .show();
    }

    private void openStorePage(Activity activity) {
        try {
            // Tries the store app's market: link first. If no activity handles it,
            // ActivityNotFoundException sends control to the web page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // Fallback: the web store page for the same package name.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
