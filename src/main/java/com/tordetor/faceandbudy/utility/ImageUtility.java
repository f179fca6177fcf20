package com.tordetor.faceandbudy.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files and bitmaps. Saved pictures go to the app folder on external storage; working copies go to
 * its hidden ".Temp" folder, which the media store does not list and MainActivity clears.
 */
public class ImageUtility {

    private static final String APP_FOLDER = "FaceAndBody";
    private static final String TEMP_FOLDER = ".Temp";
    private static ImageUtility instance;

    public static ImageUtility getInstance() {
        if (instance == null) {
            instance = new ImageUtility();
        }
        return instance;
    }

    private File getAppDir() {
        return new File(Environment.getExternalStorageDirectory(), APP_FOLDER);
    }

    public File getTempDir() {
        return new File(getAppDir(), TEMP_FOLDER);
    }

    /**
     * A new file in the app folder, or in its sub-folder when folder is not null. A null name
     * gets a time stamp; ext includes its dot. An existing file is never returned.
     */
    public File getOutputMediaFile(String name, String folder, String ext) {
        File dir = folder == null ? getAppDir() : new File(getAppDir(), folder);
        dir.mkdirs();
        if (name == null) {
            name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        }
        File file = new File(dir, name + ext);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + ext);
        }
        return file;
    }

    /**
     * Writes the bitmap as a JPEG. Returns the path, or null when it cannot be written.
     */
    public String saveBitmapToPath(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String saveBitmap(Bitmap bitmap, String name) {
        return saveBitmapToPath(bitmap, getOutputMediaFile(name, null, ".jpg").getPath());
    }

    public void updateGallery(Context context, String path) {
        if (path != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    public Bitmap loadBitmapFromView(View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Copies the picture that a picker returned into the temp folder.
     */
    public String selectedImage(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        String type = context.getContentResolver().getType(data.getData());
        return selectedImage(context, data.getData(), "image/png".equals(type) ? ".png" : ".jpg");
    }

    /**
     * Copies the picture at uri into the temp folder. Returns the copy's path, or null when the
     * picture cannot be read.
     */
    public String selectedImage(Context context, Uri uri, String ext) {
        File file = getOutputMediaFile(null, TEMP_FOLDER, ext);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    /**
     * Decodes the picture at no less than reqWidth x reqHeight where it can (halving while both
     * stay large enough; full size when either is 0), and turns it upright as its EXIF orientation
     * says. Null when it cannot be decoded.
     */
    public Bitmap checkExifAndManageRotation(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * The same as checkExifAndManageRotation, off the main thread. The callback gets the bitmap
     * (or null) on the main thread unless the returned task is cancelled first.
     */
    public AsyncTask fetchBitmapInBackground(final ICallBack callBack, final String path, final int reqWidth, final int reqHeight) {
        return new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return checkExifAndManageRotation(path, reqWidth, reqHeight);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                callBack.onComplete(bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
