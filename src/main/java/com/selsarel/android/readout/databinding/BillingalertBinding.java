/*
 * Wraps the views of the billingalert layout so callers reach each child through a typed public
 * field instead of looking it up by id. Either inflate method builds the tree from
 * R.layout.billingalert and passes its root to bind. bind finds all fourteen children, casts each
 * to its declared widget type and hands them, with the root, to the private constructor. bind can
 * also be called on a tree that was inflated elsewhere; once construction succeeds, every field is
 * non-null.
 */
package com.selsarel.android.readout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsarel.android.readout.R;

public final class BillingalertBinding implements ViewBinding {
  /**
   * This is the root of the inflated layout. It is kept private and returned by getRoot, so the
   * ViewBinding contract yields exactly the view that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set only in the constructor, so it points at the same child
   * view for the whole life of the binding.
   */
  @NonNull
  public final ConstraintLayout billingBt;

  @NonNull
  public final ImageButton billingCloseBt;

  @NonNull
  public final ConstraintLayout billingKaikiriBt;

  @NonNull
  public final ImageView billingTopImg;

  @NonNull
  public final RelativeLayout billingTopLayout;

  @NonNull
  public final TextView kaikiri;

  @NonNull
  public final TextView kaikiriPrice;

  @NonNull
  public final TextView premium;

  @NonNull
  public final ImageView premiumIcon;

  @NonNull
  public final ConstraintLayout premiumTitle;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView removeAds;

  @NonNull
  public final TextView sbusc;

  @NonNull
  public final TextView subscDesc;

  /**
   * The constructor is private so that instances come only from bind, which has already checked
   * every argument against null.
   */
  private BillingalertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout billingBt, @NonNull ImageButton billingCloseBt,
      @NonNull ConstraintLayout billingKaikiriBt, @NonNull ImageView billingTopImg,
      @NonNull RelativeLayout billingTopLayout, @NonNull TextView kaikiri,
      @NonNull TextView kaikiriPrice, @NonNull TextView premium, @NonNull ImageView premiumIcon,
      @NonNull ConstraintLayout premiumTitle, @NonNull TextView price, @NonNull TextView removeAds,
      @NonNull TextView sbusc, @NonNull TextView subscDesc) {
    this.rootView = rootView;
    this.billingBt = billingBt;
    this.billingCloseBt = billingCloseBt;
    this.billingKaikiriBt = billingKaikiriBt;
    this.billingTopImg = billingTopImg;
    this.billingTopLayout = billingTopLayout;
    this.kaikiri = kaikiri;
    this.kaikiriPrice = kaikiriPrice;
    this.premium = premium;
    this.premiumIcon = premiumIcon;
    this.premiumTitle = premiumTitle;
    this.price = price;
    this.removeAds = removeAds;
    this.sbusc = sbusc;
    this.subscDesc = subscDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container, and the caller must add
   * getRoot to a view hierarchy itself.
   */
  @NonNull
  public static BillingalertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingalertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent's type without adding it yet. The add happens on the next lines, only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.billingalert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingalertBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the lookup in progress, so after a break it names the
    // child that was not found.
    int id;
    // Lookups run in a fixed order, and the first null breaks out of the labeled block, skipping
    // the rest. Later missing children are therefore not reported.
    missingId: {
      id = R.id.billing_bt;
      // Each cast assumes the layout declares that id with a matching widget type. A different
      // type fails here with ClassCastException rather than through the missing-id path.
      ConstraintLayout billingBt = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (billingBt == null) {
        break missingId;
      }

      id = R.id.billing_close_bt;
      ImageButton billingCloseBt = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (billingCloseBt == null) {
        break missingId;
      }

      id = R.id.billing_kaikiri_bt;
      ConstraintLayout billingKaikiriBt = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (billingKaikiriBt == null) {
        break missingId;
      }

      id = R.id.billing_top_img;
      ImageView billingTopImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (billingTopImg == null) {
        break missingId;
      }

      id = R.id.billing_top_layout;
      RelativeLayout billingTopLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (billingTopLayout == null) {
        break missingId;
      }

      id = R.id.kaikiri;
      TextView kaikiri = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kaikiri == null) {
        break missingId;
      }

      id = R.id.kaikiri_price;
      TextView kaikiriPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kaikiriPrice == null) {
        break missingId;
      }

      id = R.id.premium;
      TextView premium = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.premium_icon;
      ImageView premiumIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.premium_title;
      ConstraintLayout premiumTitle = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (premiumTitle == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.remove_ads;
      TextView removeAds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (removeAds == null) {
        break missingId;
      }

      id = R.id.sbusc;
      TextView sbusc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sbusc == null) {
        break missingId;
      }

      id = R.id.subsc_desc;
      TextView subscDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subscDesc == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so binding a tree whose top view is another
      // type throws ClassCastException.
      return new BillingalertBinding((ConstraintLayout) rootView, billingBt, billingCloseBt,
          billingKaikiriBt, billingTopImg, billingTopLayout, kaikiri, kaikiriPrice, premium,
          premiumIcon, premiumTitle, price, removeAds, sbusc, subscDesc);
    }
    // getResourceName gives the full "package:id/name" string. For example, if billing_close_bt is
    // absent, the break leaves id at R.id.billing_close_bt and the message ends with
    // ":id/billing_close_bt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
