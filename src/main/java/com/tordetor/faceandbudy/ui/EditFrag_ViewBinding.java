/*
 * The constructor looks up each view by id under source and writes it into the fragment's
 * package-private field; unbind nulls those fields and drops the target, so the binding holds
 * nothing afterwards.
 */
package com.tordetor.faceandbudy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.faceandbudy.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Binds EditFrag fields. All three views are required, so a layout lacking one throws.
 */
public class EditFrag_ViewBinding<T extends EditFrag> implements Unbinder {
  /**
   * Cleared by unbind; non-null means the bindings are live.
   */
  protected T target;

  @UiThread
  public EditFrag_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so unbinding twice throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.rvFilters = null;
    target.progressBar = null;

    this.target = null;
  }
}
