package com.tordetor.faceandbudy.utility;

import android.view.View;

/**
 * Short view animations. Each callback, when not null, gets the view once its animation ends.
 */
public class AnimUtils {

    private static AnimUtils instance;

    /**
     * True while a pulse runs.
     */
    public boolean animationRunning;

    public static AnimUtils getInstance() {
        if (instance == null) {
            instance = new AnimUtils();
        }
        return instance;
    }

    /**
     * Grows the view a little and back, then calls back.
     */
    public void pulseAnimation(final View view, final ICallBack callBack) {
        animationRunning = true;
        view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(120).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(120).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animationRunning = false;
                        done(view, callBack);
                    }
                });
            }
        });
    }

    /**
     * Grows the view from nothing to its full size.
     */
    public void zoomInAnimation(View view) {
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(300);
    }

    /**
     * Shows the view by sliding it up from below its place.
     */
    public void slideInUpAnimation(final View view, final ICallBack callBack) {
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(view.getHeight());
        view.animate().translationY(0f).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                done(view, callBack);
            }
        });
    }

    /**
     * Slides the view down out of its place, then hides it.
     */
    public void slideOutDownAnimation(final View view, final ICallBack callBack) {
        view.animate().translationY(view.getHeight()).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                done(view, callBack);
            }
        });
    }

    /**
     * Turns the view away to the upper left about its bottom-left corner while it fades out.
     */
    public void rotateOutUpLeftAnimation(final View view, final ICallBack callBack) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.setRotation(0f);
        view.setPivotX(0f);
        view.setPivotY(view.getHeight());
        view.animate().rotation(-45f).alpha(0f).setDuration(600).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setRotation(0f);
                done(view, callBack);
            }
        });
    }

    private void done(View view, ICallBack callBack) {
        if (callBack != null) {
            callBack.onComplete(view);
        }
    }
}
