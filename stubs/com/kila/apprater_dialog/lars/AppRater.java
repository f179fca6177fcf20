// Small working replacement for the AppRater dialog library (com.kila.apprater_dialog.lars; served by
// no registry we reach). It counts the app's launches in shared preferences and, from a small default
// count on, asks for a star rating until the user answers: a rating at or above the minimum opens the
// app's store page, a lower one an e-mail to the given address. Once answered, it asks no more.
package com.kila.apprater_dialog.lars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class AppRater {

    private static final String PREFS = "apprater";
    private static final String KEY_LAUNCHES = "launch_count";
    private static final String KEY_ANSWERED = "answered";
    private static final int DEFAULT_LAUNCHES = 3;

    public static class StarBuilder {

        private final Activity activity;
        private final String packageName;
        private int launchesUntilPrompt;
        private int minimumStars = 1;
        private String email;

        public StarBuilder(Activity activity, String packageName) {
            this.activity = activity;
            this.packageName = packageName;
        }

        /** Asks at the default launch count. */
        public StarBuilder showDefault() {
            launchesUntilPrompt = DEFAULT_LAUNCHES;
            return this;
        }

        public StarBuilder minimumNumberOfStars(int stars) {
            minimumStars = stars;
            return this;
        }

        public StarBuilder email(String email) {
            this.email = email;
            return this;
        }

        /** Counts this launch and asks when the count is reached and the user has not answered yet. */
        public void appLaunched() {
            final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
            if (prefs.getBoolean(KEY_ANSWERED, false)) {
                return;
            }
            int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
            prefs.edit().putInt(KEY_LAUNCHES, launches).apply();
            if (launchesUntilPrompt <= 0 || launches < launchesUntilPrompt) {
                return;
            }
            final RatingBar ratingBar = new RatingBar(activity);
            ratingBar.setNumStars(5);
            ratingBar.setStepSize(1);
            LinearLayout layout = new LinearLayout(activity);
            layout.setGravity(Gravity.CENTER);
            layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            new AlertDialog.Builder(activity)
                    .setTitle("Rate this app")
                    .setMessage("How many stars would you give it?")
                    .setView(layout)
                    .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
                            if (ratingBar.getRating() >= minimumStars) {
                                open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)),
                                        new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                "https://play.google.com/store/apps/details?id=" + packageName)));
                            } else {
                                open(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)), null);
                            }
                        }
                    })
                    .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
                        }
                    })
                    .show();
        }

        /** Starts intent, else fallback when no app handles it; with neither, nothing opens. */
        private void open(Intent intent, Intent fallback) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                if (fallback != null) {
                    open(fallback, null);
                }
            }
        }
    }
}
