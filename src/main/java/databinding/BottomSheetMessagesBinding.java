/*
 * Finds the message list of the bottom sheet layout and keeps it with the root. inflate builds the
 * tree and passes it to bind, which throws naming message_list when that view is absent and
 * otherwise casts the root to LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import app.auth.R;

/**
 * View binding for layout/bottom_sheet_messages.xml: one field per view the code uses, found by id.
 */
public final class BottomSheetMessagesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView messageList;

  private BottomSheetMessagesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView messageList) {
    this.rootView = rootView;
    this.messageList = messageList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent nothing is attached and no parent supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMessagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message_list;
      // findViewById searches the root and all its descendants, so the list may sit at any depth.
      RecyclerView messageList = rootView.findViewById(id);
      if (messageList == null) {
        break missingId;
      }

      return new BottomSheetMessagesBinding((LinearLayout) rootView, messageList);
    }
    // getResourceName gives the full name with package, type and entry, such as
    // package:id/message_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
