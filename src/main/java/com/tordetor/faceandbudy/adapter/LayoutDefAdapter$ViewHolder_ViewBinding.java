/*
 * Connects a LayoutDefAdapter.ViewHolder to its row. It finds image_view_image_select as an
 * ImageView, finds the frame view, checks that it is a FrameLayout, and sends debounced clicks on
 * it to the holder's onClick. unbind clears both holder fields and the click listener, and throws
 * if the bindings were already cleared.
 */
package com.tordetor.faceandbudy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordetor.faceandbudy.R;

public class LayoutDefAdapter$ViewHolder_ViewBinding<T extends LayoutDefAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.frame so the listener can still be removed after that field is set to
   * null.
   */
  private View frameView;

  @UiThread
  public LayoutDefAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", FrameLayout.class);
    frameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.imageView = null;
    target.frame = null;

    frameView.setOnClickListener(null);
    frameView = null;

    this.target = null;
  }
}
