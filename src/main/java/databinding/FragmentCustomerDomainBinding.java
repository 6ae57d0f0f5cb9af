/*
 * Finds the views of the customer selection screen (list, selection and no-results layouts,
 * loading overlay, search view and toolbar) and keeps them with the root. inflate builds the view
 * tree and passes it to bind. bind checks the six ids in a fixed order, and the first one absent
 * ends the lookup with an exception naming it. When all are present, the root is cast to
 * RelativeLayout, so the layout's outer element must be one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.auth.R;

/**
 * View binding for layout/fragment_customer_domain.xml: one field per view the code uses, found by id.
 */
public final class FragmentCustomerDomainBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView customerList;

  @NonNull
  public final LinearLayout customerSelectionLayout;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final LinearLayout noResultsLayout;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so each instance comes from bind with all six views already checked to be present.
   */
  private FragmentCustomerDomainBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView customerList, @NonNull LinearLayout customerSelectionLayout, @NonNull FrameLayout loadingOverlay, @NonNull LinearLayout noResultsLayout, @NonNull SearchView searchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.customerList = customerList;
    this.customerSelectionLayout = customerSelectionLayout;
    this.loadingOverlay = loadingOverlay;
    this.noResultsLayout = noResultsLayout;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerDomainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerDomainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false always returns the layout's root; when asked, the root is added
    // to the parent afterwards.
    View root = inflater.inflate(R.layout.fragment_customer_domain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerDomainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block, and id then still holds the view
    // that was missing.
    missingId: {
      id = R.id.customer_list;
      RecyclerView customerList = rootView.findViewById(id);
      if (customerList == null) {
        break missingId;
      }

      id = R.id.customer_selection_layout;
      LinearLayout customerSelectionLayout = rootView.findViewById(id);
      if (customerSelectionLayout == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = rootView.findViewById(id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.no_results_layout;
      LinearLayout noResultsLayout = rootView.findViewById(id);
      if (noResultsLayout == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the root passed in is the layout's outer RelativeLayout; any other root
      // type throws ClassCastException here.
      return new FragmentCustomerDomainBinding((RelativeLayout) rootView, customerList, customerSelectionLayout, loadingOverlay, noResultsLayout, searchView, toolbar);
    }
    // The exception message carries the full resource name, package, type and entry, such as
    // package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
