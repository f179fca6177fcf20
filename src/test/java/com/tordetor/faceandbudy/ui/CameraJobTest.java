/*
 * Robolectric tests of the camera screen and the collage screen it fills, opened from MainActivity
 * with every permission granted. They take shots until the chosen layout is full, then save the
 * collage. They also cover the countdown across a new interval and a pause, the flash cycle,
 * swipes through effects, switching cameras, and the stored layout list and its sizing. The
 * helpers drive views with raw touch events and move the main looper's clock two seconds per step,
 * so posted and delayed work runs.
 */
package com.tordetor.faceandbudy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.gpuImagePlusHelper.Effect;
import com.tordetor.faceandbudy.gpuImagePlusHelper.EffectsHelper;
import com.tordetor.faceandbudy.model.LayoutDefMainCamera;
import com.tordetor.faceandbudy.model.LayoutDefinitionCamera;
import com.tordetor.faceandbudy.model.SaveSerializable;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Camera (CameraFrag) and its photo-booth collage (MainFrag), reached from MainActivity as the
 * home menu's Camera button does, on the stand-in camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {

    /**
     * The filter config the camera starts with; each effect's own config is added after it,
     * trailing space included.
     */
    private static final String BEAUTY = "@beautify face 1.5 480 640 ";
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    private CameraFrag openCamera() {
        // Granting before the activity is built lets MainActivity's camera check pass at once, so
        // the camera fragment is shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.checkPermission(MainActivity.ACTION_CAMERA);
        idle();
        return (CameraFrag) activity.getSupportFragmentManager().findFragmentByTag(CameraFrag.class.getName());
    }

    private MainFrag mainFrag() {
        return (MainFrag) activity.getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
    }

    private static void idle() {
        // Moves the main looper's clock a fixed 2 s on each call, running every task that comes
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void tap(View view) {
        // Sends a press-and-release touch sequence 50 ms long at (10,10), so the view's touch
        // handling sees it as it would a finger.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private static void fling(View view, float dx, float dy) {
        // Starts at (200,200), moves by dx,dy in three equal steps 10 ms apart and lifts at 40 ms.
        // For dx 300, x goes 300, 400, 500.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 200 + dx * i / 3, 200 + dy * i / 3, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
        idle();
    }

    private static boolean allShown(ViewGroup box) {
        // True only when every child, cast to ImageView, has a drawable; an empty box counts as
        // all shown.
        for (int i = 0; i < box.getChildCount(); i++) {
            if (((ImageView) box.getChildAt(i)).getDrawable() == null) return false;
        }
        return true;
    }

    @Test
    public void capturingUntilTheLayoutIsFullShowsEveryShotInItsFrame() throws Exception {
        CameraFrag camera = openCamera();
        camera.ivFrames.performClick();
        idle();
        // The 2x2 layout (id 3) takes four shots.
        camera.rvFrames.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.frame).performClick();
        idle();
        for (int i = 0; i < 4; i++) {
            // MainFrag is absent until the fourth shot fills the layout.
            assertEquals(null, mainFrag());
            tap(camera.ivCapture);
        }
        MainFrag main = mainFrag();
        assertNotNull(main);
        assertEquals(3, main.getArguments().getInt("id"));
        ViewGroup box = main.frameLayoutChild;
        assertEquals(4, box.getChildCount());
        // The frame images appear through background loading, so this polls up to 50 times, each
        // with a 20 ms real sleep and a looper step.
        for (int i = 0; i < 50 && !allShown(box); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(allShown(box));
        // Square layout in the space it has; frame 3 of 4 starts at the middle of both sides.
        int side = Math.min(main.frameLayoutCollage.getWidth(), main.frameLayoutCollage.getHeight());
        assertEquals(side, main.frameLayout.getWidth());
        assertEquals(side, main.frameLayout.getHeight());
        assertEquals(side / 2f, box.getChildAt(3).getX(), 1);
        assertEquals(side / 2f, box.getChildAt(3).getY(), 1);
        assertEquals(side / 2, box.getChildAt(3).getWidth(), 1);
    }

    @Test
    public void doneSavesTheCollageAndOpensDoneFragment() {
        CameraFrag camera = openCamera();
        // The first layout takes one shot that fills the screen.
        tap(camera.ivCapture);
        MainFrag main = mainFrag();
        // The done menu item starts SubActivity with DoneFragment. The saved path is the one value
        // in its args bundle, read by the first key whatever that key is called.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DoneFragment.class.getName(), next.getStringExtra(SubActivity.EXTRA_FRAGMENT));
        Bundle args = next.getBundleExtra(SubActivity.EXTRA_ARGS);
        File saved = new File(args.getString(args.keySet().iterator().next()));
        assertTrue(saved.length() > 0);
        // The saved file lies outside the working .Temp folder, and its decoded size matches the
        // collage frame in pixels.
        assertTrue(!saved.getPath().contains(".Temp"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), o);
        assertEquals(main.frameLayout.getWidth(), o.outWidth);
        assertEquals(main.frameLayout.getHeight(), o.outHeight);
    }

    private static int hint(CameraFrag camera) {
        // The resource id the frame-number image was last set from, used to follow the countdown's
        // progress through the layout.
        return shadowOf(camera.ivFrameNumber.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aNewIntervalStopsTheRunningCountdownAndAPauseHoldsIt() {
        CameraFrag camera = openCamera();
        camera.ivFrames.performClick();
        idle();
        camera.rvFrames.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.frame).performClick();
        idle();
        camera.ivTimer.performClick();
        // idle with no time runs only tasks due now, so no countdown time passes here.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        camera.ivCapture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Down and up carry the same time stamp, a press of zero length.
        camera.ivCapture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(R.drawable.pre_layout4_2, hint(camera));
        // 1 s becomes 3 s: the 1 s countdown already running takes no shot.
        camera.ivTimer.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The timer icon now shows 3 s. After 1.5 s, past the end of the old 1 s countdown, the
        // hint has not moved.
        assertEquals(R.mipmap.timer_3, shadowOf(camera.ivTimer.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pre_layout4_2, hint(camera));

        camera.ivCapture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        camera.ivCapture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(R.drawable.pre_layout4_3, hint(camera));
        controller.pause();
        // Paused for 4 s, longer than the 3 s interval, the hint holds; once resumed, 3.5 s moves
        // it on to the fourth frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.drawable.pre_layout4_3, hint(camera));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(R.drawable.pre_layout4_4, hint(camera));
    }

    @Test
    public void cameraOpensInSubActivityToo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // SubActivity hosts the fragment named in its extra; only camera and audio are granted
        // here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .putExtra(SubActivity.EXTRA_FRAGMENT, CameraFrag.class.getName());
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle();
        assertNotNull(sub.getSupportFragmentManager().findFragmentByTag(CameraFrag.class.getName()).getView());
        // The camera fragment has its view, and the host's action bar is hidden.
        assertTrue(!sub.getSupportActionBar().isShowing());
    }

    @Test
    public void flashCyclesThroughTheModesTheCameraTakesAndSkipsARefusedOne() {
        CameraFrag camera = openCamera();
        // The camera starts facing the user, which has no flash; switch to the back one.
        assertEquals(View.GONE, camera.ivFlash.getVisibility());
        activity.findViewById(R.id.ivSwitchCamera).performClick();
        idle();
        assertEquals(View.VISIBLE, camera.ivFlash.getVisibility());
        // The stand-in back camera refuses red-eye, so the cycle goes on to auto.
        String[] modes = {Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON,
                Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO};
        int[] icons = {R.mipmap.camera_flash_auto, R.mipmap.camera_flash_on, R.mipmap.camera_flash_torch,
                R.mipmap.camera_flash_off, R.mipmap.camera_flash_auto};
        // Each click moves to the next mode the camera accepts and toasts its name; the fifth
        // click wraps from off back to auto.
        for (int i = 0; i < modes.length; i++) {
            camera.ivFlash.performClick();
            idle();
            assertEquals(modes[i], ShadowToast.getTextOfLatestToast());
            assertEquals(icons[i], shadowOf(camera.ivFlash.getDrawable()).getCreatedFromResId());
        }
        // A back camera that takes no mode leaves the flash as it was.
        camera.mCameraView.backFlashModes.clear();
        camera.ivFlash.performClick();
        idle();
        assertEquals(icons[4], shadowOf(camera.ivFlash.getDrawable()).getCreatedFromResId());
        // Switching back to the camera facing the user hides the flash button again.
        activity.findViewById(R.id.ivSwitchCamera).performClick();
        idle();
        assertEquals(View.GONE, camera.ivFlash.getVisibility());
    }

    @Test
    public void swipesWrapAroundTheEffectsAndSwipeDownSwitchesCamera() {
        CameraFrag camera = openCamera();
        Effect[] effects = EffectsHelper.effects;
        assertEquals(BEAUTY, camera.mCameraView.getFilterConfig());
        // A right swipe of 300 steps back from the first effect to the last one, wrapping around.
        // Left swipes then step forward, first to the start and then to effect 1. At the start the
        // config is BEAUTY alone.
        fling(camera.mCameraView, 300, 0);
        assertEquals(BEAUTY + effects[effects.length - 1].getConfig(), camera.mCameraView.getFilterConfig());
        fling(camera.mCameraView, -300, 0);
        assertEquals(BEAUTY, camera.mCameraView.getFilterConfig());
        fling(camera.mCameraView, -300, 0);
        assertEquals(BEAUTY + effects[1].getConfig(), camera.mCameraView.getFilterConfig());
        assertTrue(!camera.mCameraView.isCameraBackForward());
        // A downward swipe switches from the front camera to the back one.
        fling(camera.mCameraView, 0, 300);
        assertTrue(camera.mCameraView.isCameraBackForward());
    }

    private static List<Integer> ids(LayoutDefMainCamera list) {
        // Collects the layout ids of the first category only, in stored order.
        List<Integer> ids = new ArrayList<>();
        for (LayoutDefinitionCamera d : list.categories.get(0).layoutDefinitions) ids.add(d.layoutID);
        return ids;
    }

    @Test
    public void defaultLayoutsAreStoredAndFilteredByShotCount() {
        Context ctx = RuntimeEnvironment.getApplication();
        SaveSerializable store = SaveSerializable.getInstance();
        // The first read of a fresh store builds the default list and writes it to the
        // FramesListCamera file, as checked below.
        LayoutDefMainCamera all = store.getFrameList(ctx);
        assertEquals(1, all.categories.size());
        assertEquals("Grid", all.categories.get(0).catName);
        List<LayoutDefinitionCamera> defs = all.categories.get(0).layoutDefinitions;
        assertEquals(12, defs.size());
        for (int i = 0; i < defs.size(); i++) {
            LayoutDefinitionCamera d = defs.get(i);
            // Each default has its list index as id and a frame count equal to its frames list
            // size. Its previewPath is a drawable resource id written as decimal text and named
            // preview_layoutN.
            assertEquals(i, d.layoutID);
            assertEquals(d.frames.size(), d.framesCount);
            assertEquals("preview_layout" + i, ctx.getResources().getResourceEntryName(Integer.parseInt(d.previewPath)));
        }
        assertTrue(new File(ctx.getFilesDir(), "FramesListCamera").length() > 0);
        // Read back from the file, the list is not doubled.
        assertEquals(ids(all), ids(store.getFrameList(ctx)));
        // A shot count of 4 keeps layouts 3 and 11. A count of 7 leaves no category at all. Counts
        // 0 and 10 both give the full list.
        assertEquals(List.of(3, 11), ids(store.getFrameList(ctx, 4)));
        assertEquals(0, store.getFrameList(ctx, 7).categories.size());
        assertEquals(ids(all), ids(store.getFrameList(ctx, 0)));
        assertEquals(ids(all), ids(store.getFrameList(ctx, 10)));
        // A stored layout that is no default is kept, ahead of the defaults, read after read.
        all.categories.get(0).layoutDefinitions.add(new LayoutDefinitionCamera(12, new ArrayList<>(), null,
                String.valueOf(R.drawable.pre_layout4_1), 450f, 450f, 1));
        store.saveFrameList(ctx, all);
        store.getFrameList(ctx);
        List<Integer> kept = ids(store.getFrameList(ctx));
        assertEquals(13, kept.size());
        // Id 12 comes first, ahead of the twelve defaults, 13 layouts in all.
        assertEquals(12, (int) kept.get(0));
    }

    @Test
    public void setWidthHeightFitsTheLayoutsProportionsIntoThePoint() {
        FrameLayout box = new FrameLayout(RuntimeEnvironment.getApplication());
        // Each case is layout width, layout height, expected width, expected height. 450x600
        // fitted into 900x900 scales by 1.5 to 675x900, and 600x450 becomes 900x675. A 0x0 layout
        // fills the whole 900x900.
        float[][] cases = {{450, 600, 675, 900}, {600, 450, 900, 675}, {0, 0, 900, 900}};
        for (float[] c : cases) {
            new LayoutDefinitionCamera(1, new ArrayList<>(), null, "0", c[0], c[1], 1).setWidthHeight(box, new Point(900, 900));
            assertEquals((int) c[2], box.getLayoutParams().width);
            assertEquals((int) c[3], box.getLayoutParams().height);
        }
    }
}
