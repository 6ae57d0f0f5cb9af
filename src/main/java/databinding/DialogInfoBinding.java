/*
 * Finds the icon, title, message and two buttons of the dialog layout and keeps them with the
 * root. inflate builds the tree and calls bind, which looks the five views up in a fixed order and
 * stops at the first one that is absent, throwing with its resource name. The root is cast to
 * RelativeLayout, which getRoot then returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.auth.R;

/**
 * View binding for layout/dialog_info.xml: one field per view the code uses, found by id.
 */
public final class DialogInfoBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final Button laterButton;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final Button playButton;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so only bind creates instances, and only after every view has been found.
   */
  private DialogInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconView, @NonNull Button laterButton, @NonNull TextView messageView, @NonNull Button playButton, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.laterButton = laterButton;
    this.messageView = messageView;
    this.playButton = playButton;
    this.titleView = titleView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand afterwards, so bind always receives the
    // layout's own root and never the parent.
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only the first missing view is reported: with both icon_view and later_button absent, the
      // message names icon_view alone.
      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.later_button;
      Button laterButton = rootView.findViewById(id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = rootView.findViewById(id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.play_button;
      Button playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new DialogInfoBinding((RelativeLayout) rootView, iconView, laterButton, messageView, playButton, titleView);
    }
    // The id left over from the failed step is turned into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
