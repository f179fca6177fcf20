/*
 * Connects a LayoutDefAdapterCamera.ViewHolder to its row. It fetches the image view, casts the
 * frame view to FrameLayout, fetches tvSaperator, and forwards debounced clicks on the frame to
 * the holder's onClick. unbind clears all three holder fields and removes the click listener.
 * Calling it again throws, because target is null after the first call.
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

public class LayoutDefAdapterCamera$ViewHolder_ViewBinding<T extends LayoutDefAdapterCamera.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener even though target.frame is set to null before it.
   */
  private View frameView;

  @UiThread
  public LayoutDefAdapterCamera$ViewHolder_ViewBinding(final T target, View source) {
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
    target.tvSaperator = Utils.findRequiredView(source, R.id.tvSaperator, "field 'tvSaperator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.imageView = null;
    target.frame = null;
    target.tvSaperator = null;

    frameView.setOnClickListener(null);
    frameView = null;

    this.target = null;
  }
}
