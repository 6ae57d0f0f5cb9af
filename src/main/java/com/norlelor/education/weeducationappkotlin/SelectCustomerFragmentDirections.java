/*
 * Builds navigation requests for three actions. One action carries only baseUrl, and two carry
 * customerDomain and baseUrl. The public field named Companion holds a factory whose methods
 * reject null arguments and return the matching private NavDirections object. That object reports
 * a fixed action resource id and a fresh Bundle of its arguments. Because the action classes are
 * private, callers get them only through the factory and see them as NavDirections. Each action
 * compares and hashes by its argument strings only.
 */
package com.norlelor.education.weeducationappkotlin;

import app.auth.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavDirections;


import android.os.Bundle;

public abstract class SelectCustomerFragmentDirections {
    public static final SelectCustomerDirectionsFactory Companion = new SelectCustomerDirectionsFactory(null);

    /**
     * This class has the same structure as the single action in LoginFragmentDirections, with a
     * different action resource id. Two instances with equal baseUrl values are equal.
     */
    private static final class ActionSelectCustomerFragmentToCitizenAppFragment implements NavDirections {
        private final int actionId;
        private final String baseUrl;

        public ActionSelectCustomerFragmentToCitizenAppFragment(String baseUrl) {
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            this.baseUrl = baseUrl;
            this.actionId = R.id.action_select_customer_fragment_to_citizen_app_fragment;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // The value is stored under the key "baseUrl". Renaming the key changes the name under
            // which the value is found in the Bundle.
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
            if (!(other instanceof ActionSelectCustomerFragmentToCitizenAppFragment)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.baseUrl, ((ActionSelectCustomerFragmentToCitizenAppFragment) other).baseUrl)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // The constructor check makes baseUrl non-null, so no null branch is needed here.
            return this.baseUrl.hashCode();
        }

        public String toString() {
            return "ActionSelectCustomerFragmentToCitizenAppFragment(baseUrl=" + this.baseUrl + ")";
        }
    }

    private static final class ActionSelectCustomerFragmentToCustomerDomainFragment implements NavDirections {
        private final int actionId;
        private final String baseUrl;
        private final String customerDomain;

        public ActionSelectCustomerFragmentToCustomerDomainFragment(String customerDomain, String baseUrl) {
            Intrinsics.checkNotNullParameter(customerDomain, "customerDomain");
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            this.customerDomain = customerDomain;
            this.baseUrl = baseUrl;
            this.actionId = R.id.action_select_customer_fragment_to_customer_domain_fragment;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // Both strings go into one new Bundle per call, keyed by their field names.
            bundle.putString("customerDomain", this.customerDomain);
            bundle.putString("baseUrl", this.baseUrl);
            return bundle;
        }

        @Override
        public int getActionId() {
            return this.actionId;
        }

        /**
         * actionId is not compared. Only the class check keeps this action apart from
         * ActionSelectCustomerFragmentToLoginFragment, which has the same fields.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ActionSelectCustomerFragmentToCustomerDomainFragment)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.customerDomain, ((ActionSelectCustomerFragmentToCustomerDomainFragment) other).customerDomain)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.baseUrl, ((ActionSelectCustomerFragmentToCustomerDomainFragment) other).baseUrl)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Both fields are non-null, so hashing cannot fail. An instance of this class and an
            // ActionSelectCustomerFragmentToLoginFragment with the same two strings get the same
            // hash. That is allowed, because equals still tells them apart.
            return (this.customerDomain.hashCode() * 31) + this.baseUrl.hashCode();
        }

        public String toString() {
            return "ActionSelectCustomerFragmentToCustomerDomainFragment(customerDomain=" + this.customerDomain + ", baseUrl=" + this.baseUrl + ")";
        }
    }

    private static final class ActionSelectCustomerFragmentToLoginFragment implements NavDirections {
        private final int actionId;
        private final String baseUrl;
        private final String customerDomain;

        /**
         * Same fields and bundle keys as ActionSelectCustomerFragmentToCustomerDomainFragment; only the class and
         * actionId differ.
         */
        public ActionSelectCustomerFragmentToLoginFragment(String customerDomain, String baseUrl) {
            Intrinsics.checkNotNullParameter(customerDomain, "customerDomain");
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            this.customerDomain = customerDomain;
            this.baseUrl = baseUrl;
            this.actionId = R.id.action_select_customer_fragment_to_login_fragment;
        }

        @Override
        public Bundle getArguments() {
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
            if (!(other instanceof ActionSelectCustomerFragmentToLoginFragment)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.customerDomain, ((ActionSelectCustomerFragmentToLoginFragment) other).customerDomain)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.baseUrl, ((ActionSelectCustomerFragmentToLoginFragment) other).baseUrl)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // The hash is computed in the same field order as in equals, customerDomain first, so
            // instances that are equal always hash alike.
            return (this.customerDomain.hashCode() * 31) + this.baseUrl.hashCode();
        }

        public String toString() {
            return "ActionSelectCustomerFragmentToLoginFragment(customerDomain=" + this.customerDomain + ", baseUrl=" + this.baseUrl + ")";
        }
    }

    /**
     * One instance is created in the static field. The private constructor is reached through the
     * marker overload, whose argument is ignored.
     */
    public static final class SelectCustomerDirectionsFactory {
        public SelectCustomerDirectionsFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final NavDirections actionSelectCustomerFragmentToCitizenAppFragment(String baseUrl) {
            // A null baseUrl fails here, before any action object is built. The constructor
            // repeats the same check.
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            return new ActionSelectCustomerFragmentToCitizenAppFragment(baseUrl);
        }

        public final NavDirections actionSelectCustomerFragmentToCustomerDomainFragment(String customerDomain, String baseUrl) {
            // customerDomain is checked first, so when both arguments are null the failure names
            // customerDomain.
            Intrinsics.checkNotNullParameter(customerDomain, "customerDomain");
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            return new ActionSelectCustomerFragmentToCustomerDomainFragment(customerDomain, baseUrl);
        }

        /**
         * Takes the same arguments as actionSelectCustomerFragmentToCustomerDomainFragment. Only the destination
         * differs.
         */
        public final NavDirections actionSelectCustomerFragmentToLoginFragment(String customerDomain, String baseUrl) {
            Intrinsics.checkNotNullParameter(customerDomain, "customerDomain");
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            return new ActionSelectCustomerFragmentToLoginFragment(customerDomain, baseUrl);
        }

        private SelectCustomerDirectionsFactory() {
        }
    }
}
