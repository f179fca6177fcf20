/*
 * Robolectric tests of the gallery flow. They cover the grid of device and private pictures, the
 * full-screen viewer, multi-pick for collages, deleting, and moving a picture to the private
 * folder and back. They also cover the slideshow and the Utils helpers for moving files, sizes and
 * dates. Each test writes small 8x8 PNG files on external storage with chosen modified times. The
 * helpers at the bottom open the plain gallery, tap grid cells and move the main looper's clock.
 */
package com.example.gallery.ui;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.example.gallery.R;
import com.example.gallery.utility.SaveSerializableFile;
import com.example.gallery.utility.SharedPrefUtils;
import com.example.gallery.utility.Utils;
import com.tordetor.faceandbudy.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Utils utils = Utils.getInstance();

    @Before
    public void setUp() {
        // Every test gets the media provider and both storage permissions first, so no activity
        // stops at a permission request.
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    @Test
    public void myDocsListsDeviceAndPrivatePicturesAndATapOpensTheViewer() throws Exception {
        // The newer time puts shot at position 0 and the older secret at position 1, as the taps
        // below check.
        File shot = picture("DCIM/shot.jpg", 1_500_000_000_000L);
        File secret = picture(privateDir() + "/secret.jpg", 1_000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.checkPermission(MainActivity.ACTION_GALLERY);
        // MainActivity starts the gallery for a result; Robolectric does not launch it, so the
        // recorded intent is replayed to build GalleryActivity.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Two items: the shot under DCIM and the picture in the private folder.
        assertEquals(2, grid(gallery).getAdapter().getItemCount());

        PhotoViewFragment viewer = tap(gallery, 0);
        assertFalse(gallery.getSupportActionBar().isShowing());
        // "1/1" shows that the viewer opened on shot holds one page, though the grid holds two; "8
        // pixels" is the width of the written bitmap.
        assertEquals("1/1", viewer.txtPhotoPos.getText().toString());
        assertEquals("shot.jpg", viewer.txtTitle.getText().toString());
        assertEquals(shot.getParent(), viewer.txtPath.getText().toString());
        assertEquals("8 pixels", viewer.txtWidth.getText().toString());
        // The expected text comes from the same formatter, so this checks that the viewer shows
        // the file's modified time, not the format.
        assertEquals(utils.getDateTimeFromMilliSec(1_500_000_000_000L), viewer.txtDate.getText().toString());

        gallery.onBackPressed();
        // Back closes the viewer; idle(0) runs the pending fragment removal before the checks.
        idle(0);
        assertNull(viewer(gallery));
        assertTrue(gallery.getSupportActionBar().isShowing());
        viewer = tap(gallery, 1);
        assertEquals(secret.getName(), viewer.txtTitle.getText().toString());
    }

    @Test
    public void collagePickReturnsThePathsOnceExactlyEnoughAreChosen() throws Exception {
        picture("DCIM/a.jpg", 2_000_000L);
        File b = picture("DCIM/b.jpg", 1_000_000L);
        Intent intent = new Intent(app, GalleryActivity.class).putExtra("is_multi_select", true)
                .putExtra("exact_select_images", 1).putExtra("max_select_images", 1);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        grid(gallery).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(b.getPath(), shadowOf(gallery).getResultIntent().getStringArrayListExtra("images").get(0));

        // With 2 required, taps on 0, 0 and 1 choose a, unchoose it, then choose b, which leaves
        // one chosen, so the activity stays open. The fourth tap chooses a again, makes two, and
        // ends the pick.
        intent.putExtra("exact_select_images", 2).putExtra("max_select_images", 2);
        gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        grid(gallery).findViewHolderForAdapterPosition(0).itemView.performClick();
        grid(gallery).findViewHolderForAdapterPosition(0).itemView.performClick();
        grid(gallery).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(gallery.isFinishing());
        grid(gallery).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(2, shadowOf(gallery).getResultIntent().getStringArrayListExtra("images").size());
    }

    @Test
    public void deleteAfterConfirmingRemovesTheFileFromViewerAndGrid() throws Exception {
        File a = picture("DCIM/a.jpg", 2_000_000L);
        picture("DCIM/b.jpg", 1_000_000L);
        GalleryActivity gallery = plain();
        PhotoViewFragment viewer = tap(gallery, 0);
        gallery.findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, so the file must still be there.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(a.exists());
        gallery.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) lets the work posted after confirming run before the file and the pager are
        // checked.
        idle(0);
        assertFalse(a.exists());
        // The pager held two pages and now holds one.
        assertEquals(1, viewer.mPager.getAdapter().getCount());
        // Deleting the last one left closes the viewer.
        gallery.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertNull(viewer(gallery));
        // After both deletes the grid has nothing left.
        assertEquals(0, grid(gallery).getAdapter().getItemCount());
    }

    @Test
    public void privacyMovesAPictureIntoThePrivateFolderAndBack() throws Exception {
        File photo = picture("DCIM/p.jpg", 1_000_000L);
        File hidden = new File(privateDir(), "p.jpg");
        GalleryActivity gallery = plain();
        PhotoViewFragment viewer = tap(gallery, 0);
        gallery.findViewById(R.id.btnPrivacy).performClick();
        assertFalse(photo.exists());
        assertTrue(hidden.exists());
        assertEquals(photo.getParent() + File.separator,
                SaveSerializableFile.getInstance().getPrivateFilesDetails(app).filesMap.get(hidden.getPath()));
        // The pager empties at once, before the looper runs; the viewer itself closes only after
        // the idle(0) below.
        assertEquals(0, viewer.mPager.getAdapter().getCount());
        assertEquals(app.getString(R.string.haveBeedAddedToThePrivatePhotos), ShadowToast.getTextOfLatestToast());

        idle(0);
        assertNull(viewer(gallery));
        // The one remaining grid item is the picture now in the private folder; a second privacy
        // tap in its viewer moves it back and empties the record.
        assertEquals(1, grid(gallery).getAdapter().getItemCount());
        tap(gallery, 0);
        gallery.findViewById(R.id.btnPrivacy).performClick();
        idle(0);
        assertTrue(photo.exists());
        assertFalse(hidden.exists());
        assertTrue(SaveSerializableFile.getInstance().getPrivateFilesDetails(app).filesMap.isEmpty());
        assertEquals(app.getString(R.string.publicSuccessfull), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slideshowWrapsFromTheLastPictureToTheFirst() throws Exception {
        picture("DCIM/a.jpg", 2_000_000L);
        picture("DCIM/b.jpg", 1_000_000L);
        GalleryActivity gallery = plain();
        // The slideshow starts on the last picture, index 1, so the first step has to wrap.
        PhotoViewFragment viewer = tap(gallery, 1);
        gallery.findViewById(R.id.btnPlay).performClick();
        idle(0);
        // A second tap keeps one slideshow, one step per interval.
        gallery.findViewById(R.id.btnPlay).performClick();
        // After 2.1 s one step has wrapped from 1 to 0. Two slideshows would have made two steps
        // and landed back on 1.
        idle(2100);
        assertEquals(0, viewer.mPager.getCurrentItem());
        // Another 2 s moves to index 1, shown as "2/2".
        idle(2000);
        assertEquals(1, viewer.mPager.getCurrentItem());
        assertEquals("2/2", viewer.txtPhotoPos.getText().toString());
    }

    @Test
    public void moveFileMovesOnlyAnExistingFileAndNeverOverwrites() throws Exception {
        File a = picture("DCIM/a.jpg", 1_000L);
        // Both folder strings end in a separator, which is the form moveFile is given here.
        String from = a.getParent() + File.separator, to = privateDir() + "/new/";
        assertTrue(utils.moveFile(app, from, "a.jpg", to));
        assertFalse(a.exists());
        assertTrue(new File(to, "a.jpg").isFile());
        // A move that succeeds also hands the new path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(to, "a.jpg").getPath()));
        // The source is gone now, so a second move reports false.
        assertFalse(utils.moveFile(app, from, "a.jpg", to));

        picture("DCIM/a.jpg", 2_000L);
        // A new source with the same name meets the existing target. The move reports false and
        // the source stays. The target keeps its 1,000 ms time, so it was not overwritten.
        assertFalse(utils.moveFile(app, from, "a.jpg", to));
        assertTrue(a.exists());
        assertEquals(1_000L, new File(to, "a.jpg").lastModified());
    }

    @Test
    public void sizesAndDatesReadAsPeopleWriteThem() {
        assertEquals("1023 B", utils.getHumanReadableSize(1023));
        // 1536 is 1.5 x 1024, giving "1.5 KB"; 3L << 20 is 3 x 1024 x 1024, giving "3.0 MB"; below
        // 1024 the size stays in whole bytes.
        assertEquals("1.5 KB", utils.getHumanReadableSize(1536));
        assertEquals("3.0 MB", utils.getHumanReadableSize(3L << 20));
        assertEquals("2.0 GB", utils.getHumanReadableSize(2L << 30));
        TimeZone zone = TimeZone.getDefault();
        try {
            // Pinned to UTC so the expected text holds on any machine; finally restores the old
            // default so later tests see their own zone.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            assertEquals("14 Jul 2017, 02:40 AM", utils.getDateTimeFromMilliSec(1_500_000_000_000L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private GalleryActivity plain() {
        // A single-pick gallery, opened directly instead of through MainActivity.
        Intent intent = new Intent(app, GalleryActivity.class).putExtra("is_multi_select", false);
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    private static RecyclerView grid(GalleryActivity gallery) {
        return gallery.findViewById(R.id.recyclerView);
    }

    private static PhotoViewFragment tap(GalleryActivity gallery, int position) {
        // The first idle lets the grid bind its view holders, because
        // findViewHolderForAdapterPosition gives null for an unbound position; the second lets the
        // viewer fragment be added.
        idle(0);
        grid(gallery).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
        return viewer(gallery);
    }

    private static PhotoViewFragment viewer(GalleryActivity gallery) {
        // The viewer is found by the tag of its class name; the result is null while no viewer is
        // shown.
        return (PhotoViewFragment) gallery.getSupportFragmentManager().findFragmentByTag(PhotoViewFragment.class.getName());
    }

    private static void idle(long ms) {
        // idleFor runs the tasks that come due while the main looper's clock moves ahead by ms; 0
        // runs only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String privateDir() {
        return SharedPrefUtils.getInstance().getSaveDirectoryPath(app);
    }

    private static File picture(String name, long modified) throws Exception {
        // A name starting with "/" is taken as absolute, such as a path in the private folder; any
        // other name is placed under external storage.
        File file = name.startsWith("/") ? new File(name) : new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is always an 8x8 PNG whatever the extension, which is where the viewer's
            // "8 pixels" comes from.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set after the stream closes, because writing changes the modified time.
        file.setLastModified(modified);
        return file;
    }
}
