/*
 * In onCreate, finds the camera layout whose layoutID matches the "id" argument. onViewCreated
 * then waits until the collage box has a size, records it in pointView and builds the collage once
 * through setLayoutDef. setLayoutDef makes a child container sized by setLayoutParams and scales
 * each frame from layout units to pixels. Each frame gets an ImageView whose bitmap imageUtility
 * fetches in the background at the frame's pixel size. onDoneClick turns frameLayout itself into
 * the bitmap that is saved.
 */
package com.tordetor.faceandbudy.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.baseclass.BaseActivity;
import com.tordetor.faceandbudy.model.Frame;
import com.tordetor.faceandbudy.model.LayoutDefinitionCamera;
import com.tordetor.faceandbudy.model.LayoutDefinitionCategoryCamera;
import com.tordetor.faceandbudy.model.SaveSerializable;
import com.tordetor.faceandbudy.utility.ICallBack;

/**
 * The camera collage: the shots taken in CameraFrag ("SELECTED_IMAGES"), each in its frame of the
 * camera layout with the layoutID "id". Done saves the composed picture and shows it.
 */
public class MainFrag extends BaseMainFragment {

    /**
     * Stays null when no category holds a layout with the id from the arguments.
     */
    private LayoutDefinitionCamera layoutDef;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "id" reads as 0, the Bundle default.
        int id = getArguments().getInt("id");
        for (LayoutDefinitionCategoryCamera category : SaveSerializable.getInstance().getFrameList(getActivity()).categories) {
            for (LayoutDefinitionCamera definition : category.layoutDefinitions) {
                if (definition.layoutID == id) {
                    layoutDef = definition;
                    // The first match wins; return leaves both loops at once.
                    return;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).showMenuDone(true);
        View view = inflater.inflate(R.layout.frag_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The box is sized once the space around it is known.
        frameLayoutCollage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener can fire before the box is measured; returning keeps it registered
                // for a later pass.
                if (frameLayoutCollage.getWidth() == 0 || frameLayoutCollage.getHeight() == 0) {
                    return;
                }
                // Removed first so the collage is built once, not again on every later layout
                // pass.
                frameLayoutCollage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                pointView = new Point(frameLayoutCollage.getWidth(), frameLayoutCollage.getHeight());
                setLayoutDef(layoutDef, true);
            }
        });
    }

    @Override
    protected void setLayoutDef(LayoutDefinitionCamera layoutDef, boolean isNew) {
        destroyBitmaps();
        oldSelectedLayoutDefinition = layoutDef;
        frameLayout.removeAllViews();
        ViewGroup.LayoutParams params = setLayoutParams(layoutDef);
        frameLayoutChild = new FrameLayout(getActivity());
        frameLayoutChild.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));
        frameLayout.addView(frameLayoutChild);
        // Layout units to pixels; a 0 x 0 layout has a single frame that fills the box.
        float scaleX = layoutDef.width > 0 ? params.width / layoutDef.width : 0;
        float scaleY = layoutDef.height > 0 ? params.height / layoutDef.height : 0;
        // Stops at the shorter list: frames past the last image stay empty, and images past the
        // last frame are not shown.
        for (int i = 0; i < layoutDef.frames.size() && i < imagesPaths.size(); i++) {
            addImageView(layoutDef.frames.get(i), imagesPaths.get(i), scaleX, scaleY, params);
        }
    }

    private void addImageView(final Frame frame, String imagePath, float scaleX, float scaleY, ViewGroup.LayoutParams box) {
        // A frame of width or height 0 takes the whole box in that direction.
        frame.reqWidth = frame.width > 0 ? (int) (frame.width * scaleX) : box.width;
        frame.reqHeight = frame.height > 0 ? (int) (frame.height * scaleY) : box.height;
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(frame.reqWidth, frame.reqHeight));
        imageView.setX(frame.x * scaleX);
        imageView.setY(frame.y * scaleY);
        frame.setDetails(imagePath, imageView);
        frameLayoutChild.addView(imageView);
        // The task is kept on the frame; the callback sets the bitmap only while the fragment is
        // attached and the frame still has its view, and a null result leaves the view blank.
        frame.asyncTask = imageUtility.fetchBitmapInBackground(new ICallBack() {
            @Override
            public void onComplete(Object object) {
                if (object != null && getActivity() != null && frame.imageView != null) {
                    frame.bitmap = (Bitmap) object;
                    frame.imageView.setImageBitmap(frame.bitmap);
                }
            }
        }, imagePath, frame.reqWidth, frame.reqHeight);
    }

    public void onDoneClick() {
        // Draws frameLayout, the whole collage, into one bitmap; nothing happens if that returns
        // null.
        Bitmap bitmap = imageUtility.loadBitmapFromView(frameLayout);
        if (bitmap != null) {
            String path = imageUtility.saveBitmap(bitmap, null);
            imageUtility.updateGallery(getActivity(), path);
            if (path != null) {
                ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(path));
            }
        }
    }
}
