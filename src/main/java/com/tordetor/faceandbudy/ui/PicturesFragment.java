/*
 * Runs a MediaStore query on the loader thread in fetchFromCursor, turning each row into a
 * FileImage. It posts the finished list to the main thread, where it replaces the contents of
 * images. fetchCompleted then builds the adapter over that same list, shows it in a three-column
 * grid and toggles the empty-list text. A tap passes back the row's index, and the path at that
 * index goes to MainActivity.goToEdit.
 */
package com.tordetor.faceandbudy.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.gallery.adapter.CustomImageSelectBucketAdapter;
import com.example.gallery.model.FileImage;
import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.baseclass.BaseActivity;
import com.tordetor.faceandbudy.utility.ICallBack;

import java.util.ArrayList;

/**
 * The start screen: the device's JPEG and PNG pictures, newest first. A tap edits the picture.
 */
public class PicturesFragment extends FilesBaseFragment {

    /**
     * Column order matters: fetchFromCursor reads these by index 0 to 5, so reordering here shifts
     * every field.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED};

    /**
     * Shared with the adapter. It is only changed on the main thread.
     */
    private final ArrayList<FileImage> images = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        actionBar.show();
        actionBar.setTitle(R.string.app_name);
        actionBar.setDisplayHomeAsUpEnabled(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs on the loader thread. The new list is handed to the main thread ahead of the
     * completion message, so the adapter never sees it change while it draws.
     */
    @Override
    protected void fetchFromCursor() {
        // Filled off the main thread and then copied into images in one posted step.
        final ArrayList<FileImage> found = new ArrayList<>();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves found empty, so the grid shows the no-items text.
        if (cursor != null) {
            // Stops early when the loader thread is interrupted; the rows read so far are still
            // posted.
            while (cursor.moveToNext() && !Thread.currentThread().isInterrupted()) {
                // DATE_ADDED is in seconds, so it is multiplied by 1000 to give milliseconds.
                found.add(new FileImage(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                        cursor.getInt(3), cursor.getLong(4), cursor.getLong(5) * 1000));
            }
            cursor.close();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                images.clear();
                images.addAll(found);
            }
        });
    }

    @Override
    protected void fetchCompleted() {
        adapter = new CustomImageSelectBucketAdapter(getActivity(), images, new ICallBack() {
            @Override
            public void onComplete(Object object) {
                ((MainActivity) getActivity()).goToEdit(images.get((Integer) object).path);
            }
        });
        // A new adapter and layout manager are set on every completed fetch.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        txtNoItems.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Back from the picture list opens the home menu.
     */
    public void onBackPressed() {
        ((BaseActivity) getActivity()).replaceFragment(HomeFrag.class.getName(), null, null);
    }
}
