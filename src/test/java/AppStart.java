/*
 * Runs the app's launch under Robolectric with native graphics. It copies the JPEG and PNG files
 * from the folder named by the pictures property into external Pictures, registers a media
 * provider, builds MainActivity and reports its last permission request as allowed. It then waits
 * for the files fragment's loader thread and the thumbnails. Last, it lays out the window at
 * display size, prints the visible view tree and saves the drawn screen as a PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.ui.FilesBaseFragment;
import com.tordetor.faceandbudy.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): runs MainActivity as its host would, with the pictures of -Dpictures=DIR on
 * external storage and the storage permission allowed, then prints the screen's visible views and
 * writes the screen to -Dpng (default target/start-screen.png). Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        // With no pictures property the empty default leaves files null, and the loop then walks
        // an empty array; listFiles also gives null for a path that is not a folder.
        String dir = System.getProperty("pictures", "");
        File[] files = dir.isEmpty() ? null : new File(dir).listFiles();
        for (File f : files == null ? new File[0] : files) {
            // Names ending in .jpg, .jpeg or .png match whatever their case, so "Shot.JPEG" is
            // copied and "clip.gif" is skipped.
            if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
                Files.copy(f.toPath(), new File(pictures, f.getName()).toPath());
            }
        }
        // Registered before the activity is built, so the "media" authority already answers while
        // the activity starts.
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider.class, "media");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The user taps "Allow" on the storage permission request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array holds only zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
            // every requested permission is reported as allowed.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown instanceof FilesBaseFragment) {
            // The loader thread sits in a private field named "thread" and is read by reflection.
            // join waits at most 30 seconds and returns even if the thread is still running.
            Field field = FilesBaseFragment.class.getDeclaredField("thread");
            field.setAccessible(true);
            Thread loader = (Thread) field.get(shown);
            if (loader != null) {
                loader.join(30000);
            }
        }
        for (int i = 0; i < 30; i++) { // lets the thumbnails load (Glide's threads)
            // Each of the thirty rounds moves the main looper's clock 100 ms and also sleeps 100
            // ms of real time, so work on other threads can finish and post back.
            looper.idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        View decor = activity.getWindow().getDecorView();
        int w = decor.getResources().getDisplayMetrics().widthPixels;
        int h = decor.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs make the decor take the full display width and height whatever its own
        // layout asks. Laying it out at the origin then gives every view real bounds before
        // printing and drawing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        print(decor, "");

        Bitmap screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        String png = System.getProperty("png", "target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped with its whole subtree, so GONE and INVISIBLE
        // branches print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry name throws here, and the raw number is printed
                // instead.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
