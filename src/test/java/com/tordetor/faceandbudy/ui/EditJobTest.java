/*
 * Robolectric tests for the photo editor, EditFrag, reached in two ways. One is
 * MainActivity.goToEdit with a picture path. The other goes from a collage frame through request
 * PHOTO_EDIT into SubActivity, and the edited bitmap comes back to the frame. applyEffect clicks
 * the second filter and waits for the filtered bitmap, and a third test checks that back after an
 * effect saves nothing. start() sets the shared activity field, which picture() reads, so it must
 * run first.
 */
package com.tordetor.faceandbudy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.model.Frame;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Photo editor: a picture path in MainActivity, or the collage's selected frame in SubActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class EditJobTest {

    /**
     * Set by start() and read by picture() for its assets.
     */
    private MainActivity activity;

    private MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (InputStream in = activity.getAssets().open("0/1.png")) {
            Files.copy(in, file.toPath());
        }
        return file.getPath();
    }

    private static void idle() {
        // Runs only main-looper tasks already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shown(EditFrag frag) {
        // Assumes the image view holds a BitmapDrawable, otherwise the cast throws.
        return ((BitmapDrawable) frag.ivImage.getDrawable()).getBitmap();
    }

    // taps the second effect and waits for the filtered picture
    private static Bitmap applyEffect(EditFrag frag) throws Exception {
        Bitmap before = shown(frag);
        // Adapter position 1 is the second filter. The click goes to that row's filter_root view.
        frag.rvFilters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.filter_root).performClick();
        // The progress bar must show as soon as the click returns, before any idling.
        assertEquals(View.VISIBLE, frag.progressBar.getVisibility());
        // The filter's result arrives by a post to the main looper, so the loop sleeps in real
        // time and idles each round. It gives up after 500 rounds of about 10 ms each, and then
        // the next assert fails.
        for (int i = 0; i < 500 && frag.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.GONE, frag.progressBar.getVisibility());
        // The effect must yield a new Bitmap object, not change the shown one in place.
        assertNotSame(before, shown(frag));
        return shown(frag);
    }

    private static boolean doneShown(Activity host) {
        return ((Toolbar) host.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_done).isVisible();
    }

    @Test
    public void pathFromMainEffectThenDoneSavesAndOpensDone() throws Exception {
        start().goToEdit(picture("edit.png"));
        idle();
        EditFrag frag = (EditFrag) activity.getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
        assertTrue(doneShown(activity));
        // A height above zero shows that the image view has been laid out.
        assertTrue(frag.ivImage.getHeight() > 0);
        Bitmap edited = applyEffect(frag);

        // The saved file must decode to the width of the edited bitmap.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneFragment.class.getName(), done.getStringExtra(SubActivity.EXTRA_FRAGMENT));
        String saved = done.getBundleExtra(SubActivity.EXTRA_ARGS).getString("path");
        assertEquals(edited.getWidth(), BitmapFactory.decodeFile(saved).getWidth());
    }

    @Test
    public void collageFrameEditedInSubActivityComesBackEdited() throws Exception {
        start().checkPermission(MainActivity.ACTION_COLLAGE);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(new File(picture("c.png")))));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        idle();
        PhotoGridFrag grid = (PhotoGridFrag) activity.getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
        Frame frame = null;
        // The last non-blur frame is kept; with one picture there is exactly one such frame.
        for (Frame f : grid.oldSelectedLayoutDefinition.frames) if (!f.isBlur) frame = f;
        frame.asyncTask.get();
        idle();
        frame.imageView.performClick();
        // Filter (hidden in the layout) opens nothing, and Edit still opens the editor after it.
        activity.findViewById(R.id.bFilter).performClick();
        idle();
        activity.findViewById(R.id.bEdit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.PHOTO_EDIT, edit.requestCode);

        // SubActivity is built from the intent MainActivity started and must show the frame's own
        // bitmap object.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, edit.intent).setup().get();
        EditFrag frag = (EditFrag) sub.getSupportFragmentManager().findFragmentById(R.id.container);
        assertSame(frame.bitmap, shown(frag));
        Bitmap edited = applyEffect(frag);
        // Done here must finish SubActivity with RESULT_OK instead of opening DoneFragment.
        shadowOf(sub).clickMenuItem(R.id.action_done);
        assertTrue(sub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());

        // Feeding SubActivity's result back must put the edited bitmap object into the frame and
        // mark the frame as edited.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        idle();
        assertSame(edited, frame.bitmap);
        assertTrue(frame.isEdited);
    }

    @Test
    public void backLeavesWithoutSaving() throws Exception {
        start().goToEdit(picture("back.png"));
        idle();
        applyEffect((EditFrag) activity.getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName()));

        // Back after an effect must drop EditFrag, show PicturesFragment, hide the done item and
        // start no activity.
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName()));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PicturesFragment);
        assertFalse(doneShown(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
