/*
 * Binds the layout's single label_view and its RelativeLayout root, failing at bind time rather
 * than at first use when the label is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.auth.R;

/**
 * View binding for layout/service_break_activity.xml: one field per view the code uses, found by id.
 */
public final class ServiceBreakActivityBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView labelView;

  private ServiceBreakActivityBinding(@NonNull RelativeLayout rootView, @NonNull TextView labelView) {
    this.rootView = rootView;
    this.labelView = labelView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceBreakActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceBreakActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as in the one-argument inflate, the root gets no layout params from a
    // parent.
    View root = inflater.inflate(R.layout.service_break_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceBreakActivityBinding bind(@NonNull View rootView) {
    int id;
    // With one view, the labelled block has a single exit: a missing label_view breaks out, and
    // the exception names its resource.
    missingId: {
      id = R.id.label_view;
      TextView labelView = rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new ServiceBreakActivityBinding((RelativeLayout) rootView, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
