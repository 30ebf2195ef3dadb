package com.selsarel.android.readout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsarel.android.readout.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Typed view references for activity_main. All nine children must exist in the layout, or bind
 * throws.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout btnbar;

  @NonNull
  public final EditText mainEdittext;

  @NonNull
  public final ImageButton nextBtn;

  @NonNull
  public final ImageButton playBtn;

  @NonNull
  public final ImageButton prevBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView2;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull BottomNavigationView bottomNavigation,
      @NonNull LinearLayout btnbar, @NonNull EditText mainEdittext, @NonNull ImageButton nextBtn,
      @NonNull ImageButton playBtn, @NonNull ImageButton prevBtn, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView2) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.bottomNavigation = bottomNavigation;
    this.btnbar = btnbar;
    this.mainEdittext = mainEdittext;
    this.nextBtn = nextBtn;
    this.playBtn = playBtn;
    this.prevBtn = prevBtn;
    this.progressBar = progressBar;
    this.scrollView2 = scrollView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root. Attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // id is set before each search, so after a break it names the missing view. The check order
    // decides which view is reported when several are absent.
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

      id = R.id.main_edittext;
      EditText mainEdittext = ViewBindings.findChildViewById(rootView, id);
      if (mainEdittext == null) {
        break missingId;
      }

      id = R.id.next_btn;
      ImageButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.play_btn;
      ImageButton playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.prev_btn;
      ImageButton prevBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed. nextBtn, playBtn and prevBtn
      // share a type, so swapping them here would still compile.
      return new ActivityMainBinding((ConstraintLayout) rootView, adViewContainer,
          bottomNavigation, btnbar, mainEdittext, nextBtn, playBtn, prevBtn, progressBar,
          scrollView2);
    }
    // getResourceName yields the package:id/entry form, so the message reads as a resource name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
