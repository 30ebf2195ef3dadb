/*
 * Holds typed references to the views of the activity_config layout, so callers reach them as
 * fields instead of looking each one up. Either inflate overload builds the view tree and passes
 * its root to bind. bind searches under that root for each ID in a fixed order, builds the
 * instance through the private constructor, and then fills the two non-final row fields. If any ID
 * is not found, bind stops with a NullPointerException that names that resource, so every binding
 * it returns has all fields set. getRoot returns the same root view that bind received.
 */
package com.selsarel.android.readout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsarel.android.readout.R;

public final class ActivityConfigBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. bind casts it to ConstraintLayout, so the layout's outermost
   * element must be that class or bind fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  /**
   * The Btn, Image and Text fields of one row are each found by their own ID anywhere under the
   * root. Each of them therefore needs a distinct ID in the layout, even when they sit inside the
   * same row.
   */
  @NonNull
  public final ConstraintLayout billingBtn;

  @NonNull
  public final ImageView billingImage;

  @NonNull
  public final TextView billingText;

  @NonNull
  public final ConstraintLayout darkBtn;

  @NonNull
  public final ImageView darkImage;

  @NonNull
  public final TextView darkText;

  @NonNull
  public final ConstraintLayout licenseBtn;

  @NonNull
  public final ImageView licenseImg;

  @NonNull
  public final TextView licenseText;

  @NonNull
  public final ConstraintLayout mailBtn;

  /** The Q&A and other-apps rows, set by bind after the constructor. */
  public ConstraintLayout qAndABtn;

  /**
   * Like qAndABtn, this field is neither final nor annotated, so any holder of the binding can
   * reassign it. bind itself never returns with it null.
   */
  public ConstraintLayout otherAppBtn;

  @NonNull
  public final ImageView mailImage;

  @NonNull
  public final TextView mailText;

  @NonNull
  public final ScrollView menuScroll;

  @NonNull
  public final ConstraintLayout padding;

  @NonNull
  public final ConstraintLayout privacyBtn;

  @NonNull
  public final ImageView privacyImg;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final ConstraintLayout reviewBtn;

  @NonNull
  public final ImageView reviewImage;

  @NonNull
  public final TextView reviewText;

  @NonNull
  public final ConstraintLayout termsBtn;

  @NonNull
  public final ImageView termsImg;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final ConstraintLayout voiceBtn;

  @NonNull
  public final ImageView voiceImage;

  @NonNull
  public final ConstraintLayout voiceInstallBtn;

  @NonNull
  public final ImageView voiceInstallImage;

  @NonNull
  public final TextView voiceInstallText;

  @NonNull
  public final TextView voiceText;

  /**
   * Private, so bind is the only way to get an instance. bind calls it only after every lookup
   * before it has succeeded, which keeps the final fields non-null.
   */
  private ActivityConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull ConstraintLayout billingBtn,
      @NonNull ImageView billingImage, @NonNull TextView billingText,
      @NonNull ConstraintLayout darkBtn, @NonNull ImageView darkImage, @NonNull TextView darkText,
      @NonNull ConstraintLayout licenseBtn, @NonNull ImageView licenseImg,
      @NonNull TextView licenseText, @NonNull ConstraintLayout mailBtn,
      @NonNull ImageView mailImage, @NonNull TextView mailText, @NonNull ScrollView menuScroll,
      @NonNull ConstraintLayout padding, @NonNull ConstraintLayout privacyBtn,
      @NonNull ImageView privacyImg, @NonNull TextView privacyText,
      @NonNull ConstraintLayout reviewBtn, @NonNull ImageView reviewImage,
      @NonNull TextView reviewText, @NonNull ConstraintLayout termsBtn,
      @NonNull ImageView termsImg, @NonNull TextView termsText,
      @NonNull ConstraintLayout voiceBtn, @NonNull ImageView voiceImage,
      @NonNull ConstraintLayout voiceInstallBtn, @NonNull ImageView voiceInstallImage,
      @NonNull TextView voiceInstallText, @NonNull TextView voiceText) {
    // Plain copies. The argument order in bind must match this list, because many neighbouring
    // parameters share a type (ConstraintLayout, ImageView, TextView) and a swapped pair would
    // still compile.
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.billingBtn = billingBtn;
    this.billingImage = billingImage;
    this.billingText = billingText;
    this.darkBtn = darkBtn;
    this.darkImage = darkImage;
    this.darkText = darkText;
    this.licenseBtn = licenseBtn;
    this.licenseImg = licenseImg;
    this.licenseText = licenseText;
    this.mailBtn = mailBtn;
    this.mailImage = mailImage;
    this.mailText = mailText;
    this.menuScroll = menuScroll;
    this.padding = padding;
    this.privacyBtn = privacyBtn;
    this.privacyImg = privacyImg;
    this.privacyText = privacyText;
    this.reviewBtn = reviewBtn;
    this.reviewImage = reviewImage;
    this.reviewText = reviewText;
    this.termsBtn = termsBtn;
    this.termsImg = termsImg;
    this.termsText = termsText;
    this.voiceBtn = voiceBtn;
    this.voiceImage = voiceImage;
    this.voiceInstallBtn = voiceInstallBtn;
    this.voiceInstallImage = voiceInstallImage;
    this.voiceInstallText = voiceInstallText;
    this.voiceText = voiceText;
  }

  /**
   * Returns the root passed to bind, typed as ConstraintLayout rather than View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no parent to produce layout
   * params for. Use the three-argument form when a container is known.
   */
  @NonNull
  public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for that container type.
    // Attaching stays false because inflate with attach true returns the parent, and bind needs
    // the inflated root itself.
    View root = inflater.inflate(R.layout.activity_config, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every required ID. It does not inflate anything, so it
   * can wrap a view tree that was already inflated elsewhere.
   */
  @NonNull
  public static ActivityConfigBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID just tried.
    // The success path returns from inside the block, so the code after it runs only on failure.
    missingId: {
      // Lookups run in this order, and only the first missing view is reported. For example, if
      // both billing_btn and voice_text are absent, id equals R.id.billing_btn at the break and
      // the message names that one only.
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.billing_btn;
      ConstraintLayout billingBtn = ViewBindings.findChildViewById(rootView, id);
      if (billingBtn == null) {
        break missingId;
      }

      id = R.id.billing_image;
      ImageView billingImage = ViewBindings.findChildViewById(rootView, id);
      if (billingImage == null) {
        break missingId;
      }

      id = R.id.billing_text;
      TextView billingText = ViewBindings.findChildViewById(rootView, id);
      if (billingText == null) {
        break missingId;
      }

      id = R.id.dark_btn;
      ConstraintLayout darkBtn = ViewBindings.findChildViewById(rootView, id);
      if (darkBtn == null) {
        break missingId;
      }

      id = R.id.dark_image;
      ImageView darkImage = ViewBindings.findChildViewById(rootView, id);
      if (darkImage == null) {
        break missingId;
      }

      id = R.id.dark_text;
      TextView darkText = ViewBindings.findChildViewById(rootView, id);
      if (darkText == null) {
        break missingId;
      }

      id = R.id.license_btn;
      ConstraintLayout licenseBtn = ViewBindings.findChildViewById(rootView, id);
      if (licenseBtn == null) {
        break missingId;
      }

      id = R.id.license_img;
      ImageView licenseImg = ViewBindings.findChildViewById(rootView, id);
      if (licenseImg == null) {
        break missingId;
      }

      id = R.id.license_text;
      TextView licenseText = ViewBindings.findChildViewById(rootView, id);
      if (licenseText == null) {
        break missingId;
      }

      id = R.id.mail_btn;
      ConstraintLayout mailBtn = ViewBindings.findChildViewById(rootView, id);
      if (mailBtn == null) {
        break missingId;
      }

      id = R.id.mail_image;
      ImageView mailImage = ViewBindings.findChildViewById(rootView, id);
      if (mailImage == null) {
        break missingId;
      }

      id = R.id.mail_text;
      TextView mailText = ViewBindings.findChildViewById(rootView, id);
      if (mailText == null) {
        break missingId;
      }

      id = R.id.menu_scroll;
      ScrollView menuScroll = ViewBindings.findChildViewById(rootView, id);
      if (menuScroll == null) {
        break missingId;
      }

      id = R.id.padding;
      ConstraintLayout padding = ViewBindings.findChildViewById(rootView, id);
      if (padding == null) {
        break missingId;
      }

      id = R.id.privacy_btn;
      ConstraintLayout privacyBtn = ViewBindings.findChildViewById(rootView, id);
      if (privacyBtn == null) {
        break missingId;
      }

      id = R.id.privacy_img;
      ImageView privacyImg = ViewBindings.findChildViewById(rootView, id);
      if (privacyImg == null) {
        break missingId;
      }

      id = R.id.privacy_text;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.review_btn;
      ConstraintLayout reviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (reviewBtn == null) {
        break missingId;
      }

      id = R.id.review_image;
      ImageView reviewImage = ViewBindings.findChildViewById(rootView, id);
      if (reviewImage == null) {
        break missingId;
      }

      id = R.id.review_text;
      TextView reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      id = R.id.terms_btn;
      ConstraintLayout termsBtn = ViewBindings.findChildViewById(rootView, id);
      if (termsBtn == null) {
        break missingId;
      }

      id = R.id.terms_img;
      ImageView termsImg = ViewBindings.findChildViewById(rootView, id);
      if (termsImg == null) {
        break missingId;
      }

      id = R.id.terms_text;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.voice_btn;
      ConstraintLayout voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      id = R.id.voice_image;
      ImageView voiceImage = ViewBindings.findChildViewById(rootView, id);
      if (voiceImage == null) {
        break missingId;
      }

      id = R.id.voice_install_btn;
      ConstraintLayout voiceInstallBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceInstallBtn == null) {
        break missingId;
      }

      id = R.id.voice_install_image;
      ImageView voiceInstallImage = ViewBindings.findChildViewById(rootView, id);
      if (voiceInstallImage == null) {
        break missingId;
      }

      id = R.id.voice_install_text;
      TextView voiceInstallText = ViewBindings.findChildViewById(rootView, id);
      if (voiceInstallText == null) {
        break missingId;
      }

      id = R.id.voice_text;
      TextView voiceText = ViewBindings.findChildViewById(rootView, id);
      if (voiceText == null) {
        break missingId;
      }

      // The instance is created before the last two lookups so they can be stored straight onto
      // it. If either lookup fails, this partly filled object is dropped and the exception below
      // is thrown instead.
      ActivityConfigBinding binding = new ActivityConfigBinding((ConstraintLayout) rootView, adViewContainer, billingBtn,
          billingImage, billingText, darkBtn, darkImage, darkText, licenseBtn, licenseImg,
          licenseText, mailBtn, mailImage, mailText, menuScroll, padding, privacyBtn, privacyImg,
          privacyText, reviewBtn, reviewImage, reviewText, termsBtn, termsImg, termsText, voiceBtn,
          voiceImage, voiceInstallBtn, voiceInstallImage, voiceInstallText, voiceText);
      // Checked after construction but held to the same rule as the constructor views: if it is
      // missing, bind throws rather than returning a binding with a null field.
      id = R.id.q_and_a_btn;
      binding.qAndABtn = ViewBindings.findChildViewById(rootView, id);
      if (binding.qAndABtn == null) {
        break missingId;
      }
      id = R.id.other_app_btn;
      binding.otherAppBtn = ViewBindings.findChildViewById(rootView, id);
      if (binding.otherAppBtn == null) {
        break missingId;
      }
      // Reached only when all lookups, including the two after construction, found a view.
      return binding;
    }
    // getResourceName turns the int ID into its package:type/entry name, so a missing voice_text
    // reads as ending in id/voice_text. This gives a readable message instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown unchecked, so neither inflate nor bind declares a throws clause. Callers see one
    // missing ID per failure, not a list.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
