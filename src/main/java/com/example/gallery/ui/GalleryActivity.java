/*
 * Lists the device's pictures and the private folder's pictures in one three-column grid, and
 * handles a tap either by collecting paths to return or by opening a viewer. loadImages refills
 * publicImages and privateImages and joins them into images, the list the adapter draws, so a
 * position below publicImages.size() is public and any later one is private. The intent extras are
 * read once in onCreate and fix the mode for the activity's life.
 */
package com.example.gallery.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.gallery.R;
import com.example.gallery.adapter.CustomImageSelectBucketAdapter;
import com.example.gallery.model.FileImage;
import com.example.gallery.utility.SharedPrefUtils;
import com.tordetor.faceandbudy.utility.ICallBack;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the device's pictures (media store) followed by the private ones (the save folder).
 * Plain: a tap opens PhotoViewFragment over that picture's group. With "is_multi_select": taps
 * choose up to "max_select_images", and once "exact_select_images" are chosen their paths return
 * as RESULT_OK with extra "images".
 */
public class GalleryActivity extends AppCompatActivity {

    private final ArrayList<FileImage> images = new ArrayList<>();
    private final ArrayList<FileImage> publicImages = new ArrayList<>();
    private final ArrayList<FileImage> privateImages = new ArrayList<>();
    private final ArrayList<String> selectedImages = new ArrayList<>();
    private boolean isMultiSelect;
    private int maxSelectImages;
    private int exactSelectImages;
    private CustomImageSelectBucketAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        isMultiSelect = getIntent().getBooleanExtra("is_multi_select", false);
        maxSelectImages = getIntent().getIntExtra("max_select_images", 1);
        // The exact count defaults to the maximum. With no extras at all, one pick is allowed and
        // one is needed, so the first tap returns at once. With max 3 and no exact count, the
        // third chosen picture finishes the activity.
        exactSelectImages = getIntent().getIntExtra("exact_select_images", maxSelectImages);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CustomImageSelectBucketAdapter(this, images, new ICallBack() {
            @Override
            public void onComplete(Object object) {
                onImageClick((Integer) object);
            }
        });
        recyclerView.setAdapter(adapter);

        // The viewer hides the action bar and may move or delete pictures: on its way out the bar
        // comes back and the grid is read again.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Adding the viewer also fires this listener, with a count of 1, so only the pop
                // back to the grid alone triggers a reload.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getSupportActionBar().show();
                    loadImages();
                }
            }
        });
        loadImages();
    }

    private void loadImages() {
        publicImages.clear();
        privateImages.clear();
        String saveDirectory = SharedPrefUtils.getInstance().getSaveDirectoryPath(this);
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED};
        // Rows under the private folder are skipped, so a private picture that still has a
        // media-store row is not listed among the public ones. Results come newest first by
        // DATE_ADDED, and their columns are read by index in projection order: 0 path, 1 name, 2
        // width, 3 height, 4 byte size, 5 date added.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.MediaColumns.DATA + " NOT LIKE ?", new String[]{saveDirectory + File.separator + "%"},
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A row whose file is gone would show an empty cell.
                if (cursor.getString(0) != null && new File(cursor.getString(0)).isFile())
                    // DATE_ADDED is in seconds, FileImage keeps ms.
                    publicImages.add(new FileImage(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                            cursor.getInt(3), cursor.getLong(4), cursor.getLong(5) * 1000));
            }
            cursor.close();
        }
        // listFiles returns null when the folder doesn't exist or can't be read, which leaves the
        // private list empty. Subfolders are passed over.
        File[] files = new File(saveDirectory).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile())
                    privateImages.add(fileImage(file));
            }
        }
        // images is refilled in place because the adapter holds this same list object.
        images.clear();
        images.addAll(publicImages);
        images.addAll(privateImages);
        adapter.notifyDataSetChanged();
    }

    private FileImage fileImage(File file) {
        // inJustDecodeBounds makes decodeFile read only the size, so no bitmap is allocated. For a
        // file that can't be decoded, BitmapFactory sets outWidth and outHeight to -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Private files have no media-store row, so the byte size and the last-modified time,
        // already in ms, come from the file itself.
        return new FileImage(file.getAbsolutePath(), file.getName(), options.outWidth, options.outHeight,
                file.length(), file.lastModified());
    }

    private void onImageClick(int position) {
        FileImage fileImage = images.get(position);
        if (isMultiSelect) {
            // A second tap on a chosen picture takes it out again, and a new pick past
            // maxSelectImages is ignored.
            if (selectedImages.contains(fileImage.path))
                selectedImages.remove(fileImage.path);
            else if (selectedImages.size() < maxSelectImages)
                selectedImages.add(fileImage.path);
            // The count is checked after a removal too, so reaching exactSelectImages by
            // deselecting also finishes with the current paths.
            if (selectedImages.size() == exactSelectImages) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("images", selectedImages);
                setResult(RESULT_OK, intent);
                finish();
            }
            return;
        }
        // The viewer pages through the tapped picture's group only, so its lock/unlock button
        // fits every page.
        boolean fromPrivateGallery = position >= publicImages.size();
        Bundle args = new Bundle();
        // The viewer gets a copy of the group, so its changes to that list never reach the grid's
        // lists. The grid sees them only through the reload.
        args.putParcelableArrayList("list", new ArrayList<>(fromPrivateGallery ? privateImages : publicImages));
        // With 10 public and 3 private pictures, position 11 opens the private list at page 11 -
        // 10 = 1.
        args.putInt("pos", fromPrivateGallery ? position - publicImages.size() : position);
        args.putBoolean("fromPrivateGallery", fromPrivateGallery);
        PhotoViewFragment photoViewFragment = new PhotoViewFragment();
        photoViewFragment.setArguments(args);
        // add rather than replace keeps the grid under the viewer, and addToBackStack lets Back
        // remove it, which fires the listener above.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, photoViewFragment, PhotoViewFragment.class.getName())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        PhotoViewFragment photoViewFragment = (PhotoViewFragment) getSupportFragmentManager()
                .findFragmentByTag(PhotoViewFragment.class.getName());
        // While the viewer is showing, Back goes to the viewer's own handler instead of popping it
        // directly.
        if (photoViewFragment != null && photoViewFragment.isVisible())
            photoViewFragment.onBackPressed();
        else
            super.onBackPressed();
    }
}
