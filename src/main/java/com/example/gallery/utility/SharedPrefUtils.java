package com.example.gallery.utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Singleton over the gallery's shared preferences.
 */
public class SharedPrefUtils {
    private static final String PREFS = "gallery_prefs";
    private static final String KEY_SAVE_DIRECTORY = "save_directory_path";

    private static SharedPrefUtils sharedPrefUtils;

    private SharedPrefUtils() {
    }

    public static SharedPrefUtils getInstance() {
        if (sharedPrefUtils == null)
            sharedPrefUtils = new SharedPrefUtils();
        return sharedPrefUtils;
    }

    /**
     * The private pictures' folder, without a trailing separator. By default a hidden folder on
     * external storage: the media scanner skips folders whose name starts with a dot.
     */
    public String getSaveDirectoryPath(Context context) {
        String def = new File(Environment.getExternalStorageDirectory(), ".PrivatePhotos").getAbsolutePath();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SAVE_DIRECTORY, def);
    }
}
