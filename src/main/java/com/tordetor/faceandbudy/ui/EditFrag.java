/*
 * Loads one picture into original the first time the view is created, shows it, and lists
 * EffectsHelper.effects in a horizontal strip. A tap reaches applyEffect through the adapter
 * callback. An AsyncTask filters original off the main thread, and its onPostExecute swaps the
 * result into edited and the image view. onDoneClick reads edited and the indicator's visibility.
 * onDestroyView cancels the last task and hides the Done menu item that onCreateView showed.
 */
package com.tordetor.faceandbudy.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.adapter.FilterAdapter;
import com.tordetor.faceandbudy.baseclass.BaseActivity;
import com.tordetor.faceandbudy.gpuImagePlusHelper.Effect;
import com.tordetor.faceandbudy.gpuImagePlusHelper.EffectsHelper;
import com.tordetor.faceandbudy.utility.AppUtilityMethods;
import com.tordetor.faceandbudy.utility.ICallBack;
import com.tordetor.faceandbudy.utility.ImageUtility;
import com.wang.avi.AVLoadingIndicatorView;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Photo editor. It shows one picture (the "SELECTED_IMAGES" path, or the collage frame in
 * BaseActivity.selectedFrame when there are no arguments) and applies the chosen effect to the
 * original picture off the main thread. Done saves it (MainActivity) or hands it back to the
 * collage (SubActivity).
 */
public class EditFrag extends Fragment {

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    private String path;
    /**
     * Decoded once per fragment instance and kept when the view is rebuilt from the back stack; it
     * is the source for every effect and is never recycled here.
     */
    private Bitmap original;
    /**
     * The bitmap on screen; it equals original until the first effect finishes, and every later
     * result replaces it.
     */
    private Bitmap edited;
    private ImageUtility imageUtility;
    /**
     * Only the latest task is kept, so onDestroyView can cancel just that one.
     */
    private AsyncTask<Void, Void, Bitmap> filterTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUtility = ImageUtility.getInstance();
        if (getArguments() != null)
            path = getArguments().getString("SELECTED_IMAGES");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).showMenuDone(true);
        View view = inflater.inflate(R.layout.frag_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onViewCreated(view, savedInstanceState);

        // Skipped when the view is recreated, so the last effect shown survives a return to this
        // screen.
        if (original == null) {
            // Without a path the picture is the collage frame: its bitmap, else its image file.
            if (path == null && BaseActivity.selectedFrame.bitmap != null && !BaseActivity.selectedFrame.bitmap.isRecycled()) {
                original = BaseActivity.selectedFrame.bitmap;
            } else {
                // The screen's width and height in pixels are the target size handed to the decode
                // and rotation helper.
                DisplayMetrics metrics = AppUtilityMethods.getInstance().getDisplayMetrics(getActivity());
                original = imageUtility.checkExifAndManageRotation(path != null ? path : BaseActivity.selectedFrame.imagePath,
                        metrics.widthPixels, metrics.heightPixels);
            }
            // Starting edited at original is what lets onPostExecute tell the shared source apart
            // from results it may recycle.
            edited = original;
        }
        ivImage.setImageBitmap(edited);

        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        FilterAdapter filterAdapter = new FilterAdapter(getActivity(), progressBar, EffectsHelper.effects, new ICallBack() {
            @Override
            public void onComplete(Object object) {
                applyEffect((Effect) object);
            }
        });
        filterAdapter.blackText = true;
        rvFilters.setAdapter(filterAdapter);
    }

    /**
     * Filters the original picture, so effects never stack. The indicator makes FilterAdapter
     * ignore taps until the result is shown.
     */
    private void applyEffect(final Effect effect) {
        progressBar.setVisibility(View.VISIBLE);
        filterTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // Reads original every time: with effect A applied and then B chosen, the result
                // is B on the untouched picture, not A plus B.
                return CGENativeLibrary.filterImage_MultipleEffects(original, effect.getConfig(), effect.value);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                Bitmap old = edited;
                edited = bitmap;
                ivImage.setImageBitmap(edited);
                // Recycled only after the view shows the new bitmap, so the view never draws a
                // recycled one; original is spared because the next effect reads it.
                if (old != original)
                    old.recycle();
                progressBar.setVisibility(View.GONE);
            }
        }.execute();
    }

    public void onDoneClick() {
        // Done waits for a running effect, so the result holds what is shown.
        if (edited == null || progressBar.getVisibility() == View.VISIBLE) return;
        if (getActivity() instanceof SubActivity) {
            // The result goes back through the static selectedFrame field; RESULT_OK carries no
            // data of its own.
            BaseActivity.selectedFrame.bitmap = edited;
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            // When saveBitmap returns null, the gallery is not updated and no screen opens.
            String path = imageUtility.saveBitmap(edited, null);
            if (path != null) {
                imageUtility.updateGallery(getActivity(), path);
                ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(path));
            }
        }
    }

    /**
     * Leaves without saving: back to the previous screen, or out of SubActivity with no result.
     */
    public void onBackPressed() {
        if (getActivity() instanceof SubActivity)
            getActivity().finish();
        else
            getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        // With false, a filter already running is not interrupted, but AsyncTask skips
        // onPostExecute for a cancelled task, so the destroyed view is not touched.
        if (filterTask != null)
            filterTask.cancel(false);
        ((BaseActivity) getActivity()).showMenuDone(false);
        super.onDestroyView();
    }
}
