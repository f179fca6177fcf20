/*
 * Base fragment for collage screens. It reads the selected image paths from its arguments, starts
 * loading an interstitial ad and shows layout definitions in a horizontal list. On done, it
 * renders the collage frame to a bitmap, saves it and opens the done screen. A click in the list
 * goes through setLayoutDef, which is empty here, so subclasses apply the chosen layout. The
 * current definition lives in oldSelectedLayoutDefinition: onDoneClick sizes the frame from it,
 * and onDestroy frees its items.
 */
package com.tordetor.faceandbudy.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.adapter.LayoutDefAdapter;
import com.tordetor.faceandbudy.baseclass.BaseActivity;
import com.tordetor.faceandbudy.model.LayoutDefinition;
import com.tordetor.faceandbudy.utility.AppUtilityMethods;
import com.tordetor.faceandbudy.utility.ICallBack;
import com.tordetor.faceandbudy.utility.ImageUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class BaseCollageFragment extends Fragment {

    @BindView(R.id.rvFrames)
    protected RecyclerView rvFrames;
    @BindView(R.id.progressBar)
    @Nullable
    protected ProgressBar progressBar;
    @BindView(R.id.frame)
    @Nullable
    protected FrameLayout frameLayout;
    protected FrameLayout frameLayoutChild;
    protected ArrayList<String> imagesPaths;
    protected ImageUtility imageUtility;
    protected AppUtilityMethods appUtilityMethods;
    @SuppressWarnings("FieldCanBeLocal")
    private LayoutDefAdapter defAdapter;
    protected DisplayMetrics metrics;
    /**
     * Layout currently applied to the frame. onDoneClick resizes the frame from it, and
     * destroyBitmaps frees its items.
     */
    protected LayoutDefinition oldSelectedLayoutDefinition;
    public static final String ACTION_FILTER = "ACTION_FILTER";
    public static final String ACTION_EDIT = "ACTION_EDIT";
    private TextView selectedTextView;
    public LayoutDefinition selectedDefinitionInAdapter;

    public boolean checkresult = false;
    /**
     * Requested in onCreate; onDoneClick shows it only if loading has finished by then.
     */
    InterstitialAd interstitial;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imagesPaths stays null when there are no arguments or no SELECTED_IMAGES entry.
        if (getArguments() != null) {
            if (getArguments().containsKey("SELECTED_IMAGES")) {
                imagesPaths = getArguments().getStringArrayList("SELECTED_IMAGES");
            }
        }
        appUtilityMethods = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();
        // Loading starts at creation, while display waits until the collage is saved.
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

    }

    /**
     * Hides the activity's done menu item when this view goes away.
     */
    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).showMenuDone(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Frees the current layout's items before the fragment is destroyed.
        destroyBitmaps();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onViewCreated(view, savedInstanceState);

        metrics = appUtilityMethods.getDisplayMetrics(getActivity());
        // Layout definitions scroll in a single horizontal row.
        if (rvFrames != null) {
            rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }

    }


    /**
     * Selects the first definition by default.
     */
    protected void setLayoutDefList(final ArrayList<LayoutDefinition> layoutDefinitions) {
        setLayoutDefList(layoutDefinitions, 0);
    }

    protected void setLayoutDefList(final ArrayList<LayoutDefinition> layoutDefinitions, int defaultSelect) {

        // A new adapter is built only on the first call or when a different list object is passed.
        // Passing the same list again reuses the adapter and leaves the selection flags as they
        // are.
        if (defAdapter == null || layoutDefinitions != defAdapter.layoutDefinitions) {
            // An index outside the list marks nothing: for a three-item list, -1 or 3 selects
            // nothing, while 0 sets the first item's isSelected.
            if (defaultSelect >= 0 && layoutDefinitions.size() > defaultSelect) {
                layoutDefinitions.get(defaultSelect).isSelected = true;
            }
            defAdapter = new LayoutDefAdapter(getActivity(), layoutDefinitions, this, new ICallBack() {
                @Override
                public void onComplete(Object object) {
                    // Clicked items come back as non-new layout changes, which the base
                    // setLayoutDef ignores.
                    setLayoutDef((LayoutDefinition) object, false);
                }
            });

        }
        // Skips setAdapter when rvFrames already holds this adapter, so the list is not rebound to
        // itself.
        if (rvFrames.getAdapter() != defAdapter) {
            rvFrames.setAdapter(defAdapter);
        }
    }

    /**
     * Empty here; subclasses override it to apply a layout.
     */
    protected void setLayoutDef(LayoutDefinition layoutDef, boolean isNew) {

    }

    protected void destroyBitmaps() {
        if (oldSelectedLayoutDefinition != null) {
            oldSelectedLayoutDefinition.destroyItems();
        }
    }

    /**
     * Sizes frameLayout from the definition's computed width, height and margins, and returns the
     * same params it set.
     */
    protected RelativeLayout.LayoutParams setLayoutParams(LayoutDefinition layoutDef) {
        Point point = layoutDef.getWidthHeight(getActivity());
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(point.x, point.y);
        layoutDef.setMargin(getActivity(), lps);
        frameLayout.setLayoutParams(lps);
        return lps;
    }

    public void addTextView(String text) {
    }

    /**
     * Captures frameLayout as a bitmap, then reapplies the current layout's size before saving it
     * and updating the gallery.
     */
    public void onDoneClick() {
        final Bitmap bitmap = imageUtility.loadBitmapFromView(frameLayout);
        setLayoutParams(oldSelectedLayoutDefinition);
        if (bitmap != null) {
            final String path = imageUtility.saveBitmap(bitmap, null);
            imageUtility.updateGallery(getActivity(), path);

            // A null path means nothing was saved, so neither the done screen nor the ad is shown.
            if (path != null) {
                ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(path));
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }

        }
    }

}
