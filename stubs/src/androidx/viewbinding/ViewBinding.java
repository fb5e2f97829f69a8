// Stand-in for androidx.viewbinding (the Android Gradle plugin's view binding runtime), which no
// registry reachable here serves: the interface that every generated binding implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
