/*
 * Robolectric tests for startup and the home screen of MainActivity. They cover the newest-first
 * picture list, the home buttons and their request codes, the back and double-back exit, and the
 * permission requests with the action each one resumes. They also cover clearing of the hidden
 * temp folder and ImageUtility's saving, copying and EXIF rotation. setUp registers a MediaStore
 * provider so saves and queries work in the test process. start() grants the given permissions
 * before building the activity, and loaded() waits until the list fragment has its adapter.
 */
package com.tordetor.faceandbudy.ui;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.gallery.ui.GalleryActivity;
import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.SelfieCameraApp;
import com.tordetor.faceandbudy.utility.ImageUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartHomeJobTest {

    /**
     * Both storage permissions, granted together wherever storage access is wanted.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared ImageUtility instance whose temp folder and save paths the tests check.
     */
    private final ImageUtility images = ImageUtility.getInstance();

    @Before
    public void setUp() {
        // Registered under the "media" authority before each test, so MediaStore queries from the
        // app and the test reach this provider.
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider.class, "media");
    }

    @Test
    public void startListsPicturesNewestFirstAndATapEditsIt() throws Exception {
        // Modification times of 1,000,000 and 9,000,000 ms make new.png the newer picture.
        picture("DCIM/old.jpg", 1_000_000L);
        File newer = picture("DCIM/new.png", 9_000_000L);
        MainActivity activity = start(STORAGE);

        assertEquals(12, ((SelfieCameraApp) app).drawablearray.size());
        PicturesFragment list = loaded(activity);
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, list.txtNoItems.getVisibility());

        // Row 0 must open EditFrag with the newer path, which shows that the list is sorted newest
        // first.
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        Fragment edit = shown(activity);
        assertTrue(edit instanceof EditFrag);
        assertEquals(newer.getPath(), edit.getArguments().getString("SELECTED_IMAGES"));
    }

    @Test
    public void homeButtonsReachTheirActions() throws Exception {
        // Back from the loaded list shows HomeFrag. Edit must start an ACTION_PICK request 201, My
        // Docs GalleryActivity with request 501 and Collage request 30. The privacy link must open
        // the URI from the string resource.
        MainActivity activity = start(STORAGE);
        loaded(activity);
        activity.onBackPressed();
        idle(0);
        HomeFrag home = shown(activity);

        click(home.btnEdit);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(201, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        click(home.btnMyDocs);
        IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(501, gallery.requestCode);
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        click(home.btnCollage);
        assertEquals(30, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        click(activity.findViewById(R.id.tvPrivacyPolicy));
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_link)),
                shadowOf(activity).getNextStartedActivity().getData());
        click(home.btnPurikura);
        // With only storage granted, Purikura must ask for a permission with code 101, the code
        // the camera action uses below.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void fromAnEmptyListBackOpensHomeAndTwiceQuicklyExits() throws Exception {
        MainActivity activity = start(STORAGE);
        assertEquals(View.VISIBLE, loaded(activity).txtNoItems.getVisibility());
        activity.onBackPressed();
        idle(0);
        assertTrue(shown(activity) instanceof HomeFrag);

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        idle(2500);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionAnswersRetryTheKeptAction() {
        MainActivity activity = start();
        assertEquals(103, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(shown(activity));
        allow(activity, 103, STORAGE);
        assertTrue(shown(activity) instanceof PicturesFragment);

        activity.checkPermission(MainActivity.ACTION_CAMERA);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED. A denial must leave the last request at 101 and
        // the list in place.
        activity.onRequestPermissionsResult(101, new String[]{CAMERA}, new int[]{-1});
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(shown(activity) instanceof PicturesFragment);
        // Granting the camera must lead to request 102 for audio, and granting that must open
        // CameraFrag.
        allow(activity, 101, CAMERA);
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        allow(activity, 102, RECORD_AUDIO);
        assertTrue(shown(activity) instanceof CameraFrag);
    }

    @Test
    public void tempFolderIsClearedAtStartAndFinishWhenStorageIsAllowed() throws Exception {
        File temp = tempFile();
        start();
        assertTrue(temp.exists());

        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(images.getTempDir().exists());
        tempFile();
        controller.pause().resume();
        assertTrue(images.getTempDir().exists());
        controller.get().finish();
        controller.pause();
        assertFalse(images.getTempDir().exists());
    }

    @Test
    public void savedPicturesAreListedAndWorkingCopiesStayHidden() throws Exception {
        File temp = images.getTempDir();
        assertTrue(temp.getName().startsWith("."));
        assertEquals(Environment.getExternalStorageDirectory(), temp.getParentFile().getParentFile());
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        File shot = images.getOutputMediaFile(null, ".Temp", ".jpg");
        assertEquals(temp, shot.getParentFile());
        assertEquals(shot.getPath(), images.saveBitmapToPath(bitmap, shot.getPath()));
        assertNotEquals(shot, images.getOutputMediaFile(null, ".Temp", ".jpg"));

        String saved = images.saveBitmap(bitmap, "collage");
        assertEquals(new File(temp.getParentFile(), "collage.jpg").getPath(), saved);
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // Exactly one row: the working copy written by saveBitmapToPath above must not be
            // listed.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(saved, cursor.getString(0));
        }

        // selectedImage must copy the URI's bytes unchanged into the temp folder.
        String copy = images.selectedImage(app, Uri.fromFile(new File(saved)), ".jpg");
        assertEquals(temp, new File(copy).getParentFile());
        assertArrayEquals(Files.readAllBytes(new File(saved).toPath()), Files.readAllBytes(new File(copy).toPath()));

        // Asked for 100 by 50, the 400 by 200 picture comes back 100 wide.
        Bitmap small = images.checkExifAndManageRotation(saved, 100, 50);
        assertEquals(100, small.getWidth());
        ExifInterface exif = new ExifInterface(saved);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // With a 90-degree EXIF orientation and sizes 0, 0, the full picture must come back
        // turned, at 200 by 400.
        Bitmap upright = images.checkExifAndManageRotation(saved, 0, 0);
        assertEquals(200, upright.getWidth());
        assertEquals(400, upright.getHeight());
    }

    private MainActivity start(String... granted) {
        shadowOf(app).grantPermissions(granted);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return activity;
    }

    private static void allow(MainActivity activity, int code, String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // listed permission is reported granted.
        activity.onRequestPermissionsResult(code, permissions, new int[permissions.length]);
        idle(0);
    }

    private static void click(View view) {
        view.performClick();
        idle(1000);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(MainActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static PicturesFragment loaded(MainActivity activity) throws InterruptedException {
        PicturesFragment list = shown(activity);
        // The list loads off the main thread, so this polls for about 500 rounds at most and
        // returns the fragment either way; later asserts catch a list that never loaded.
        for (int i = 0; i < 500 && list.recyclerView.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        return list;
    }

    private static File picture(String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Makes DCIM and similar parents, then writes an 8 by 8 PNG and sets its modification time
        // to order the pictures.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    private File tempFile() throws Exception {
        // An empty x.jpg in the temp folder, created with the folder if needed, so a later
        // existence check shows whether the folder was cleared.
        File file = new File(images.getTempDir(), "x.jpg");
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }
}
