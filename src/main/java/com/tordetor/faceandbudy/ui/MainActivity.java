/*
 * Host activity that sets up the toolbar, banner and interstitial ads, a rating prompt and the
 * asset loader for the native filter library, then routes every feature through checkPermission.
 * checkPermission stores the action and opens the matching fragment, picker or gallery only when
 * the permissions it needs are already granted; a granted result for request codes 101 to 103
 * replays the stored action. onActivityResult turns picker and camera results into file paths and
 * passes them to the edit or photo-grid fragments, and back presses go to whichever known fragment
 * is visible. The temp directory is emptied at creation and when the activity finishes.
 */
package com.tordetor.faceandbudy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gallery.ui.GalleryActivity;
import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.baseclass.BaseActivity;
import com.tordetor.faceandbudy.utility.AppUtilityMethods;
import com.tordetor.faceandbudy.utility.ImageUtility;
import com.tordetor.faceandbudy.utility.PermissionsUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.kila.apprater_dialog.lars.AppRater;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends BaseActivity {


    /**
     * Last action passed to checkPermission, replayed by onRequestPermissionsResult after a grant.
     */
    private String action;
    /**
     * One of three request codes, with 102 and 103, that replay the stored action when granted.
     */
    public static final int CAMERA_REQUEST = 101;
    /**
     * The ACTION strings are matched with equals in checkPermission.
     */
    public static final String ACTION_OPEN = "OPEN";
    public static final String ACTION_SAMPLE = "SAMPLE";
    public static final String ACTION_CAMERA = "CAMERA";
    public static final String ACTION_COLLAGE = "COLLAGE";
    public static final String ACTION_EDIT = "EDIT";
    public static final String ACTION_GALLERY = "GALLERY";

    private AppUtilityMethods appUtilityMethods;
    private ImageUtility imageUtility;
    @BindView(R.id.adView)
    AdView adView;
    /**
     * Read only by the 202 result branch; while null, that result is ignored.
     */
    private Uri uriCamera;
    InterstitialAd interstitial;
    /**
     * Request code for the multi-image collage picker.
     */
    int REQUEST_CODE_CHOOSE = 30;
    /**
     * Request code whose result carries an edited bitmap in BaseActivity.selectedFrame.
     */
    public static final int PHOTO_EDIT = 1011;


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new AppRater.StarBuilder(this, getPackageName())
                .showDefault()
                .minimumNumberOfStars(3)

                .email(getString(R.string.emailSupport))
                .appLaunched();


        setContentView(R.layout.activity_main);
        // Must run before setSupportActionBar, because toolbar is a bound field.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        appUtilityMethods = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();

        // With storage already granted the first screen is PicturesFragment; otherwise it appears
        // only after a granted permission result replays ACTION_OPEN.
        checkPermission(ACTION_OPEN);
        // Lets the native filter library load images by name from the app's assets through
        // mLoadImageCallback.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);


        // Skipped without storage permission.
        deleteAllTempFiles();
        toolbar.setBackgroundColor(Color.WHITE);

        toolbar.setTitleTextColor(Color.BLACK);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
        showAdView();

        // Loaded once here; it is shown after collage picks and on entering the editor, and only
        // if loading has finished.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);


    }


    /**
     * Same rule as in HomeFrag: visible only when checkInternet is true.
     */
    public void showAdView() {
        {
            if(checkInternet()){
                adView.setVisibility(View.VISIBLE);
            }
            else{
                adView.setVisibility(View.GONE);
            }
        }
    }

    public void showAdView(boolean b) {
        {
            if(b){
                adView.setVisibility(View.VISIBLE);
            }
            else{
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null is ignored and leaves the stored action unchanged. Each branch acts only when its
     * permission checks pass; an action matching no branch is stored and does nothing.
     */
    public void checkPermission(String action) {

        if (action == null){
            return;
        }
        else {
            // Stored before checking, so a later grant can replay this action.
            this.action = action;
            if (action.equals(ACTION_EDIT)) {
                if (PermissionsUtility.getInstance().checkStoragePermission(this))
                    appUtilityMethods.openGallery(this);
            } else if (action.equals(ACTION_CAMERA)) {
                // Checks short-circuit in order camera, audio, storage, so later ones run only
                // after earlier ones pass.
                if (PermissionsUtility.getInstance().checkCameraPermission(this)
                        && PermissionsUtility.getInstance().checkAudioRecordPermission(this)
                        && PermissionsUtility.getInstance().checkStoragePermission(this))
                    replaceFragment(CameraFrag.class.getName(), HomeFrag.class.getName(), null);
            } else if(action.equals(ACTION_GALLERY)){
                if (PermissionsUtility.getInstance().checkStoragePermission(this))
                {
                    Intent intent = new Intent(this, GalleryActivity.class);
                    intent.putExtra("is_multi_select", false);
                    // Single-image gallery; its result comes back with request code 501.
                    startActivityForResult(intent,501);
                }
            }
            else if(action.equals(ACTION_COLLAGE)){
                if (PermissionsUtility.getInstance().checkStoragePermission(this))
                {
                    // JPEG or PNG only, at most six numbered picks, portrait only; the result
                    // comes back with REQUEST_CODE_CHOOSE.
                    Matisse.from(this)
                            .choose(MimeType.of(MimeType.JPEG,MimeType.PNG))
                            .theme(R.style.Matisse_Zhihu)
                            .countable(true)
                            .maxSelectable(6)
                            .selectEqualToMax(false)
                            .allowPreviewOnImageClick(false)
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE);
                }
            }
            else if (action.equals(ACTION_OPEN)) {
                // Passes null as replaceFragment's second argument, unlike the other screens.
                if (PermissionsUtility.getInstance().checkStoragePermission(this))
                    replaceFragment(PicturesFragment.class.getName(), null, null);
            }
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All three codes replay the same stored action; the replay re-checks every permission
        // that action needs.
        switch (requestCode) {
            case CAMERA_REQUEST:
            case 102:
            case 103:
                // An empty array means the request was interrupted; only the first result is
                // inspected.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(action);
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so the Calligraphy library can apply its fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 201 takes the path from the returned intent, code 202 from uriCamera.
        if (requestCode == 201 && resultCode == RESULT_OK) {

            goToEdit(imageUtility.selectedImage(this, data));
        } else if (requestCode == 202 && resultCode == RESULT_OK) {

            if (uriCamera != null) {
                goToEdit(imageUtility.selectedImage(this, uriCamera, ".jpg"));
            }
        }
        else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {

            // Matisse returns the picked images as content Uris.
            List<Uri> images = Matisse.obtainResult(data);

            ArrayList<String> selectedImages = new ArrayList<>();

            for (Uri uri: images)
            {
                // Each Uri is turned into a file path with a .jpg extension.
                selectedImages.add(imageUtility.selectedImage(this, uri, ".jpg"));
            }

            // An empty selection changes nothing.
            if(selectedImages.size()>0)
            {

                                /*change image in photo grid*/

                PhotoGridFrag photoGridFrag = (PhotoGridFrag) getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());

                // An existing grid receives the new images first; the replaceFragment below runs
                // either way.
                if(photoGridFrag!=null){
                    photoGridFrag.changeImage(selectedImages);
                }



                                /*move to photo grid*/

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("SELECTED_IMAGES", selectedImages);
                    replaceFragment(PhotoGridFrag.class.getName(), PicturesFragment.class.getName(),bundle);
                // The ad appears after the navigation has been requested.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode == PHOTO_EDIT)
        {
            PhotoGridFrag photoGridFrag = (PhotoGridFrag) getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
            if (photoGridFrag != null)
            {
                // The edited bitmap travels through the static selectedFrame and is cleared after
                // use; if no grid exists it stays set.
                photoGridFrag.changeImage(BaseActivity.selectedFrame.bitmap);
                BaseActivity.selectedFrame = null;

            }

        }
        else if (resultCode == RESULT_OK && requestCode == 501) {
            PhotoGridFrag photoGridFrag = (PhotoGridFrag) getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
            // Gallery result: the chosen paths arrive under the "images" extra.
            if (photoGridFrag != null) photoGridFrag.changeImage(data.getStringArrayListExtra("images"));
        }
    }


    /**
     * Null paths are ignored. CameraFrag is passed on if the fragment manager still holds one,
     * otherwise PicturesFragment.
     */
    public void goToEdit(String imagePath) {

        if (imagePath != null) {

            CameraFrag cameraFrag = (CameraFrag) getSupportFragmentManager().findFragmentByTag(CameraFrag.class.getName());

            if (cameraFrag != null)
                goToEdit(imagePath, CameraFrag.class.getName());
            else
                goToEdit(imagePath, PicturesFragment.class.getName());
        }
    }

    /**
     * frag becomes replaceFragment's second argument; the path goes in under the key
     * SELECTED_IMAGES.
     */
    public void goToEdit(String imagePath, String frag) {

        if (imagePath != null) {
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_IMAGES", imagePath);

            replaceFragment(EditFrag.class.getName(), frag, bundle);
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Fragments are found by their class-name tags; the checks below run in a fixed order, so
        // the first visible one in that order gets the press.
        CameraFrag cameraFrag = (CameraFrag) getSupportFragmentManager().findFragmentByTag(CameraFrag.class.getName());
        HomeFrag homeFrag = (HomeFrag) getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
        EditFrag editFrag = (EditFrag) getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
        PicturesFragment picturesFragment = (PicturesFragment) getSupportFragmentManager().findFragmentByTag(PicturesFragment.class.getName());
        PhotoGridFrag photoGridFrag = (PhotoGridFrag) getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());

        if (cameraFrag != null && cameraFrag.isVisible()) {
            cameraFrag.onBackPressed();
        } else if (homeFrag != null && homeFrag.isVisible()) {
            homeFrag.onBackPressed();
        } else if (editFrag != null && editFrag.isVisible()) {
            editFrag.onBackPressed();
        } else if (photoGridFrag != null && photoGridFrag.isVisible()) {
            // The grid never finishes on back here; it only closes its open view.
            photoGridFrag.closeOpenView();
        }
        else if (picturesFragment != null && picturesFragment.isVisible()) {
            picturesFragment.onBackPressed();
        } else {
            // No known fragment is visible, so the default back handling applies.
            super.onBackPressed();
        }

    }

    /**
     * layoutId is unboxed by putInt, so it must be non-null.
     */
    public void goToMainFrag(ArrayList<String> paths, Integer layoutId) {
        Bundle bundle = new Bundle();

        bundle.putInt("id", layoutId);
        bundle.putStringArrayList("SELECTED_IMAGES", paths);
        replaceFragment(MainFrag.class.getName(), CameraFrag.class.getName(), bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Temp files are removed only when the activity is finishing, not on every pause.
        if (isFinishing()) {
            deleteAllTempFiles();
        }
    }

    /**
     * Deletes only the direct children, then the directory; File.delete removes a directory only
     * once it is empty. Any exception, including a null from listFiles, is printed and skipped.
     */
    private void deleteAllTempFiles() {
        if (PermissionsUtility.getInstance().checkStoragePermission(this)) {
            try {
                File file = imageUtility.getTempDir();
                if (file.exists()) {
                    if (file.isDirectory()) {
                        for (File f : file.listFiles()) {
                            f.delete();
                        }
                    }
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Called by the native library with an asset name; returns null when the asset cannot be
     * opened or decoded.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            Log.i("libCGE_java", "Loading file: " + name);
            AssetManager am = getAssets();
            InputStream is;
            try {
                is = am.open(name);
            } catch (IOException e) {
                Log.e("libCGE_java", "Can not open file " + name);
                return null;
            }

            // decodeStream returns null for data it cannot decode.
            Bitmap bmp = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bmp;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            //once finished with the bitmap, recycle it.
            Log.i("libCGE_java", "Loading bitmap over, you can choose to recycle or cache");
            // The bitmap is recycled as soon as the library reports it loaded, so it cannot be
            // drawn or reused afterward.
            bmp.recycle();
        }
    };
}
