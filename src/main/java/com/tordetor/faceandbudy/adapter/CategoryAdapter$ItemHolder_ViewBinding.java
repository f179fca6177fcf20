/*
 * Connects a CategoryAdapter.ItemHolder to its row: it finds the required item_name view and sends
 * clicks on it to the holder's onClick through a debouncing listener. unbind() undoes this and may
 * be called only once per binding.
 */
package com.tordetor.faceandbudy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordetor.faceandbudy.R;

public class CategoryAdapter$ItemHolder_ViewBinding<T extends CategoryAdapter.ItemHolder> implements Unbinder {
  protected T target;

  private View view2131296443;

  @UiThread
  public CategoryAdapter$ItemHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the row layout has no item_name view, so a layout without it
    // fails when the row is bound.
    view = Utils.findRequiredView(source, R.id.item_name, "method 'onClick'");
    view2131296443 = view;
    // The debouncing listener drops quick repeat taps, so onClick runs once for a burst of clicks.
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
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131296443.setOnClickListener(null);
    view2131296443 = null;

    this.target = null;
  }
}
