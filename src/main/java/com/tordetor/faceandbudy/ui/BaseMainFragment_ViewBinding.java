/*
 * Binds BaseMainFragment's two frame fields from a root view. Both are required, so a layout
 * missing the frameLayout or frame id fails at binding time. unbind clears them and throws
 * IllegalStateException if called again.
 */
package com.tordetor.faceandbudy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.faceandbudy.R;

public class BaseMainFragment_ViewBinding<T extends BaseMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.frameLayoutCollage = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frameLayoutCollage'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frameLayout = null;
    target.frameLayoutCollage = null;

    // Nulling target is what makes a second unbind fail.
    this.target = null;
  }
}
