/*
 * Wires CameraFrag to its layout with Butter Knife. The constructor looks up each required view in
 * source, stores it in the fragment's field and routes nine buttons' clicks to target.onClick
 * through debouncing listeners. unbind reverses this by nulling each field and detaching each
 * listener, and it may run only once per binding. The View fields here keep every clicked view so
 * that unbind can still reach the five that have no field in the fragment: back, close frames,
 * close filter, switch camera and gallery.
 */
package com.tordetor.faceandbudy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.component.FocusView;
import com.wang.avi.AVLoadingIndicatorView;

import org.wysaid.view.CameraGLSurfaceView;

/**
 * Binds CameraFrag's views and sends the clicks of its buttons to onClick. ivCapture gets no click
 * handler here; CameraFrag gives it a touch listener.
 */
public class CameraFrag_ViewBinding<T extends CameraFrag> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null and uses that as its already-unbound marker.
   */
  protected T target;

  /**
   * Each of these view fields is held only so that unbind can remove its click listener.
   */
  private View viewIvBack;

  private View viewIvTimer;

  private View viewIvFrames;

  private View viewIvFlash;

  private View viewIvFilter;

  private View viewIvCloseFrames;

  private View viewIvCloseFilter;

  private View viewIvSwitchCamera;

  private View viewIvGallery;

  /**
   * Runs on the UI thread. Each lookup throws if its id is missing from source, and the
   * description string names the field or method in that error.
   */
  @UiThread
  public CameraFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and checks its class.
    target.recordProgress = Utils.findRequiredViewAsType(source, R.id.recordProgress, "field 'recordProgress'", DonutProgress.class);
    target.sbValue = Utils.findRequiredViewAsType(source, R.id.sbValue, "field 'sbValue'", SeekBar.class);
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.cameraGLSurfaceView, "field 'mCameraView'", CameraGLSurfaceView.class);
    target.ivFrameNumber = Utils.findRequiredViewAsType(source, R.id.ivFrameNumber, "field 'ivFrameNumber'", ImageView.class);
    target.focusViewFrame = Utils.findRequiredViewAsType(source, R.id.focusViewFrame, "field 'focusViewFrame'", FocusView.class);
    target.beauty = Utils.findRequiredViewAsType(source, R.id.beauty, "field 'beauty'", ImageView.class);
    // These containers are stored as plain Views, with no type check.
    target.contCapture = Utils.findRequiredView(source, R.id.contCapture, "field 'contCapture'");
    target.contFilter = Utils.findRequiredView(source, R.id.contFilter, "field 'contFilter'");
    target.contFrames = Utils.findRequiredView(source, R.id.contFrames, "field 'contFrames'");
    // The description names both the field and onClick, because this one view serves both.
    view = Utils.findRequiredView(source, R.id.ivTimer, "field 'ivTimer' and method 'onClick'");
    // castView fails with the given description if the view is not an ImageView.
    target.ivTimer = Utils.castView(view, R.id.ivTimer, "field 'ivTimer'", ImageView.class);
    viewIvTimer = view;
    // The debouncing listener ignores further clicks until the main thread has run its re-enable
    // post, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button shares this one handler, so CameraFrag.onClick must tell them apart by the
        // view it gets.
        target.onClick(p0);
      }
    });
    target.progressBarForTimer = Utils.findRequiredViewAsType(source, R.id.progressBarForTimer, "field 'progressBarForTimer'", ProgressBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.ivClickAnimation = Utils.findRequiredViewAsType(source, R.id.ivClickAnimation, "field 'ivClickAnimation'", ImageView.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
    target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivFrames, "field 'ivFrames' and method 'onClick'");
    target.ivFrames = Utils.castView(view, R.id.ivFrames, "field 'ivFrames'", ImageView.class);
    viewIvFrames = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFlash, "field 'ivFlash' and method 'onClick'");
    target.ivFlash = Utils.castView(view, R.id.ivFlash, "field 'ivFlash'", ImageView.class);
    viewIvFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFilter, "field 'ivFilter' and method 'onClick'");
    // ivFilter is kept as a plain View, with no cast.
    target.ivFilter = view;
    viewIvFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCapture = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture'");
    target.filtername = Utils.findRequiredViewAsType(source, R.id.filtername, "field 'filtername'", TextView.class);
    // The back button has no field in the fragment; only viewIvBack holds it.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCloseFrames, "method 'onClick'");
    viewIvCloseFrames = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCloseFilter, "method 'onClick'");
    viewIvCloseFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSwitchCamera, "method 'onClick'");
    viewIvSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGallery, "method 'onClick'");
    viewIvGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing later on the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment drop its references to the views.
    target.recordProgress = null;
    target.sbValue = null;
    target.mCameraView = null;
    target.ivFrameNumber = null;
    target.focusViewFrame = null;
    target.beauty = null;
    target.contCapture = null;
    target.contFilter = null;
    target.contFrames = null;
    target.ivTimer = null;
    target.progressBarForTimer = null;
    target.progressBar = null;
    target.ivClickAnimation = null;
    target.rvFilters = null;
    target.rvFrames = null;
    target.ivFrames = null;
    target.ivFlash = null;
    target.ivFilter = null;
    target.ivCapture = null;
    target.filtername = null;

    // Each listener is removed while its view is still held, and only then is the reference
    // dropped.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvTimer.setOnClickListener(null);
    viewIvTimer = null;
    viewIvFrames.setOnClickListener(null);
    viewIvFrames = null;
    viewIvFlash.setOnClickListener(null);
    viewIvFlash = null;
    viewIvFilter.setOnClickListener(null);
    viewIvFilter = null;
    viewIvCloseFrames.setOnClickListener(null);
    viewIvCloseFrames = null;
    viewIvCloseFilter.setOnClickListener(null);
    viewIvCloseFilter = null;
    viewIvSwitchCamera.setOnClickListener(null);
    viewIvSwitchCamera = null;
    viewIvGallery.setOnClickListener(null);
    viewIvGallery = null;

    // Marks the binding as cleared.
    this.target = null;
  }
}
