/*
 * Finds the bottom sheet and overlay of the main activity layout and keeps them beside the root.
 * Both inflate overloads end in bind, which looks each view up by id and wraps the bottom sheet in
 * its own binding. The root is cast to CoordinatorLayout, so the layout's outer element must be
 * one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.auth.R;

/**
 * View binding for layout/activity_main.xml: one field per view the code uses, found by id.
 */
public final class ActivityMainBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomSheetMessagesBinding bottomSheet;

  @NonNull
  public final View overlay;

  /**
   * Private, so every instance comes from bind after both views were found.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull BottomSheetMessagesBinding bottomSheet, @NonNull View overlay) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.overlay = overlay;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the layout's own root comes back; with true the parent would be
    // returned instead.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id, so the
    // exception below can name it.
    missingId: {
      id = R.id.bottom_sheet;
      View bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }
      // Binding the sheet checks its own message_list too, so a layout without that list throws
      // from BottomSheetMessagesBinding instead of from here.
      BottomSheetMessagesBinding binding_bottomSheet = BottomSheetMessagesBinding.bind(bottomSheet);

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      return new ActivityMainBinding((CoordinatorLayout) rootView, binding_bottomSheet, overlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
