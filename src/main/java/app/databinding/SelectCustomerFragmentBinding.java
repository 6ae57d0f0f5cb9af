/*
 * Creates the binding for the select-customer layout through inflate or bind. bind checks all six
 * views and either returns a fully filled object or throws. Callers can therefore use
 * norwayButton, suomiButton, swedenButton, overlay, loadingView and providedByLayout without null
 * checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.auth.R;

/**
 * View binding for layout/select_customer_fragment.xml: one field per view the code uses, found by id.
 */
public final class SelectCustomerFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final Button norwayButton;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final LinearLayout providedByLayout;

  @NonNull
  public final Button suomiButton;

  @NonNull
  public final Button swedenButton;

  private SelectCustomerFragmentBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout loadingView, @NonNull Button norwayButton, @NonNull FrameLayout overlay, @NonNull LinearLayout providedByLayout, @NonNull Button suomiButton, @NonNull Button swedenButton) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.norwayButton = norwayButton;
    this.overlay = overlay;
    this.providedByLayout = providedByLayout;
    this.suomiButton = suomiButton;
    this.swedenButton = swedenButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCustomerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCustomerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding the root by hand keeps the parent's layout
    // params while leaving the choice to attachToParent.
    View root = inflater.inflate(R.layout.select_customer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCustomerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order loading_view, norway_button, overlay, provided_by_layout,
    // suomi_button, sweden_button. The first absent view breaks out with id still holding its
    // value, and only that view is named in the exception, even if later ones are also absent.
    missingId: {
      id = R.id.loading_view;
      LinearLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.norway_button;
      Button norwayButton = rootView.findViewById(id);
      if (norwayButton == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.provided_by_layout;
      LinearLayout providedByLayout = rootView.findViewById(id);
      if (providedByLayout == null) {
        break missingId;
      }

      id = R.id.suomi_button;
      Button suomiButton = rootView.findViewById(id);
      if (suomiButton == null) {
        break missingId;
      }

      id = R.id.sweden_button;
      Button swedenButton = rootView.findViewById(id);
      if (swedenButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new SelectCustomerFragmentBinding((RelativeLayout) rootView, loadingView, norwayButton, overlay, providedByLayout, suomiButton, swedenButton);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
