/*
 * Wraps the views of the reviewalert layout as typed public fields. The two inflate methods build
 * the tree from R.layout.reviewalert and pass its root to bind. bind finds the nine children in a
 * fixed order, casts them and constructs the binding. The first missing child ends the search with
 * a NullPointerException that names its resource.
 */
package com.selsarel.android.readout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsarel.android.readout.R;

public final class ReviewalertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as plain View, so the layout may declare any widget under button_top
   * without breaking bind.
   */
  @NonNull
  public final View buttonTop;

  @NonNull
  public final Button goreview;

  /**
   * Guideline is a ConstraintLayout helper that only positions other views and draws nothing. It
   * is still required here, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guide;

  @NonNull
  public final ImageView iconimage;

  @NonNull
  public final TextView kongomo;

  @NonNull
  public final TextView mondaiBt;

  @NonNull
  public final Button reviewCancel;

  @NonNull
  public final TextView reviewOnegai;

  @NonNull
  public final TextView reviewTitle;

  private ReviewalertBinding(@NonNull ConstraintLayout rootView, @NonNull View buttonTop,
      @NonNull Button goreview, @NonNull Guideline guide, @NonNull ImageView iconimage,
      @NonNull TextView kongomo, @NonNull TextView mondaiBt, @NonNull Button reviewCancel,
      @NonNull TextView reviewOnegai, @NonNull TextView reviewTitle) {
    this.rootView = rootView;
    this.buttonTop = buttonTop;
    this.goreview = goreview;
    this.guide = guide;
    this.iconimage = iconimage;
    this.kongomo = kongomo;
    this.mondaiBt = mondaiBt;
    this.reviewCancel = reviewCancel;
    this.reviewOnegai = reviewOnegai;
    this.reviewTitle = reviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewalertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so it can build layout params for the root. The root is
   * added to parent after inflation, and only when attachToParent is true.
   */
  @NonNull
  public static ReviewalertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reviewalert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewalertBinding bind(@NonNull View rootView) {
    int id;
    // As in every lookup below, the first null jumps past the constructor call, leaving id set to
    // the resource that failed.
    missingId: {
      id = R.id.button_top;
      // Unlike the other lookups, this one has no cast, because the field accepts any View.
      View buttonTop = ViewBindings.findChildViewById(rootView, id);
      if (buttonTop == null) {
        break missingId;
      }

      id = R.id.goreview;
      Button goreview = (Button) ViewBindings.findChildViewById(rootView, id);
      if (goreview == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.iconimage;
      ImageView iconimage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconimage == null) {
        break missingId;
      }

      id = R.id.kongomo;
      TextView kongomo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kongomo == null) {
        break missingId;
      }

      id = R.id.mondai_bt;
      TextView mondaiBt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mondaiBt == null) {
        break missingId;
      }

      id = R.id.review_cancel;
      Button reviewCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (reviewCancel == null) {
        break missingId;
      }

      id = R.id.review_onegai;
      TextView reviewOnegai = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reviewOnegai == null) {
        break missingId;
      }

      id = R.id.review_title;
      TextView reviewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reviewTitle == null) {
        break missingId;
      }

      // Casting the root requires reviewalert to have a ConstraintLayout at its top. Otherwise
      // this throws ClassCastException instead of the missing-id exception.
      return new ReviewalertBinding((ConstraintLayout) rootView, buttonTop, goreview, guide,
          iconimage, kongomo, mondaiBt, reviewCancel, reviewOnegai, reviewTitle);
    }
    // If goreview is absent, id still holds R.id.goreview here, and getResourceName turns it into
    // the "package:id/goreview" form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
