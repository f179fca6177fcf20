// Stand-in for the Android media store's image table (authority "media"), which Robolectric lacks.
// Each query scans the external storage directory into an in-memory SQLite table, one row per JPEG or
// PNG file (hidden files and folders skipped, as the media scanner does), and runs the query on it.
// Delete removes the files of the rows it selects (by _data) and tells the uri's observers. An item uri
// (.../images/media/<_id>) gives its picture's type and opens its file.
// Register it with Robolectric.setupContentProvider(mediastore.MediaStoreProvider.class, "media").
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    private static final int IMAGES = 1, IMAGE_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath().substring(1);
        MATCHER.addURI("media", path, IMAGES);
        MATCHER.addURI("media", path + "/#", IMAGE_ID);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A fresh table of the pictures now on external storage, ids in path order. */
    private static SQLiteDatabase scan() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                + " width INTEGER, height INTEGER, date_added INTEGER, date_taken INTEGER,"
                + " bucket_display_name TEXT, mime_type TEXT)");
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        Collections.sort(files);
        for (File f : files) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            } catch (IOException e) {
                continue;
            }
            ContentValues v = new ContentValues();
            v.put("_data", f.getPath());
            v.put("_display_name", f.getName());
            v.put("_size", f.length());
            v.put("width", o.outWidth);
            v.put("height", o.outHeight);
            v.put("date_added", f.lastModified() / 1000);
            v.put("date_taken", f.lastModified());
            v.put("bucket_display_name", f.getParentFile().getName());
            v.put("mime_type", mimeType(f));
            db.insert("images", null, v);
        }
        return db;
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                collect(f, out);
            } else if (mimeType(f) != null) {
                out.add(f);
            }
        }
    }

    private static String mimeType(File f) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : null;
    }

    /** The rows the uri and selection name: all images, or the one whose id ends the uri. */
    private static Cursor select(SQLiteDatabase db, Uri uri, String[] projection, String selection,
                                 String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == IMAGE_ID) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            return null;
        }
        final SQLiteDatabase db = scan();
        Cursor cursor = select(db, uri, projection, selection, selectionArgs, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return new CursorWrapper(cursor) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            return 0;
        }
        SQLiteDatabase db = scan();
        int count = 0;
        try (Cursor cursor = select(db, uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                if (new File(cursor.getString(0)).delete()) {
                    count++;
                }
            }
        } finally {
            db.close();
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** One column of the picture an item uri names, or null. */
    private String itemColumn(Uri uri, String column) {
        if (MATCHER.match(uri) != IMAGE_ID) {
            return null;
        }
        try (Cursor cursor = query(uri, new String[]{column}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return itemColumn(uri, "mime_type");
    }

    /** Opens the file of a picture's item uri, as a picker's result is read. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = itemColumn(uri, "_data");
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    /** Pictures come from the files alone; rows cannot be added or changed here. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
