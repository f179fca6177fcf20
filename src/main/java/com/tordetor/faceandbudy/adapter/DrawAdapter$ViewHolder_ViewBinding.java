/*
 * Connects a DrawAdapter.ViewHolder to its row. It fills imageView and frame from the required
 * views and routes clicks on frame to the holder's onClick through a debouncing listener. unbind()
 * clears both fields and the listener, and a second call throws.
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

public class DrawAdapter$ViewHolder_ViewBinding<T extends DrawAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View view2131296422;

  @UiThread
  public DrawAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the row has no view with this id or if the view is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    // One lookup serves both the frame field and the click target, so both use the same view.
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", FrameLayout.class);
    view2131296422 = view;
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

    // The holder's fields are cleared so the holder no longer refers to the row's views after
    // unbinding.
    target.imageView = null;
    target.frame = null;

    view2131296422.setOnClickListener(null);
    view2131296422 = null;

    this.target = null;
  }
}
