/*
 * Builds the navigation action from the loading screen to the customer-selection screen, carrying
 * only the base URL. The static factory creates a new action for each call, and the Navigation
 * component reads its action id and argument bundle.
 */
package com.norlelor.education.weeducationappkotlin;


import app.auth.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.navigation.NavDirections;

public abstract class LoadingFragmentDirections {
    public static final LoadingDirectionsFactory loadingDirectionsFactory = new LoadingDirectionsFactory(null);

    private static final class ActionLoadingFragmentToSelectCustomerFragment implements NavDirections {
        private final String baseUrl;
        /**
         * Resource id that NavController resolves to the destination in the navigation graph.
         */
        private final int actionId = R.id.action_loading_fragment_to_select_customer_fragment;

        public ActionLoadingFragmentToSelectCustomerFragment(String baseUrl) {
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            this.baseUrl = baseUrl;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // SelectCustomerFragment.onCreate reads an argument under this same "baseUrl" key and
            // throws IllegalArgumentException when it is absent, so the key must change on both
            // sides together.
            bundle.putString("baseUrl", this.baseUrl);
            return bundle;
        }

        @Override
        public int getActionId() {
            return this.actionId;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ActionLoadingFragmentToSelectCustomerFragment)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.baseUrl, ((ActionLoadingFragmentToSelectCustomerFragment) other).baseUrl)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Hash of the only field, which matches equals.
            return this.baseUrl.hashCode();
        }

        public String toString() {
            return "ActionLoadingFragmentToSelectCustomerFragment(baseUrl=" + this.baseUrl + ")";
        }
    }

    public static final class LoadingDirectionsFactory {
        private LoadingDirectionsFactory() {
        }

        public LoadingDirectionsFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final NavDirections actionLoadingFragmentToSelectCustomerFragment(String baseUrl) {
            // Rejects null; an empty string passes and is stored as the base URL.
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            return new ActionLoadingFragmentToSelectCustomerFragment(baseUrl);
        }
    }
}
