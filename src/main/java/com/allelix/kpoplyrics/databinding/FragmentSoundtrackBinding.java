/*
 * Binds the soundtrack search screen: an ad banner, a search text field with its button and
 * container row, a result list and a warning label. inflate creates the tree and passes it to
 * bind, which looks up all six views in a fixed order and returns one holder whose fields cannot
 * be reassigned. Callers use these fields instead of calling findViewById themselves. A layout
 * missing any of the views stops binding with an exception naming that view.
 */
package com.allelix.kpoplyrics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.allelix.kpoplyrics.R;

public final class FragmentSoundtrackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout lnSearch;

  @NonNull
  public final RecyclerView recycleViewArtist;

  @NonNull
  public final TextView tvWarning;

  private FragmentSoundtrackBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
      @NonNull ImageButton btnSearch, @NonNull EditText etSearch, @NonNull LinearLayout lnSearch,
      @NonNull RecyclerView recycleViewArtist, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.lnSearch = lnSearch;
    this.recycleViewArtist = recycleViewArtist;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundtrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundtrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is built against parent but not attached, so a caller that adds it later does not
    // hit addView's error for a child that already has a parent. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_soundtrack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundtrackBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. Because id is set
    // before each findViewById, the exception names exactly the view that broke out. For example,
    // with adView and btnSearch present but no etSearch, id still holds R.id.etSearch.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageButton btnSearch = rootView.findViewById(id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.lnSearch;
      LinearLayout lnSearch = rootView.findViewById(id);
      if (lnSearch == null) {
        break missingId;
      }

      id = R.id.recycleViewArtist;
      RecyclerView recycleViewArtist = rootView.findViewById(id);
      if (recycleViewArtist == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      TextView tvWarning = rootView.findViewById(id);
      if (tvWarning == null) {
        break missingId;
      }

      // This is reached only when all six lookups succeed. The root must be a RelativeLayout or
      // the cast throws.
      return new FragmentSoundtrackBinding((RelativeLayout) rootView, adView, btnSearch, etSearch,
          lnSearch, recycleViewArtist, tvWarning);
    }
    // Resolving the numeric id to its resource name keeps the message readable, for example naming
    // id/tvWarning when the warning label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
