/*
 * A single lazily created instance gives screen measurements and a picture pick request.
 * getDisplayMetrics fills metrics from the activity's default display. dipToPixels converts
 * density-independent units with the resources' own metrics. openGallery starts the pick, and its
 * result returns under request code 201.
 */
package com.tordetor.faceandbudy.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes and the picture picker.
 */
public class AppUtilityMethods {

    private static AppUtilityMethods instance;

    public static AppUtilityMethods getInstance() {
        if (instance == null) {
            instance = new AppUtilityMethods();
        }
        return instance;
    }

    public DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public int dipToPixels(Context context, float dip) {
        // The float from applyDimension is cut off, not rounded: 10 dip at density 1.5 gives 15,
        // and 0.5 dip at the same density (0.75) gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Asks another app for one picture. The answer comes to onActivityResult with request 201.
     */
    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 201);
    }
}
