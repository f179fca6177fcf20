/*
 * Home screen with five feature buttons, a privacy-policy link and a banner ad. A tap first plays
 * a pulse animation, and when it completes the host MainActivity is asked to check permissions for
 * the matching action, or the policy link is opened. Back presses use a two-step exit: the first
 * shows a toast and arms a flag that a delayed runnable clears after two seconds, and a second
 * press inside that window finishes the activity. The view fields are filled by ButterKnife when
 * the layout is inflated.
 */
package com.tordetor.faceandbudy.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.baseclass.BaseActivity;
import com.tordetor.faceandbudy.utility.AnimUtils;
import com.tordetor.faceandbudy.utility.ICallBack;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HomeFrag extends Fragment {

    @BindView(R.id.btnPurikura)
    View btnPurikura;
    @BindView(R.id.btnEdit)
    View btnEdit;
    @BindView(R.id.btnMyDocs)
    View btnMyDocs;
    @BindView(R.id.btnCollage)
    View btnCollage;
    @BindView(R.id.btnCamera)
    View btnCamera;

    @BindView(R.id.adView)
    AdView adView;
    private AnimUtils animUtils;
    /**
     * True only between a first back press and the delayed reset.
     */
    private boolean exit;
    private Handler handler;
    private Toast exitToast;

    /**
     * Posted 2000 ms after the first back press to disarm the exit.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            exit = false;
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animUtils = AnimUtils.getInstance();

        // Created in onCreate on the main thread, so the reset runnable runs there too.
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        View view = inflater.inflate(R.layout.frag_home, container, false);
        // Fills the @BindView fields and click listeners; they are null before this call.
        ButterKnife.bind(this, view);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
        // The ad is requested regardless; only its visibility follows the connectivity check.
        showAdView();

        return view;
    }


    /**
     * Visibility follows BaseActivity.checkInternet at the time of the call.
     */
    public void showAdView() {
        if(((BaseActivity)getActivity()).checkInternet()){
            adView.setVisibility(View.VISIBLE);
        }
        else{
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Overload for callers that already know whether the ad should show.
     */
    public void showAdView(boolean b) {
        if(b){
            adView.setVisibility(View.VISIBLE);
        }
        else{
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by MainActivity when this fragment is visible. Example: presses at 0 s and 1.5 s
     * finish the activity; presses at 0 s and 2.5 s show the toast twice.
     */
    public void onBackPressed() {
        if (exit) {
            // exitToast is set on the press that armed exit, so it is non-null here.
            exitToast.cancel();
            getActivity().finish();
        } else {
            exit = true;
            exitToast = Toast.makeText(getActivity(), R.string.press_back_again_to_exit, Toast.LENGTH_SHORT);
            exitToast.show();
            handler.postDelayed(runnable, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted to the view's queue so the zoom animations start on a later main-thread pass,
        // once the buttons are attached.
        btnCamera.post(new Runnable() {
            @Override
            public void run() {
                animUtils.zoomInAnimation(btnCamera);
                animUtils.zoomInAnimation(btnCollage);
                animUtils.zoomInAnimation(btnEdit);
                animUtils.zoomInAnimation(btnMyDocs);
                animUtils.zoomInAnimation(btnPurikura);
            }
        });

        // Cleared on return to the screen; onClick ignores taps while this flag is true.
        animUtils.animationRunning = false;
    }

    /**
     * One listener for all six ids, including the privacy text, wired in HomeFrag_ViewBinding.
     */
    @OnClick({R.id.btnPurikura, R.id.btnEdit, R.id.btnMyDocs, R.id.btnCollage, R.id.btnCamera, R.id.tvPrivacyPolicy})
    void onClick(View view) {
        // Taps during a running animation are dropped, which keeps a quick second tap from
        // starting another action.
        if (animUtils.animationRunning)
            return;

        handleClick(view);
    }

    private void handleClick(View v) {

        // The action runs only in the completion callback, after the pulse ends.
        animUtils.pulseAnimation(v, new ICallBack() {
            @Override
            public void onComplete(Object object) {
                // Assumes the host activity is MainActivity.
                MainActivity activity = (MainActivity) getActivity();
                switch (v.getId()) {
                    case R.id.btnCamera:
                    // Both buttons lead to the same camera action.
                    case R.id.btnPurikura:
                        activity.checkPermission(MainActivity.ACTION_CAMERA);
                        break;
                    case R.id.btnCollage:
                        activity.checkPermission(MainActivity.ACTION_COLLAGE);
                        break;
                    case R.id.btnEdit:
                        activity.checkPermission(MainActivity.ACTION_EDIT);
                        break;
                    case R.id.btnMyDocs:
                        activity.checkPermission(MainActivity.ACTION_GALLERY);
                        break;
                    case R.id.tvPrivacyPolicy:
                        // The policy address comes from a string resource and opens in whatever
                        // app handles ACTION_VIEW.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link))));
                        break;
                }
            }
        });

    }

}
