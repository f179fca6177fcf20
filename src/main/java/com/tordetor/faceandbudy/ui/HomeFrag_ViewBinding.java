/*
 * Wires HomeFrag to its layout: the constructor looks up each required view, stores the five
 * buttons and the ad view into the fragment's fields, and gives six views a debounced click
 * listener that forwards to HomeFrag.onClick. Every view with a listener is also kept in a private
 * field so unbind can detach the listener later. unbind clears the fragment's fields and these
 * references, and a second call throws because target is already null.
 */
package com.tordetor.faceandbudy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordetor.faceandbudy.R;
import com.google.android.gms.ads.AdView;

public class HomeFrag_ViewBinding<T extends HomeFrag> implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * This and the five fields below each hold one view with a listener, so unbind can detach it.
   */
  private View view2131296331;

  private View view2131296333;

  private View view2131296335;

  private View view2131296338;

  private View view2131296341;

  private View view2131296618;

  @UiThread
  public HomeFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onClick'");
    target.btnCamera = view;
    view2131296331 = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks on any bound
    // view until the main thread's next pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCollage, "field 'btnCollage' and method 'onClick'");
    target.btnCollage = view;
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'onClick'");
    target.btnEdit = view;
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMyDocs, "field 'btnMyDocs' and method 'onClick'");
    target.btnMyDocs = view;
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPurikura, "field 'btnPurikura' and method 'onClick'");
    target.btnPurikura = view;
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Typed lookup with no click listener.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    // The privacy text has a listener but no field in HomeFrag, so only the local reference is
    // kept.
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "method 'onClick'");
    view2131296618 = view;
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
    // Calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding views after they are gone.
    target.btnCamera = null;
    target.btnCollage = null;
    target.btnEdit = null;
    target.btnMyDocs = null;
    target.btnPurikura = null;
    target.adView = null;

    // Detaches each listener so the views no longer reference target.
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296618.setOnClickListener(null);
    view2131296618 = null;

    this.target = null;
  }
}
