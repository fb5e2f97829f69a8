/*
 * Holds typed references to the update screen's button, custom circular progress indicator and
 * recycler view, taken from one inflation of its layout. Instances are only created through bind,
 * which checks that each view exists before any reference is stored. Callers then reach the views
 * through the final fields and the root through getRoot.
 */
package com.allelix.kpoplyrics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.allelix.kpoplyrics.R;
import com.allelix.kpoplyrics.custom.CircularProgressBar;

public final class FragmentUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final CircularProgressBar circularProgress;

  @NonNull
  public final RecyclerView updateRv;

  private FragmentUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpdate,
      @NonNull CircularProgressBar circularProgress, @NonNull RecyclerView updateRv) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.circularProgress = circularProgress;
    this.updateRv = updateRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation and attaching are split. The layout is built with parent only for its layout
    // parameters and returns its own root for bind. It is added to parent only if attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order button, progress bar, list. The first absent one ends the
    // search, and id keeps its value for the error message.
    missingId: {
      id = R.id.btnUpdate;
      Button btnUpdate = rootView.findViewById(id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.circularProgress;
      // The assignment casts whatever view carries this id, so a different widget type under
      // circularProgress throws ClassCastException rather than breaking to the missing-view path.
      CircularProgressBar circularProgress = rootView.findViewById(id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.updateRv;
      RecyclerView updateRv = rootView.findViewById(id);
      if (updateRv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentUpdateBinding((LinearLayout) rootView, btnUpdate, circularProgress,
          updateRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
