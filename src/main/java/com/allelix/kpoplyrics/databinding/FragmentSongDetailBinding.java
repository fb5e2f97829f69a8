/*
 * Wraps the song detail layout so callers get typed handles to its scroll view, seek bar, tab
 * strip, text view and nested control row instead of repeated lookups. Both inflate overloads
 * build the view tree and pass it to bind, which resolves every handle once. bind either returns
 * the binding or throws, and the fields then stay fixed for the binding's life.
 */
package com.allelix.kpoplyrics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.allelix.kpoplyrics.R;

public final class FragmentSongDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding over the included control row, so its buttons are reached as
   * itemControll.btnPlay and so on rather than through fields of this class.
   */
  @NonNull
  public final ItemControlBinding itemControll;

  @NonNull
  public final ScrollView nestedScrollView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TabLayout tabLr;

  @NonNull
  public final TextView tvContent;

  private FragmentSongDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ItemControlBinding itemControll, @NonNull ScrollView nestedScrollView,
      @NonNull SeekBar seekBar, @NonNull TabLayout tabLr, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.itemControll = itemControll;
    this.nestedScrollView = nestedScrollView;
    this.seekBar = seekBar;
    this.tabLr = tabLr;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSongDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the layout's own root, which bind needs,
    // while parent still supplies layout parameters. The view is added by hand only when asked,
    // and a true flag needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_song_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSongDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id naming the
    // first view that was absent. Checks run in field order and stop at the first miss.
    missingId: {
      id = R.id.itemControll;
      View itemControll = rootView.findViewById(id);
      if (itemControll == null) {
        break missingId;
      }
      // Binding the included row here also checks its five buttons. If one is missing,
      // ItemControlBinding.bind throws with that button's ID before the remaining views of this
      // layout are checked.
      ItemControlBinding binding_itemControll = ItemControlBinding.bind(itemControll);

      id = R.id.nestedScrollView;
      ScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tabLr;
      TabLayout tabLr = rootView.findViewById(id);
      if (tabLr == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails with
      // ClassCastException even when every child is found.
      return new FragmentSongDetailBinding((LinearLayout) rootView, binding_itemControll,
          nestedScrollView, seekBar, tabLr, tvContent);
    }
    // getResourceName returns package, type and entry, so a missing seek bar yields a message
    // ending in id/seekBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
