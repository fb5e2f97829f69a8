/*
 * Binds the user screen, whose only required child is a recycler view under a RelativeLayout root.
 * Its single lookup either yields the binding or throws an exception naming recyclerViewUser.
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

import com.allelix.kpoplyrics.R;

public final class FragmentUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewUser;

  private FragmentUserBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewUser) {
    this.rootView = rootView;
    this.recyclerViewUser = recyclerViewUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied separately through addView rather than passed to inflate. As a
    // result inflate always returns the layout's own root for bind, not the parent.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, any break from this block means recyclerViewUser was missing, and id
    // still holds its value for the message.
    missingId: {
      id = R.id.recyclerViewUser;
      RecyclerView recyclerViewUser = rootView.findViewById(id);
      if (recyclerViewUser == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout starting with any other type fails here.
      return new FragmentUserBinding((RelativeLayout) rootView, recyclerViewUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
