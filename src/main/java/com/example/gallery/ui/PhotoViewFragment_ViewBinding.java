/*
 * Connects PhotoViewFragment's @BindView fields and @OnClick methods to the views of an inflated
 * layout, and undoes that in unbind. The constructor looks up each required view by id in source,
 * casts it where the field has a narrower type, and assigns it to the target. Each clickable view
 * is kept in a field and given a DebouncingOnClickListener that forwards to the matching handler.
 * unbind nulls every target field, clears the listeners and drops the target, so it can succeed
 * only once per binding.
 */
package com.example.gallery.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gallery.R;

/**
 * The type parameter lets a subclass of PhotoViewFragment use the same binding.
 */
public class PhotoViewFragment_ViewBinding<T extends PhotoViewFragment> implements Unbinder {
  protected T target;

  /**
   * The click views are kept only so unbind can remove their listeners.
   */
  private View btnPrivacyView;

  private View btnBackView;

  private View btnInfoCloseView;

  private View btnPlayView;

  private View btnInfoView;

  private View btnSetAsView;

  private View btnEditView;

  private View btnShareView;

  private View btnDeleteView;

  @UiThread
  public PhotoViewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id fails with a message built from the description string, naming the field or
    // method that needed the view.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbarBottom = Utils.findRequiredView(source, R.id.toolbarBottom, "field 'toolbarBottom'");
    target.txtPhotoPos = Utils.findRequiredViewAsType(source, R.id.txtPhotoPos, "field 'txtPhotoPos'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtWidth = Utils.findRequiredViewAsType(source, R.id.txtWidth, "field 'txtWidth'", TextView.class);
    target.txtHeight = Utils.findRequiredViewAsType(source, R.id.txtHeight, "field 'txtHeight'", TextView.class);
    target.txtSize = Utils.findRequiredViewAsType(source, R.id.txtSize, "field 'txtSize'", TextView.class);
    target.txtPath = Utils.findRequiredViewAsType(source, R.id.txtPath, "field 'txtPath'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.contInfo = Utils.findRequiredView(source, R.id.contInfo, "field 'contInfo'");
    // btnPrivacy is both a bound field and a click target, so the same view is cast for the field
    // and also gets a listener.
    view = Utils.findRequiredView(source, R.id.btnPrivacy, "field 'btnPrivacy' and method 'onClickBtnPrivacy'");
    target.btnPrivacy = Utils.castView(view, R.id.btnPrivacy, "field 'btnPrivacy'", ImageView.class);
    btnPrivacyView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnPrivacy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClickBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnBack(p0);
      }
    });
    // btnInfoClose and btnBack both call onClickBtnBack.
    view = Utils.findRequiredView(source, R.id.btnInfoClose, "method 'onClickBtnBack'");
    btnInfoCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlay, "method 'onClickBtnPlay'");
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnPlay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInfo, "method 'onClickBtnInfo'");
    btnInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSetAs, "method 'onClickBtnSetAs'");
    btnSetAsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnSetAs(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "method 'onClickBtnEdit'");
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onClickBtnShare'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelete, "method 'onClickBtnDelete'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDelete(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.toolbar = null;
    target.toolbarBottom = null;
    target.txtPhotoPos = null;
    target.txtDate = null;
    target.txtWidth = null;
    target.txtHeight = null;
    target.txtSize = null;
    target.txtPath = null;
    target.txtTitle = null;
    target.contInfo = null;
    target.btnPrivacy = null;

    // Clearing the listeners stops the views from keeping the fragment reachable through them.
    btnPrivacyView.setOnClickListener(null);
    btnPrivacyView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnInfoCloseView.setOnClickListener(null);
    btnInfoCloseView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    btnInfoView.setOnClickListener(null);
    btnInfoView = null;
    btnSetAsView.setOnClickListener(null);
    btnSetAsView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;

    // Clearing target marks the binding as unbound.
    this.target = null;
  }
}
