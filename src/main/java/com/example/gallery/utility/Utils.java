/*
 * Gathers stateless helpers behind one shared instance: screen metrics, a bounded random number,
 * date and byte-size text, and file moves and deletes that keep the media store in step. The three
 * sharing methods build an intent around getUri, which prefers the picture's media-store content
 * uri and falls back to a plain file uri. Each method grants read access to that uri and hands the
 * intent to a chooser.
 */
package com.example.gallery.utility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Singleton with the gallery's helpers: display size, formatting, file moves and deletes that the
 * media store follows, and handing a picture to other apps.
 */
public class Utils {
    private static Utils utils;
    private final Random random = new Random();

    private Utils() {
    }

    public static Utils getInstance() {
        if (utils == null)
            utils = new Utils();
        return utils;
    }

    public DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * A random number from min to max, both included.
     */
    public int randInt(int min, int max) {
        // nextInt(n) gives 0 to n-1, so with min 2 and max 5 it draws from 0 to 3 and returns 2 to
        // 5. If max is below min, n is not positive and nextInt throws IllegalArgumentException.
        return random.nextInt(max - min + 1) + min;
    }

    public String getDateTimeFromMilliSec(long milliSeconds) {
        // hh is the 12-hour clock and a is the AM/PM marker, both in the device's locale. A new
        // formatter is built on each call.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(milliSeconds));
    }

    /**
     * e.g. 512 gives "512 B", 1536 gives "1.5 KB", 3145728 gives "3.0 MB".
     */
    public String getHumanReadableSize(long size) {
        if (size < 1024)
            return size + " B";
        String units = "KMGTPE";
        double value = size;
        // unit starts at -1 so the first division lands on K, and the loop stops at E, the last
        // letter. For 3145728: dividing by 1024 gives 3072 (K), and dividing again gives 3.0 (M).
        int unit = -1;
        while (value >= 1024 && unit < units.length() - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %cB", value, units.charAt(unit));
    }

    /**
     * Moves fromDir/fileName into toDir (made if missing), never over an existing file. On success
     * the old media-store row goes and the new file is scanned.
     */
    public boolean moveFile(Context context, String fromDir, String fileName, String toDir) {
        File from = new File(fromDir, fileName);
        File dir = new File(toDir);
        File to = new File(dir, fileName);
        // Each of these checks ends the move before anything changes: a missing source, an
        // existing target, or a target folder that can't be made.
        if (!from.isFile() || to.exists() || (!dir.isDirectory() && !dir.mkdirs()))
            return false;
        // A false from renameTo leaves the file where it was and the media store untouched.
        if (!from.renameTo(to))
            return false;
        // The old row is looked up by the path the file used to have, and is removed only after
        // the rename succeeds. The scan then asks the media scanner to index the new path.
        deleteFileFromMediaStore(context.getContentResolver(), from);
        MediaScannerConnection.scanFile(context, new String[]{to.getAbsolutePath()}, null, null);
        return true;
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        // Rows are matched by exact absolute path, so a path that has no row deletes nothing.
        contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
    }

    public void setAs(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(getUri(activity, path), "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public void editImage(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(getUri(activity, path), "image/*");
        // Editing apps get write as well as read access to the uri, so they can save over the
        // picture.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * text, when not null, goes with the picture as its message.
     */
    public void shareImage(Activity activity, String path, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, getUri(activity, path));
        if (text != null)
            intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The media-store uri of the picture when it has a row, else a file uri.
     */
    private Uri getUri(Context context, String path) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Looks up the row by exact path and uses only the first match's id.
        Cursor cursor = context.getContentResolver().query(images, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    return ContentUris.withAppendedId(images, cursor.getLong(0));
            } finally {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(path));
    }
}
