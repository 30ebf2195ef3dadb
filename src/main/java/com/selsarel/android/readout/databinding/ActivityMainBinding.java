/*
 * Gives typed access to the views of the activity_main layout, whose root must be a
 * ConstraintLayout. inflate builds the tree and passes its root to bind, which checks each ID in
 * field order and builds the instance only when every lookup succeeds. A missing view stops bind
 * with a NullPointerException that names the first absent resource. Besides platform widgets, the
 * fields hold Material components and the app's EditTextSwitcher.
 */
package com.selsarel.android.readout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsarel.android.readout.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.selsarel.android.readout.widgets.EditTextSwitcher;

/**
 * Typed view references for activity_main. All fifteen children must exist in the layout, or bind
 * throws.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same object that getRoot returns. bind casts the root it receives to ConstraintLayout, so a
   * different outer element in the layout fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout btnbar;

  @NonNull
  public final ImageView loopBtn;

  @NonNull
  public final ConstraintLayout loopBtnLayout;

  /**
   * Declared as the app's EditTextSwitcher, so the view with ID main_edittext must be that class
   * or a subclass. A different class fails with ClassCastException inside bind.
   */
  @NonNull
  public final EditTextSwitcher mainEdittext;

  @NonNull
  public final ImageButton nextBtn;

  @NonNull
  public final ConstraintLayout pageBtnLayout;

  /**
   * The indicator and its container have separate IDs and are looked up separately. Both must
   * exist even though only one is a progress widget.
   */
  @NonNull
  public final CircularProgressIndicator perProgressBar;

  @NonNull
  public final FrameLayout perProgressContainer;

  @NonNull
  public final ImageButton playBtn;

  @NonNull
  public final LinearProgressIndicator playPointProgress;

  @NonNull
  public final FrameLayout playPointProgressContainer;

  @NonNull
  public final ImageButton prevBtn;

  @NonNull
  public final MaterialButton saveCancel;

  /**
   * Private, so instances come only from bind, after all fifteen lookups have passed. Many
   * neighbouring parameters share a type (FrameLayout, ImageButton, ConstraintLayout), so the
   * order in the bind call must match this list exactly.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull BottomNavigationView bottomNavigation,
      @NonNull LinearLayout btnbar, @NonNull ImageView loopBtn,
      @NonNull ConstraintLayout loopBtnLayout, @NonNull EditTextSwitcher mainEdittext,
      @NonNull ImageButton nextBtn, @NonNull ConstraintLayout pageBtnLayout,
      @NonNull CircularProgressIndicator perProgressBar, @NonNull FrameLayout perProgressContainer,
      @NonNull ImageButton playBtn, @NonNull LinearProgressIndicator playPointProgress,
      @NonNull FrameLayout playPointProgressContainer, @NonNull ImageButton prevBtn,
      @NonNull MaterialButton saveCancel) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.bottomNavigation = bottomNavigation;
    this.btnbar = btnbar;
    this.loopBtn = loopBtn;
    this.loopBtnLayout = loopBtnLayout;
    this.mainEdittext = mainEdittext;
    this.nextBtn = nextBtn;
    this.pageBtnLayout = pageBtnLayout;
    this.perProgressBar = perProgressBar;
    this.perProgressContainer = perProgressContainer;
    this.playBtn = playBtn;
    this.playPointProgress = playPointProgress;
    this.playPointProgressContainer = playPointProgressContainer;
    this.prevBtn = prevBtn;
    this.saveCancel = saveCancel;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to produce params
   * for.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params match its type. Attaching stays false so that inflate
    // returns the inflated root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true flag with a null parent throws NullPointerException here, before any lookup.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains all the required IDs, not only one from inflate.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out with id still set to the ID just tried. Success returns inside
    // the block, so the lines after it run only on failure.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btnbar;
      LinearLayout btnbar = ViewBindings.findChildViewById(rootView, id);
      if (btnbar == null) {
        break missingId;
      }

      id = R.id.loop_btn;
      ImageView loopBtn = ViewBindings.findChildViewById(rootView, id);
      if (loopBtn == null) {
        break missingId;
      }

      id = R.id.loop_btn_layout;
      ConstraintLayout loopBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (loopBtnLayout == null) {
        break missingId;
      }

      id = R.id.main_edittext;
      EditTextSwitcher mainEdittext = ViewBindings.findChildViewById(rootView, id);
      if (mainEdittext == null) {
        break missingId;
      }

      id = R.id.next_btn;
      ImageButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.page_btn_layout;
      ConstraintLayout pageBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageBtnLayout == null) {
        break missingId;
      }

      id = R.id.per_progress_bar;
      CircularProgressIndicator perProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (perProgressBar == null) {
        break missingId;
      }

      id = R.id.per_progress_container;
      FrameLayout perProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (perProgressContainer == null) {
        break missingId;
      }

      id = R.id.play_btn;
      ImageButton playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.play_point_progress;
      LinearProgressIndicator playPointProgress = ViewBindings.findChildViewById(rootView, id);
      if (playPointProgress == null) {
        break missingId;
      }

      id = R.id.play_point_progress_container;
      FrameLayout playPointProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (playPointProgressContainer == null) {
        break missingId;
      }

      id = R.id.prev_btn;
      ImageButton prevBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevBtn == null) {
        break missingId;
      }

      id = R.id.save_cancel;
      MaterialButton saveCancel = ViewBindings.findChildViewById(rootView, id);
      if (saveCancel == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so each final field gets a non-null
      // value.
      return new ActivityMainBinding((ConstraintLayout) rootView, adViewContainer,
          bottomNavigation, btnbar, loopBtn, loopBtnLayout, mainEdittext, nextBtn, pageBtnLayout,
          perProgressBar, perProgressContainer, playBtn, playPointProgress,
          playPointProgressContainer, prevBtn, saveCancel);
    }
    // getResourceName gives the readable package:type/entry name. For example, a missing
    // save_cancel is reported as ending in id/save_cancel. Only the first missing ID in field
    // order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
