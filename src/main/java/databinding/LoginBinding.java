/*
 * Finds the loading overlay, login web view and toolbar of the login layout and keeps them with
 * the root. inflate builds the tree and calls bind, which checks the three ids in order and throws
 * naming the first one absent. Otherwise it casts the root to RelativeLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import app.auth.R;

/**
 * View binding for layout/login.xml: one field per view the code uses, found by id.
 */
public final class LoginBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final WebView loginWebView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only bind creates instances, after all three views were found.
   */
  private LoginBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout loadingOverlay, @NonNull WebView loginWebView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.loadingOverlay = loadingOverlay;
    this.loginWebView = loginWebView;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the layout's own root; the parent, if
    // attachToParent asks for it, receives the root afterwards.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // loading_overlay is checked first, so when several views are absent, it is the one the
      // message names.
      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = rootView.findViewById(id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.login_web_view;
      WebView loginWebView = rootView.findViewById(id);
      if (loginWebView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be the RelativeLayout from the layout; another view type fails this cast.
      return new LoginBinding((RelativeLayout) rootView, loadingOverlay, loginWebView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
