/*
 * Base fragment for camera-style layouts. It reads the selected image paths from its arguments,
 * sets the action bar title and up button, and keeps display metrics for subclasses. The current
 * LayoutDefinitionCamera is held in oldSelectedLayoutDefinition and its items are freed in
 * onDestroy. setLayoutDef is empty here for subclasses to override. setLayoutParams has the
 * definition size frameLayout against pointView.
 */
package com.tordetor.faceandbudy.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.baseclass.BaseActivity;
import com.tordetor.faceandbudy.model.LayoutDefinitionCamera;
import com.tordetor.faceandbudy.utility.AppUtilityMethods;
import com.tordetor.faceandbudy.utility.ImageUtility;

import java.util.ArrayList;

public class BaseMainFragment extends Fragment {

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.frame)
    protected FrameLayout frameLayoutCollage;
    protected ArrayList<String> imagesPaths;
    protected ImageUtility imageUtility;
    protected AppUtilityMethods appUtilityMethods;
    protected DisplayMetrics metrics;
    /**
     * Reference size passed to setWidthHeight; nothing in this class assigns it.
     */
    protected Point pointView;
    protected FrameLayout frameLayoutChild;
    protected LayoutDefinitionCamera oldSelectedLayoutDefinition;
    public static final String ACTION_FILTER = "ACTION_FILTER";
    public static final String ACTION_EDIT = "ACTION_EDIT";
    public LayoutDefinitionCamera selectedDefinitionInAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // imagesPaths stays null without arguments or a SELECTED_IMAGES entry.
            if (getArguments().containsKey("SELECTED_IMAGES")) {
                imagesPaths = getArguments().getStringArrayList("SELECTED_IMAGES");
            }
        }
        appUtilityMethods = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();
    }

    /**
     * Hides the done menu item when the view is torn down.
     */
    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).showMenuDone(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Frees the current layout's items before destruction.
        destroyBitmaps();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onViewCreated(view, savedInstanceState);
        metrics = appUtilityMethods.getDisplayMetrics(getActivity());
    }

    protected void setLayoutDef(LayoutDefinitionCamera layoutDef, boolean isNew) {

    }

    protected void destroyBitmaps() {
        if (oldSelectedLayoutDefinition != null) {
            oldSelectedLayoutDefinition.destroyItems();
        }
    }

    /**
     * The definition writes the size onto frameLayout itself, and the params returned are the ones
     * it left on the view.
     */
    protected ViewGroup.LayoutParams setLayoutParams(LayoutDefinitionCamera layoutDef) {
        layoutDef.setWidthHeight(frameLayout, pointView);
        return frameLayout.getLayoutParams();
    }

}
