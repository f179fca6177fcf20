/*
 * Robolectric tests for the collage flow of MainActivity. open() grants storage permissions,
 * builds the activity, fires the collage action and answers the picker request (code 30) with
 * ClipData of pictures copied from an asset. It then returns the PhotoGridFrag found under its
 * class-name tag. Each test then works on the fragment's own fields (the selected layout, its
 * frames, seek bars, buttons and lists) and checks views, bitmaps, paths and the file written by
 * the done menu item. The activity field is shared, so open() must run before any direct call to
 * picture().
 */
package com.tordetor.faceandbudy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.adapter.DrawAdapter;
import com.tordetor.faceandbudy.adapter.LayoutDefAdapter;
import com.tordetor.faceandbudy.component.CustomClipView;
import com.tordetor.faceandbudy.component.StickerView1;
import com.tordetor.faceandbudy.component.TouchImageView;
import com.tordetor.faceandbudy.model.Frame;
import com.tordetor.faceandbudy.model.LayoutDefMain;
import com.tordetor.faceandbudy.model.LayoutDefinition;
import com.tordetor.faceandbudy.model.LayoutDefinitionCategory;
import com.tordetor.faceandbudy.model.SaveSerializableFile;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Photo collage: the home's Collage pick (request 30) opens PhotoGridFrag in MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageJobTest {

    /**
     * Set by open() and read by picture(), so picture() works only once an activity has been
     * built.
     */
    private MainActivity activity;

    private static void idle() {
        // Runs every main-looper task due within the next second, not just those due now, so
        // delayed posts also run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sends a down and an up 50 ms apart at the same point, in the view's own coordinates because
     * the events go straight to the view, then idles so the click handlers and anything they post
     * have run.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Files.copy without a replace option throws if the file exists, so each name may be used only
     * once per test.
     */
    private File picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (InputStream in = activity.getAssets().open("0/1.png")) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    /**
     * Permissions are granted before the activity is built so the collage action reaches the
     * picker request checked below. The count must be at least 1, since p0.png is always sent;
     * open(2) sends p0.png and p1.png in that order.
     */
    private PhotoGridFrag open(int pictures) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.checkPermission(MainActivity.ACTION_COLLAGE);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(30, pick.requestCode);
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture("p0.png")));
        for (int i = 1; i < pictures; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(picture("p" + i + ".png"))));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Delivers RESULT_OK with the clip to the activity as the answer to the picker request it
        // started.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
        idle();
        // Null if no fragment was added under that tag.
        return (PhotoGridFrag) activity.getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
    }

    // one picture, on the layout that puts its blurred copy behind it
    private PhotoGridFrag openBlurLayout() throws Exception {
        // Clicks the row of the first layout whose first frame is a blur frame and checks that the
        // click made it the selected layout.
        PhotoGridFrag frag = open(1);
        List<LayoutDefinition> layouts = ((LayoutDefAdapter) frag.rvFrames.getAdapter()).layoutDefinitions;
        for (int i = 0; i < layouts.size(); i++) {
            if (layouts.get(i).frames.get(0).isBlur) {
                frag.rvFrames.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                assertSame(layouts.get(i), frag.oldSelectedLayoutDefinition);
                return frag;
            }
        }
        // Reached only when no one-picture layout starts with a blur frame.
        throw new AssertionError("no blur layout for one picture");
    }

    @Test
    public void pickedPicturesAreFramedAndDoneSavesTheCollage() throws Exception {
        // Two pictures must give two cells, with each frame holding the path at the same index of
        // the SELECTED_IMAGES argument, a non-empty file and a TouchImageView.
        PhotoGridFrag frag = open(2);
        List<String> paths = frag.getArguments().getStringArrayList("SELECTED_IMAGES");
        assertEquals(2, paths.size());
        assertEquals(2, frag.frameLayoutChild.getChildCount());
        for (int i = 0; i < 2; i++) {
            Frame frame = frag.oldSelectedLayoutDefinition.frames.get(i);
            assertEquals(paths.get(i), frame.imagePath);
            assertTrue(new File(frame.imagePath).length() > 0);
            assertTrue(frame.imageView instanceof TouchImageView);
            // Cell i is a ViewGroup whose first child directly holds frame i's image view.
            assertSame(((ViewGroup) frag.frameLayoutChild.getChildAt(i)).getChildAt(0), frame.imageView.getParent());
        }

        // The done item must start SubActivity with DoneFragment and a "path" argument pointing to
        // a non-empty saved file.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneFragment.class.getName(), done.getStringExtra(SubActivity.EXTRA_FRAGMENT));
        String saved = done.getBundleExtra(SubActivity.EXTRA_ARGS).getString("path");
        assertTrue(new File(saved).length() > 0);
    }

    @Test
    public void layoutsAreFilteredByPictureCountAndKeptInTheirFile() {
        Context context = RuntimeEnvironment.getApplication();
        for (int n = 1; n <= 6; n++) {
            LayoutDefMain main = SaveSerializableFile.getInstance().getFrameList(context, n);
            assertFalse(main.categories.get(0).layoutDefinitions.isEmpty());
            assertFalse(main.stickerCategory.isEmpty());
            for (LayoutDefinitionCategory category : main.categories) {
                for (LayoutDefinition layout : category.layoutDefinitions) {
                    int pictures = 0;
                    // Blur frames are left out of the count: a one-picture layout with a blur
                    // frame behind its picture has two frames but counts 1.
                    for (Frame frame : layout.frames) if (!frame.isBlur) pictures++;
                    assertEquals(n, layout.framesCount);
                    assertEquals(n, pictures);
                }
            }
        }
        assertTrue(context.getFileStreamPath("FramesListCollage").length() > 0);
    }

    @Test
    public void swapExchangesTheTwoPictures() throws Exception {
        // Each frame's load task is awaited, since get() blocks until it ends, and the idle then
        // delivers its result on the main thread before the bitmaps are read.
        PhotoGridFrag frag = open(2);
        List<Frame> frames = frag.oldSelectedLayoutDefinition.frames;
        for (Frame frame : frames) frame.asyncTask.get();
        idle();
        Bitmap first = frames.get(0).bitmap, second = frames.get(1).bitmap;
        // Copied so the order from before the swap is still known afterwards.
        List<String> paths = new ArrayList<>(frag.imagesPaths);
        assertNotNull(first);
        assertNotSame(first, second);

        // Tapping the first picture selects its cell and shows the edit bar. Swap followed by a
        // tap on the second picture must exchange the two bitmap objects, move the selection to
        // the second cell and hide the swap prompt.
        tap(frames.get(0).imageView, 5, 5);
        assertEquals(View.VISIBLE, frag.bottomBarEditImage.getVisibility());
        assertTrue(((View) frames.get(0).imageView.getParent()).isSelected());
        frag.bSwap.performClick();
        idle();
        tap(frames.get(1).imageView, 5, 5);

        assertSame(second, frames.get(0).bitmap);
        assertSame(first, frames.get(1).bitmap);
        assertFalse(((View) frames.get(0).imageView.getParent()).isSelected());
        assertTrue(((View) frames.get(1).imageView.getParent()).isSelected());
        assertEquals(View.GONE, frag.txtSwapDialog.getVisibility());
        // The paths go with the pictures, so another layout keeps the swap.
        assertEquals(List.of(paths.get(1), paths.get(0)), frag.imagesPaths);
        // Choosing the layout at position 1 rebuilds the frames from imagesPaths, so the swapped
        // order must reach the new frames.
        frag.rvFrames.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(paths.get(1), frag.oldSelectedLayoutDefinition.frames.get(0).imagePath);
        assertEquals(paths.get(0), frag.oldSelectedLayoutDefinition.frames.get(1).imagePath);
    }

    @Test
    public void marginAndRadiusApplyToPictureFramesOnly() throws Exception {
        // With margin 10 and radius 20, each picture frame's clip view gets top margin 10 and
        // radius 20, while the blur frame stays at 0 for both.
        PhotoGridFrag frag = openBlurLayout();
        frag.sbBorderMargin.setProgress(10);
        frag.sbBorderRadius.setProgress(20);
        assertTrue(frag.sbBorderRadius.isEnabled());
        for (Frame frame : frag.oldSelectedLayoutDefinition.frames) {
            CustomClipView clip = (CustomClipView) frame.imageView.getParent();
            assertEquals(frame.isBlur ? 0 : 10, ((FrameLayout.LayoutParams) clip.getLayoutParams()).topMargin);
            assertEquals(frame.isBlur ? 0 : 20, clip.RADIUS_IN_PIXELS);
        }
    }

    @Test
    public void backgroundHidesTheBlurFrameAndNoneShowsIt() throws Exception {
        // Background entry 0 holds 0, meaning no background. Picking entry 1 must hide the blur
        // frame and use that resource as the frame layout's background. Picking entry 0 again must
        // show the blur frame over a plain white background.
        PhotoGridFrag frag = openBlurLayout();
        View blur = frag.oldSelectedLayoutDefinition.frames.get(0).imageView;
        DrawAdapter backgrounds = (DrawAdapter) frag.rvBgs.getAdapter();
        assertEquals(0, backgrounds.bgs[0]);
        frag.txtBackground.performClick();
        idle();

        pickBackground(frag, 1);
        assertEquals(View.GONE, blur.getVisibility());
        Drawable background = frag.frameLayout.getBackground();
        // Robolectric's drawable shadow reports the resource id the drawable was loaded from.
        assertEquals(backgrounds.bgs[1], shadowOf(background).getCreatedFromResId());

        pickBackground(frag, 0);
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertEquals(Color.WHITE, ((ColorDrawable) frag.frameLayout.getBackground()).getColor());
    }

    /**
     * Clicks a background row by adapter position, then idles so the choice is applied.
     */
    private static void pickBackground(PhotoGridFrag frag, int position) {
        frag.rvBgs.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Native graphics mode makes the saved file hold real pixels, so its centre can be read back.
     * The same sticker is placed twice; deleting the second must leave the first on top, and the
     * first must appear in the saved collage.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stickersFromTheStickerTabAreDeletedOrSavedInTheCollage() throws Exception {
        PhotoGridFrag frag = open(1);
        frag.oldSelectedLayoutDefinition.frames.get(0).asyncTask.get(); // the red picture
        frag.bSticker.performClick();
        idle();
        RecyclerView folders = frag.getView().findViewById(R.id.rvFramesCategory);
        RecyclerView stickers = frag.getView().findViewById(R.id.rvFrames1);
        View kept = null, last = null;
        int width = 0, height = 0;
        // Each round opens the first folder again and takes the second sticker. The frame size is
        // read after the folder opens, while the list is shown, because the sticker is placed by
        // the size at that moment.
        for (int i = 0; i < 2; i++) {
            folders.getChildAt(0).findViewById(R.id.item_name).performClick();
            idle();
            // placed while the sticker list is open: centred, a third of the frame's smaller side
            width = frag.frameLayout.getWidth();
            height = frag.frameLayout.getHeight();
            stickers.getChildAt(1).performClick(); // 0/2.png, pink
            idle();
            // Before last is overwritten, the previous sticker moves to kept, so after two rounds
            // kept is the first sticker and last the second.
            kept = last;
            last = frag.frameLayout.getChildAt(frag.frameLayout.getChildCount() - 1);
            assertTrue(last instanceof StickerView1);
        }
        // A centred sticker with a side of a third of the smaller dimension has its top-left
        // corner at the centre minus a sixth of that side. For a 600 by 400 frame that gives 400 /
        // 6 ≈ 66.7, so the tap lands at about (233.3, 133.3).
        float half = Math.min(width, height) / 6f;
        tap(last, width / 2f - half, height / 2f - half); // the delete handle
        // -1 means the tapped sticker was removed from the frame layout.
        assertEquals(-1, frag.frameLayout.indexOfChild(last));
        assertSame(kept, frag.frameLayout.getChildAt(frag.frameLayout.getChildCount() - 1));

        shadowOf(activity).clickMenuItem(R.id.action_done);
        String saved = shadowOf(activity).getNextStartedActivity().getBundleExtra(SubActivity.EXTRA_ARGS).getString("path");
        // The pixel is read at the frame layout's centre, so the saved image is expected at the
        // frame layout's size, with the kept sticker covering that point. The tolerance of 12
        // allows for compression loss in the saved file.
        int pixel = BitmapFactory.decodeFile(saved).getPixel(width / 2, height / 2);
        assertEquals(0xCD, Color.green(pixel), 12);
    }

    @Test
    public void backWithTheEditBarOpenKeepsTheCollage() throws Exception {
        PhotoGridFrag frag = open(1);
        frag.oldSelectedLayoutDefinition.frames.get(0).imageView.performClick();
        assertEquals(View.VISIBLE, frag.bottomBarEditImage.getVisibility());
        activity.onBackPressed();
        idle();
        assertTrue(frag.isVisible());
        assertEquals(View.GONE, frag.bottomBarEditImage.getVisibility());
    }

    @Test
    public void galleryPickReplacesTheSelectedPicture() throws Exception {
        // Selecting the first frame and pressing gallery must start request 501. An answer
        // carrying an "images" list then replaces that frame's path and the first entry of
        // imagesPaths.
        PhotoGridFrag frag = open(2);
        Frame first = frag.oldSelectedLayoutDefinition.frames.get(0);
        first.imageView.performClick();
        activity.findViewById(R.id.bGallery).performClick();
        idle();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(501, gallery.requestCode);

        ArrayList<String> images = new ArrayList<>();
        images.add(picture("new.png").getPath());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", images));
        idle();
        assertEquals(images.get(0), first.imagePath);
        assertEquals(images.get(0), frag.imagesPaths.get(0));
    }
}
