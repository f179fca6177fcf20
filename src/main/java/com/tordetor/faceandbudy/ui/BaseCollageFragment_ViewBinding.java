/*
 * Binds BaseCollageFragment's view fields from a root view and clears them on unbind. frameLayout
 * and progressBar are optional and may stay null. rvFrames is required, so a layout without it
 * fails at binding time. unbind works once; a second call throws IllegalStateException.
 */
package com.tordetor.faceandbudy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.faceandbudy.R;

public class BaseCollageFragment_ViewBinding<T extends BaseCollageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseCollageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.frameLayout = Utils.findOptionalViewAsType(source, R.id.frame, "field 'frameLayout'", FrameLayout.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frameLayout = null;
    target.progressBar = null;
    target.rvFrames = null;

    // Clearing target marks this binding as used, so a later unbind throws.
    this.target = null;
  }
}
