/*
 * Builds the navigation action that carries a customer domain and a base URL to the login
 * destination. Callers go through the static factory, which checks both strings and wraps them in
 * a NavDirections. The Navigation component reads the action id and the argument bundle from it.
 */
package com.norlelor.education.weeducationappkotlin;


import app.auth.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.navigation.NavDirections;

public abstract class CustomerDomainFragmentDirections {
    public static final CustomerDomainDirectionsFactory customerDomainDirectionsFactory = new CustomerDomainDirectionsFactory(null);

    private static final class ActionCustomerDomainFragmentToLoginFragment implements NavDirections {
        private final String baseUrl;
        /**
         * Resource id of the action in the navigation graph; NavController uses it to find the
         * destination.
         */
        private final int actionId = R.id.action_customer_domain_fragment_to_login_fragment;
        private final String customerDomain;

        public ActionCustomerDomainFragmentToLoginFragment(String customerDomain, String baseUrl) {
            Intrinsics.checkNotNullParameter(customerDomain, "customerDomain");
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            this.customerDomain = customerDomain;
            this.baseUrl = baseUrl;
        }

        @Override
        public Bundle getArguments() {
            // The key strings form the contract with the receiving screen; renaming one here but
            // not where it is read leaves that argument missing.
            Bundle bundle = new Bundle();
            bundle.putString("customerDomain", this.customerDomain);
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
            if (!(other instanceof ActionCustomerDomainFragmentToLoginFragment)) {
                return false;
            }
            ActionCustomerDomainFragmentToLoginFragment actionCustomerDomainToLogin = (ActionCustomerDomainFragmentToLoginFragment) other;
            if (!Intrinsics.areEqual(this.customerDomain, actionCustomerDomainToLogin.customerDomain)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.baseUrl, actionCustomerDomainToLogin.baseUrl)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Combines both fields in the same order as equals, e.g. customerDomain "a" (hash 97)
            // and baseUrl "b" (hash 98) give 97 * 31 + 98 = 3105.
            return (this.customerDomain.hashCode() * 31) + this.baseUrl.hashCode();
        }

        public String toString() {
            return "ActionCustomerDomainFragmentToLoginFragment(customerDomain=" + this.customerDomain + ", baseUrl=" + this.baseUrl + ")";
        }
    }

    public static final class CustomerDomainDirectionsFactory {
        private CustomerDomainDirectionsFactory() {
        }

        public CustomerDomainDirectionsFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Each call returns a new action; equal inputs give equal actions under equals and
         * hashCode.
         */
        public final NavDirections actionCustomerDomainFragmentToLoginFragment(String customerDomain, String baseUrl) {
            Intrinsics.checkNotNullParameter(customerDomain, "customerDomain");
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            return new ActionCustomerDomainFragmentToLoginFragment(customerDomain, baseUrl);
        }
    }
}
