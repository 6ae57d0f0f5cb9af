package com.norlelor.education.weeducationappkotlin;

import app.auth.OidcRefreshToken;
import app.auth.StringIds;

import app.databinding.SelectCustomerFragmentBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Entry screen that picks a country, or moves straight on when a country was stored on an earlier
 * visit. Requires a "baseUrl" argument.
 */
public final class SelectCustomerFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    private SelectCustomerFragmentBinding binding;
    /**
     * Assigned only in onCreate from the "baseUrl" argument. Every navigation from this screen
     * forwards it, and reading it before assignment throws.
     */
    private String baseUrl;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Joins title and subtitle into one content description, e.g. "Title" and "Subtitle" become
     * "Title. Subtitle". Also marks the layout important for accessibility (1 is the "yes"
     * setting).
     */
    private final void configureAccessibility() {
        SelectCustomerFragmentBinding selectCustomerFragmentBinding = this.binding;
        if (selectCustomerFragmentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            selectCustomerFragmentBinding = null;
        }
        View providedByLayout = selectCustomerFragmentBinding.providedByLayout;
        Intrinsics.checkNotNullExpressionValue(providedByLayout, "providedByLayout");
        String string = getString(StringIds.providedByTitle);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = getString(StringIds.providedBySubtitle);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        providedByLayout.setContentDescription(string + ". " + string2);
        providedByLayout.setImportantForAccessibility(1);
    }

    /**
     * Fades the overlay to transparent over 200 ms, then sets it GONE (8). A fully transparent
     * view still takes touches, so hiding it frees the buttons underneath.
     */
    private final void fadeOutAndHide() {
        SelectCustomerFragmentBinding selectCustomerFragmentBinding = this.binding;
        if (selectCustomerFragmentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            selectCustomerFragmentBinding = null;
        }
        selectCustomerFragmentBinding.overlay.animate().alpha(0.0f).setDuration(200L).withEndAction(new Runnable() {
            @Override
            public final void run() {
                SelectCustomerFragmentBinding selectCustomerFragmentBinding2;
                selectCustomerFragmentBinding2 = SelectCustomerFragment.this.binding;
                if (selectCustomerFragmentBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    selectCustomerFragmentBinding2 = null;
                }
                selectCustomerFragmentBinding2.overlay.setVisibility(8);
            }
        });
    }

    /**
     * The three country handlers differ only in the stored country. Each passes an empty customer
     * domain. The country is stored before navigating, so a later visit to this screen skips the
     * selection.
     */
    private static final void selectSweden(SelectCustomerFragment this$0, View it) {
        SelectCustomerFragmentDirections.SelectCustomerDirectionsFactory loginNavigationActions = SelectCustomerFragmentDirections.Companion;
        String str = this$0.baseUrl;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
            str = null;
        }
        NavDirections actionSelectCustomerFragmentToCustomerDomainFragment = loginNavigationActions.actionSelectCustomerFragmentToCustomerDomainFragment("", str);
        Context requireContext = this$0.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        new LoginStorage(requireContext).setSelectedCountry(LoginStorage.Country.Sweden);
        NavHostFragment.findNavController(this$0).navigate(actionSelectCustomerFragmentToCustomerDomainFragment);
    }

    private static final void selectSuomi(SelectCustomerFragment this$0, View it) {
        SelectCustomerFragmentDirections.SelectCustomerDirectionsFactory loginNavigationActions = SelectCustomerFragmentDirections.Companion;
        String str = this$0.baseUrl;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
            str = null;
        }
        NavDirections actionSelectCustomerFragmentToCustomerDomainFragment = loginNavigationActions.actionSelectCustomerFragmentToCustomerDomainFragment("", str);
        Context requireContext = this$0.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        new LoginStorage(requireContext).setSelectedCountry(LoginStorage.Country.Suomi);
        NavHostFragment.findNavController(this$0).navigate(actionSelectCustomerFragmentToCustomerDomainFragment);
    }

    private static final void selectNorway(SelectCustomerFragment this$0, View it) {
        SelectCustomerFragmentDirections.SelectCustomerDirectionsFactory loginNavigationActions = SelectCustomerFragmentDirections.Companion;
        String str = this$0.baseUrl;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
            str = null;
        }
        NavDirections actionSelectCustomerFragmentToCustomerDomainFragment = loginNavigationActions.actionSelectCustomerFragmentToCustomerDomainFragment("", str);
        Context requireContext = this$0.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        new LoginStorage(requireContext).setSelectedCountry(LoginStorage.Country.Norway);
        NavHostFragment.findNavController(this$0).navigate(actionSelectCustomerFragmentToCustomerDomainFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates with the fragment's own inflater rather than the passed one, without attaching
        // to container. The binding must be set here because every later method reads it.
        SelectCustomerFragmentBinding inflate = SelectCustomerFragmentBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        RelativeLayout root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w("SelectCustomerFragment", "Destroy SelectCustomerFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        SelectCustomerFragmentBinding selectCustomerFragmentBinding = this.binding;
        SelectCustomerFragmentBinding selectCustomerFragmentBinding2 = null;
        if (selectCustomerFragmentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            selectCustomerFragmentBinding = null;
        }
        // Hidden at first, and shown again only in the branch that offers the country selection.
        selectCustomerFragmentBinding.loadingView.setVisibility(8);
        configureAccessibility();
        SelectCustomerFragmentBinding selectCustomerFragmentBinding3 = this.binding;
        if (selectCustomerFragmentBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            selectCustomerFragmentBinding3 = null;
        }
        // The listeners are attached before the stored-state check, so they exist even when this
        // screen navigates away at once.
        selectCustomerFragmentBinding3.swedenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                SelectCustomerFragment.selectSweden(SelectCustomerFragment.this, view2);
            }
        });
        SelectCustomerFragmentBinding selectCustomerFragmentBinding4 = this.binding;
        if (selectCustomerFragmentBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            selectCustomerFragmentBinding4 = null;
        }
        selectCustomerFragmentBinding4.suomiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                SelectCustomerFragment.selectSuomi(SelectCustomerFragment.this, view2);
            }
        });
        SelectCustomerFragmentBinding selectCustomerFragmentBinding5 = this.binding;
        if (selectCustomerFragmentBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            selectCustomerFragmentBinding5 = null;
        }
        selectCustomerFragmentBinding5.norwayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                SelectCustomerFragment.selectNorway(SelectCustomerFragment.this, view2);
            }
        });
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        LoginStorage sessionStorage = new LoginStorage(requireContext);
        String customer = sessionStorage.getCustomer();
        OidcRefreshToken refreshToken = sessionStorage.getRefreshToken();
        int storedCountry = sessionStorage.getSelectedCountry();
        Log.d("SelectCustomerFragment", "storedCountry " + storedCountry);
        Log.d("SelectCustomerFragment", "customerDomain " + customer);
        // Only whether a token exists is logged, never its value.
        Log.d("SelectCustomerFragment", "token " + (refreshToken != null ? "<present>" : "null"));
        NavController findNavController = NavHostFragment.findNavController(this);
        // A stored country skips the selection and continues where the user left off
        if (storedCountry != 0) {
            // A stored country with no customer goes to the domain screen. A customer without a
            // refresh token goes to login with that customer. When both are present, the flow goes
            // straight to the citizen app. Zero means no stored country.
            if (customer != null) {
                if (refreshToken != null) {
                    SelectCustomerFragmentDirections.SelectCustomerDirectionsFactory loginNavigationActions = SelectCustomerFragmentDirections.Companion;
                    String str = this.baseUrl;
                    if (str == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
                        str = null;
                    }
                    findNavController.navigate(loginNavigationActions.actionSelectCustomerFragmentToCitizenAppFragment(str));
                    return;
                }
                SelectCustomerFragmentDirections.SelectCustomerDirectionsFactory loginNavigationActions2 = SelectCustomerFragmentDirections.Companion;
                String str2 = this.baseUrl;
                if (str2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
                    str2 = null;
                }
                findNavController.navigate(loginNavigationActions2.actionSelectCustomerFragmentToLoginFragment(customer, str2));
                return;
            }
            SelectCustomerFragmentDirections.SelectCustomerDirectionsFactory loginNavigationActions3 = SelectCustomerFragmentDirections.Companion;
            String str3 = this.baseUrl;
            if (str3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
                str3 = null;
            }
            findNavController.navigate(loginNavigationActions3.actionSelectCustomerFragmentToCustomerDomainFragment("", str3));
            return;
        }
        // No stored country: show the loading view and fade the overlay so the country buttons
        // become usable.
        SelectCustomerFragmentBinding selectCustomerFragmentBinding6 = this.binding;
        if (selectCustomerFragmentBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            selectCustomerFragmentBinding2 = selectCustomerFragmentBinding6;
        }
        selectCustomerFragmentBinding2.loadingView.setVisibility(0);
        fadeOutAndHide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String string;
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing arguments bundle or a missing "baseUrl" fails here with
        // IllegalArgumentException, before any click handler can read it.
        if (arguments != null && (string = arguments.getString("baseUrl")) != null) {
            this.baseUrl = string;
        } else {
            throw new IllegalArgumentException("baseUrl");
        }
    }
}
