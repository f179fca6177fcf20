/*
 * The constructor lets the base binding run first, then looks up each collage control under
 * source. Plain controls go straight into PhotoGridFrag fields. The eleven clickable ones are also
 * kept in private fields here and get a DebouncingOnClickListener that calls target.onClick with
 * the clicked view. unbind clears the fragment's fields, then removes each listener and drops the
 * view reference. Every lookup is required, so a layout missing any of these ids throws while
 * binding.
 */
package com.tordetor.faceandbudy.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.tordetor.faceandbudy.R;

/**
 * Butter Knife binding for PhotoGridFrag, written by hand in the generated style. The base binding
 * binds frame, progressBar and rvFrames; this one binds the collage controls and sends their clicks
 * to onClick.
 */
public class PhotoGridFrag_ViewBinding<T extends PhotoGridFrag> extends BaseCollageFragment_ViewBinding<T> {
  /**
   * These private references exist so unbind can remove the listeners, including on views such as
   * bGallery that have no field in the fragment.
   */
  private View viewStyles;

  private View viewEffects;

  private View viewBSticker;

  private View viewBackground;

  private View viewBSwap;

  private View viewBGallery;

  private View viewBEdit;

  private View viewBFilter;

  private View viewBClose;

  private View viewBColorSbOpen;

  private View viewBCloseColorSB;

  @UiThread
  public PhotoGridFrag_ViewBinding(final T target, View source) {
    // Java requires the super call first, so the base fields are bound before any control here.
    super(target, source);

    // Reused for each clickable view: it holds the lookup long enough to cast it, keep it and
    // attach the listener.
    View view;
    target.sbBgColor = Utils.findRequiredViewAsType(source, R.id.sbBgColor, "field 'sbBgColor'", ColorSeekBar.class);
    target.txtSwapDialog = Utils.findRequiredViewAsType(source, R.id.txtSwapDialog, "field 'txtSwapDialog'", TextView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    // Uses findRequiredView and then castView, rather than one typed lookup, because the same view
    // also needs its listener; the message names both the field and the method so a missing id
    // points at both.
    view = Utils.findRequiredView(source, R.id.styles, "field 'txtStyles' and method 'onClick'");
    target.txtStyles = Utils.castView(view, R.id.styles, "field 'txtStyles'", TextView.class);
    viewStyles = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the main thread has
    // run the re-enable posted by the previous one, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; it is the only thing that tells these eleven forwarded calls
        // apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.effects, "field 'txtEffects' and method 'onClick'");
    target.txtEffects = Utils.castView(view, R.id.effects, "field 'txtEffects'", TextView.class);
    viewEffects = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bSticker, "field 'bSticker' and method 'onClick'");
    target.bSticker = Utils.castView(view, R.id.bSticker, "field 'bSticker'", TextView.class);
    viewBSticker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.background, "field 'txtBackground' and method 'onClick'");
    target.txtBackground = Utils.castView(view, R.id.background, "field 'txtBackground'", TextView.class);
    viewBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two SeekBars are bound without listeners here.
    target.sbBorderMargin = Utils.findRequiredViewAsType(source, R.id.sbBorderMargin, "field 'sbBorderMargin'", SeekBar.class);
    target.sbBorderRadius = Utils.findRequiredViewAsType(source, R.id.sbBorderRadius, "field 'sbBorderRadius'", SeekBar.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.sbCont = Utils.findRequiredView(source, R.id.sbCont, "field 'sbCont'");
    target.rvBgs = Utils.findRequiredViewAsType(source, R.id.rvBgs, "field 'rvBgs'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bSwap, "field 'bSwap' and method 'onClick'");
    target.bSwap = Utils.castView(view, R.id.bSwap, "field 'bSwap'", TextView.class);
    viewBSwap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contBottomBar = Utils.findRequiredView(source, R.id.contBottomBar, "field 'contBottomBar'");
    target.contBg = Utils.findRequiredView(source, R.id.contBg, "field 'contBg'");
    target.contBgColor = Utils.findRequiredView(source, R.id.contBgColor, "field 'contBgColor'");
    target.liststicker = Utils.findRequiredViewAsType(source, R.id.liststicker, "field 'liststicker'", RelativeLayout.class);
    target.bottomBarEditImage = Utils.findRequiredView(source, R.id.bottomBarEditImage, "field 'bottomBarEditImage'");
    // Method-only binding: the fragment gets no field for this button, only its clicks.
    view = Utils.findRequiredView(source, R.id.bGallery, "method 'onClick'");
    viewBGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bEdit, "method 'onClick'");
    viewBEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bFilter, "method 'onClick'");
    viewBFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bClose, "method 'onClick'");
    viewBClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bColorSbOpen, "method 'onClick'");
    viewBColorSbOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bCloseColorSB, "method 'onClick'");
    viewBCloseColorSB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Taken before super.unbind so the fragment's fields can still be cleared through this local
    // copy afterwards.
    T target = this.target;
    super.unbind();

    // Nulled so the fragment holds no view of the old layout through these fields.
    target.sbBgColor = null;
    target.txtSwapDialog = null;
    target.bottom = null;
    target.txtStyles = null;
    target.txtEffects = null;
    target.bSticker = null;
    target.txtBackground = null;
    target.sbBorderMargin = null;
    target.sbBorderRadius = null;
    target.sbCont = null;
    target.rvBgs = null;
    target.bSwap = null;
    target.contBottomBar = null;
    target.contBg = null;
    target.contBgColor = null;
    target.liststicker = null;
    target.bottomBarEditImage = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the fragment.
    viewStyles.setOnClickListener(null);
    viewStyles = null;
    viewEffects.setOnClickListener(null);
    viewEffects = null;
    viewBSticker.setOnClickListener(null);
    viewBSticker = null;
    viewBackground.setOnClickListener(null);
    viewBackground = null;
    viewBSwap.setOnClickListener(null);
    viewBSwap = null;
    viewBGallery.setOnClickListener(null);
    viewBGallery = null;
    viewBEdit.setOnClickListener(null);
    viewBEdit = null;
    viewBFilter.setOnClickListener(null);
    viewBFilter = null;
    viewBClose.setOnClickListener(null);
    viewBClose = null;
    viewBColorSbOpen.setOnClickListener(null);
    viewBColorSbOpen = null;
    viewBCloseColorSB.setOnClickListener(null);
    viewBCloseColorSB = null;
  }
}
