/*
 * Gives typed access to the soundtrack list screen's ad banner and recycler view, both looked up
 * once from the inflated tree. Inflating always goes through bind. A layout lacking either view is
 * rejected with an exception naming it, so no binding is ever built with a null field.
 */
package com.allelix.kpoplyrics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.allelix.kpoplyrics.R;

public final class FragmentSoundTrackListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final RecyclerView recycleViewArtist;

  private FragmentSoundTrackListBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
      @NonNull RecyclerView recycleViewArtist) {
    this.rootView = rootView;
    this.adView = adView;
    this.recycleViewArtist = recycleViewArtist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent's layout parameters apply and keeps the
    // returned view as this layout's root. addView runs only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sound_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundTrackListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so that, after a break, it names the view that was not
    // found. The ad view is checked first, so if both views are missing the error reports adView.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.recycleViewArtist;
      RecyclerView recycleViewArtist = rootView.findViewById(id);
      if (recycleViewArtist == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout assumes that is the layout's top element; otherwise
      // this throws ClassCastException.
      return new FragmentSoundTrackListBinding((RelativeLayout) rootView, adView,
          recycleViewArtist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
