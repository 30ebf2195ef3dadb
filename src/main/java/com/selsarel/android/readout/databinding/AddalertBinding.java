/*
 * Typed view references for the addalert layout, whose root is a ScrollView holding two rows, each
 * with an icon and a label. inflate builds the tree and passes it to bind. bind finds each child
 * by ID, and the first missing one makes it throw a NullPointerException that names that ID.
 */
package com.selsarel.android.readout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsarel.android.readout.R;

public final class AddalertBinding implements ViewBinding {
  /**
   * bind casts its argument to ScrollView, so this layout's outer element must be a ScrollView.
   * getRoot returns it with that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout addFromFileBt;

  @NonNull
  public final ConstraintLayout addFromUrlBt;

  @NonNull
  public final TextView addText;

  @NonNull
  public final TextView addWebText;

  @NonNull
  public final ImageView fileimage;

  @NonNull
  public final ImageView webimage;

  /**
   * Private, so only bind creates instances, and only after all six lookups succeed. The two
   * TextView parameters and the two ImageView parameters sit next to each other, so a swapped
   * argument in bind would still compile.
   */
  private AddalertBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout addFromFileBt,
      @NonNull ConstraintLayout addFromUrlBt, @NonNull TextView addText,
      @NonNull TextView addWebText, @NonNull ImageView fileimage, @NonNull ImageView webimage) {
    this.rootView = rootView;
    this.addFromFileBt = addFromFileBt;
    this.addFromUrlBt = addFromUrlBt;
    this.addText = addText;
    this.addWebText = addWebText;
    this.fileimage = fileimage;
    this.webimage = webimage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddalertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddalertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching happens on the next step, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.addalert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order. Success returns from inside the labeled block, so the lines after
   * it handle only a missing view.
   */
  @NonNull
  public static AddalertBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.addFromFileBt;
      ConstraintLayout addFromFileBt = ViewBindings.findChildViewById(rootView, id);
      if (addFromFileBt == null) {
        break missingId;
      }

      id = R.id.addFromUrlBt;
      ConstraintLayout addFromUrlBt = ViewBindings.findChildViewById(rootView, id);
      if (addFromUrlBt == null) {
        break missingId;
      }

      id = R.id.addText;
      TextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.addWebText;
      TextView addWebText = ViewBindings.findChildViewById(rootView, id);
      if (addWebText == null) {
        break missingId;
      }

      id = R.id.fileimage;
      ImageView fileimage = ViewBindings.findChildViewById(rootView, id);
      if (fileimage == null) {
        break missingId;
      }

      id = R.id.webimage;
      ImageView webimage = ViewBindings.findChildViewById(rootView, id);
      if (webimage == null) {
        break missingId;
      }

      // Reached only when all six children were found.
      return new AddalertBinding((ScrollView) rootView, addFromFileBt, addFromUrlBt, addText,
          addWebText, fileimage, webimage);
    }
    // Converts the last tried ID into its resource name for the exception message. Only the first
    // missing ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
