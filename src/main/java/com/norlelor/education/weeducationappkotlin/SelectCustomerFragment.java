/*
 * Lets the user pick one of three countries, or skips the choice when one is already stored.
 * onCreate reads baseUrl from the arguments, onCreateView inflates the binding, and onViewCreated
 * wires the buttons and decides where to go; each step relies on the field the step before it set.
 * A country button saves the choice through LoginStorage and opens the customer-domain screen. A
 * stored choice instead routes by the saved customer and refresh token, using actions from
 * SelectCustomerFragmentDirections.
 */
package com.norlelor.education.weeducationappkotlin;

import app.auth.OidcRefreshToken;
import app.auth.R;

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

public final class SelectCustomerFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Set in onCreateView; any read before that throws an uninitialized-property exception.
     */
    private SelectCustomerFragmentBinding binding;
    /**
     * Set only in onCreate from the "baseUrl" argument, and passed on by every navigation action
     * below.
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
     * "Title. Subtitle". Also marks the layout important for accessibility.
     */
    private final void configureAccessibility() {
        // Throws if called before onCreateView sets binding; onViewCreated calls it after that.
        SelectCustomerFragmentBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        View providedByLayout = currentBinding.providedByLayout;
        Intrinsics.checkNotNullExpressionValue(providedByLayout, "providedByLayout");
        String title = getString(R.string.provided_by_title);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        String subtitle = getString(R.string.provided_by_subtitle);
        Intrinsics.checkNotNullExpressionValue(subtitle, "getString(...)");
        providedByLayout.setContentDescription(title + ". " + subtitle);
        providedByLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Fades the overlay to transparent over 200 ms, then sets it GONE. A fully transparent
     * view still takes touches, so hiding it frees the buttons underneath.
     */
    private final void fadeOutAndHide() {
        SelectCustomerFragmentBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        // The end action runs after the 200 ms animation and reads binding at that later time.
        currentBinding.overlay.animate().alpha(0.0f).setDuration(200L).withEndAction(new Runnable() {
            @Override
            public final void run() {
                SelectCustomerFragmentBinding fragmentBinding;
                fragmentBinding = SelectCustomerFragment.this.binding;
                if (fragmentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    fragmentBinding = null;
                }
                fragmentBinding.overlay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Click handler for the Sweden button. It stores the country before navigating, so on a later
     * visit onViewCreated finds a stored country and skips the choice.
     */
    private static final void selectSweden(SelectCustomerFragment fragment, View view) {
        SelectCustomerFragmentDirections.SelectCustomerDirectionsFactory directions = SelectCustomerFragmentDirections.Companion;
        String baseUrl = fragment.baseUrl;
        if (baseUrl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
            baseUrl = null;
        }
        // An empty customerDomain is passed; no domain is known at this step.
        NavDirections actionSelectCustomerFragmentToCustomerDomainFragment = directions.actionSelectCustomerFragmentToCustomerDomainFragment("", baseUrl);
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        new LoginStorage(context).setSelectedCountry(LoginStorage.Country.Sweden);
        NavHostFragment.findNavController(fragment).navigate(actionSelectCustomerFragmentToCustomerDomainFragment);
    }

    /**
     * Same steps as selectSweden, storing Country.Suomi.
     */
    private static final void selectSuomi(SelectCustomerFragment fragment, View view) {
        SelectCustomerFragmentDirections.SelectCustomerDirectionsFactory directions = SelectCustomerFragmentDirections.Companion;
        String baseUrl = fragment.baseUrl;
        if (baseUrl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
            baseUrl = null;
        }
        NavDirections actionSelectCustomerFragmentToCustomerDomainFragment = directions.actionSelectCustomerFragmentToCustomerDomainFragment("", baseUrl);
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        new LoginStorage(context).setSelectedCountry(LoginStorage.Country.Suomi);
        NavHostFragment.findNavController(fragment).navigate(actionSelectCustomerFragmentToCustomerDomainFragment);
    }

    /**
     * Same steps as selectSweden, storing Country.Norway.
     */
    private static final void selectNorway(SelectCustomerFragment fragment, View view) {
        SelectCustomerFragmentDirections.SelectCustomerDirectionsFactory directions = SelectCustomerFragmentDirections.Companion;
        String baseUrl = fragment.baseUrl;
        if (baseUrl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
            baseUrl = null;
        }
        NavDirections actionSelectCustomerFragmentToCustomerDomainFragment = directions.actionSelectCustomerFragmentToCustomerDomainFragment("", baseUrl);
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        new LoginStorage(context).setSelectedCountry(LoginStorage.Country.Norway);
        NavHostFragment.findNavController(fragment).navigate(actionSelectCustomerFragmentToCustomerDomainFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates through getLayoutInflater() rather than the inflater parameter and passes no
        // container, so the root is not attached here; the returned view is attached by the
        // fragment framework.
        SelectCustomerFragmentBinding inflated = SelectCustomerFragmentBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }
        RelativeLayout root = inflated.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs each destruction and does nothing else.
        Log.w("SelectCustomerFragment", "Destroy SelectCustomerFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        SelectCustomerFragmentBinding currentBinding = this.binding;
        SelectCustomerFragmentBinding checkedBinding = null;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        // The loading view stays hidden while the stored-state check below may navigate away at
        // once.
        currentBinding.loadingView.setVisibility(View.GONE);
        configureAccessibility();
        SelectCustomerFragmentBinding swedenBinding = this.binding;
        if (swedenBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            swedenBinding = null;
        }
        // Each listener passes this fragment to a static handler, which reads the current baseUrl
        // field when clicked.
        swedenBinding.swedenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                SelectCustomerFragment.selectSweden(SelectCustomerFragment.this, view2);
            }
        });
        SelectCustomerFragmentBinding suomiBinding = this.binding;
        if (suomiBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            suomiBinding = null;
        }
        suomiBinding.suomiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                SelectCustomerFragment.selectSuomi(SelectCustomerFragment.this, view2);
            }
        });
        SelectCustomerFragmentBinding norwayBinding = this.binding;
        if (norwayBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            norwayBinding = null;
        }
        norwayBinding.norwayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                SelectCustomerFragment.selectNorway(SelectCustomerFragment.this, view2);
            }
        });
        // requireContext throws if the fragment is not attached; LoginStorage is built from that
        // context.
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        LoginStorage loginStorage = new LoginStorage(context);
        String customer = loginStorage.getCustomer();
        OidcRefreshToken refreshToken = loginStorage.getRefreshToken();
        // Any nonzero value counts as a stored country and triggers the routing below; zero leaves
        // the selection screen showing.
        int storedCountry = loginStorage.getSelectedCountry();
        Log.d("SelectCustomerFragment", "storedCountry " + storedCountry);
        Log.d("SelectCustomerFragment", "customerDomain " + customer);
        // Logs only whether a token exists, not its value.
        Log.d("SelectCustomerFragment", "token " + (refreshToken != null ? "<present>" : "null"));
        NavController navController = NavHostFragment.findNavController(this);
        // A stored country skips the selection and continues where the user left off
        if (storedCountry != 0) {
            // The route depends on what else is saved: a customer with a refresh token goes to the
            // citizen app, a customer alone goes to login with that customer, and no customer goes
            // to the customer-domain screen with an empty domain. Each branch returns right after
            // navigate, so the fade below is skipped.
            if (customer != null) {
                if (refreshToken != null) {
                    SelectCustomerFragmentDirections.SelectCustomerDirectionsFactory directions = SelectCustomerFragmentDirections.Companion;
                    String baseUrl = this.baseUrl;
                    if (baseUrl == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
                        baseUrl = null;
                    }
                    navController.navigate(directions.actionSelectCustomerFragmentToCitizenAppFragment(baseUrl));
                    return;
                }
                SelectCustomerFragmentDirections.SelectCustomerDirectionsFactory directions = SelectCustomerFragmentDirections.Companion;
                String baseUrl = this.baseUrl;
                if (baseUrl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
                    baseUrl = null;
                }
                navController.navigate(directions.actionSelectCustomerFragmentToLoginFragment(customer, baseUrl));
                return;
            }
            SelectCustomerFragmentDirections.SelectCustomerDirectionsFactory directions = SelectCustomerFragmentDirections.Companion;
            String baseUrl = this.baseUrl;
            if (baseUrl == null) {
                Intrinsics.throwUninitializedPropertyAccessException("baseUrl");
                baseUrl = null;
            }
            navController.navigate(directions.actionSelectCustomerFragmentToCustomerDomainFragment("", baseUrl));
            return;
        }
        SelectCustomerFragmentBinding nextBinding = this.binding;
        if (nextBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            checkedBinding = nextBinding;
        }
        // Reached only without a stored country: the loading view is made visible and the overlay
        // fades out, so the buttons beneath become usable.
        checkedBinding.loadingView.setVisibility(View.VISIBLE);
        fadeOutAndHide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String baseUrl;
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The assignment inside the condition sets baseUrl only when arguments exist and hold a
        // non-null "baseUrl" string.
        if (arguments != null && (baseUrl = arguments.getString("baseUrl")) != null) {
            this.baseUrl = baseUrl;
        } else {
            // Missing arguments or a missing key stop creation here, so the later callbacks never
            // run with baseUrl unset.
            throw new IllegalArgumentException("baseUrl");
        }
    }
}
