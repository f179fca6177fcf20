/*
 * Wires a FontListAdapter.ViewHolder to its row views. The constructor looks up txt and cont in
 * the row, stores them in the holder, and routes debounced clicks on cont to the holder's onClick.
 * unbind reverses this once, clearing the holder fields and the listener. A second call throws,
 * because target has already been set to null.
 */
package com.tordetor.faceandbudy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordetor.faceandbudy.R;

public class FontListAdapter$ViewHolder_ViewBinding<T extends FontListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.cont so unbind can still detach the click listener after that field is
   * nulled.
   */
  private View contView;

  @UiThread
  public FontListAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
    target.cont = view;
    contView = view;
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


    target.txt = null;
    target.cont = null;

    contView.setOnClickListener(null);
    contView = null;

    this.target = null;
  }
}
