/*
 * Binds a row of five image buttons (btnFavorite, btnFolder, btnPlay, btnSetting, btnTranslate)
 * under a ConstraintLayout root. It can be inflated on its own, or bound to an existing subtree as
 * FragmentSongDetailBinding does for the view included under itemControll. bind looks the buttons
 * up in order and returns a holder, or throws naming the first one missing.
 */
package com.allelix.kpoplyrics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allelix.kpoplyrics.R;

public final class ItemControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFavorite;

  @NonNull
  public final ImageButton btnFolder;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnSetting;

  @NonNull
  public final ImageButton btnTranslate;

  private ItemControlBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnFavorite,
      @NonNull ImageButton btnFolder, @NonNull ImageButton btnPlay,
      @NonNull ImageButton btnSetting, @NonNull ImageButton btnTranslate) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.btnFolder = btnFolder;
    this.btnPlay = btnPlay;
    this.btnSetting = btnSetting;
    this.btnTranslate = btnTranslate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false yields a detached view. With no parent to supply them, the
    // layout's own root layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the row itself rather than the parent, which
    // bind needs as its root.
    View root = inflater.inflate(R.layout.item_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemControlBinding bind(@NonNull View rootView) {
    int id;
    // Every button is required. The block exits at the first null lookup with id holding that
    // button's ID, so a missing btnFolder is reported even if later buttons are also missing.
    missingId: {
      id = R.id.btnFavorite;
      ImageButton btnFavorite = rootView.findViewById(id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnFolder;
      ImageButton btnFolder = rootView.findViewById(id);
      if (btnFolder == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageButton btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnSetting;
      ImageButton btnSetting = rootView.findViewById(id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.btnTranslate;
      ImageButton btnTranslate = rootView.findViewById(id);
      if (btnTranslate == null) {
        break missingId;
      }

      // The cast requires the row's top element to be a ConstraintLayout. When the row is bound
      // from FragmentSongDetailBinding, the included view must have that type too.
      return new ItemControlBinding((ConstraintLayout) rootView, btnFavorite, btnFolder, btnPlay,
          btnSetting, btnTranslate);
    }
    // Turning id into its resource name gives a message such as one ending in id/btnPlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
