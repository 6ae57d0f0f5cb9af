package com.norlelor.education.weeducationappkotlin;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavDirections;

import app.auth.ViewIds;

import android.os.Bundle;

/**
 * Navigation actions that leave the customer selection screen: to the citizen app, to the customer
 * domain screen, or to login.
 */
public abstract class SelectCustomerFragmentDirections {
    public static final LoginNavigationActions Companion = new LoginNavigationActions(null);

    private static final class SelectCustomerToCitizenAppAction implements NavDirections {
        private final int actionId;
        private final String baseUrl;

        public SelectCustomerToCitizenAppAction(String baseUrl) {
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            this.baseUrl = baseUrl;
            this.actionId = ViewIds.actionSelectCustomerFragmentToCitizenAppFragment;
        }

        @Override
        public Bundle getArguments() {
            // "baseUrl" must match the argument name the destination reads.
            Bundle bundle = new Bundle();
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
            if (!(other instanceof SelectCustomerToCitizenAppAction)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.baseUrl, ((SelectCustomerToCitizenAppAction) other).baseUrl)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.baseUrl.hashCode();
        }

        public String toString() {
            return "ActionSelectCustomerFragmentToCitizenAppFragment(baseUrl=" + this.baseUrl + ")";
        }
    }

    private static final class SelectCustomerToCustomerDomainAction implements NavDirections {
        private final int actionId;
        private final String baseUrl;
        private final String customerDomain;

        public SelectCustomerToCustomerDomainAction(String customerDomain, String baseUrl) {
            Intrinsics.checkNotNullParameter(customerDomain, "customerDomain");
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            this.customerDomain = customerDomain;
            this.baseUrl = baseUrl;
            this.actionId = ViewIds.actionSelectCustomerFragmentToCustomerDomainFragment;
        }

        @Override
        public Bundle getArguments() {
            // Both keys must match the destination's argument names. A new bundle is built on
            // every call.
            Bundle bundle = new Bundle();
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
         * SelectCustomerToLoginAction, which has the same fields.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SelectCustomerToCustomerDomainAction)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.customerDomain, ((SelectCustomerToCustomerDomainAction) other).customerDomain)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.baseUrl, ((SelectCustomerToCustomerDomainAction) other).baseUrl)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Neither field is null-guarded here, so both constructor arguments must be non-null.
            return (this.customerDomain.hashCode() * 31) + this.baseUrl.hashCode();
        }

        public String toString() {
            return "ActionSelectCustomerFragmentToCustomerDomainFragment(customerDomain=" + this.customerDomain + ", baseUrl=" + this.baseUrl + ")";
        }
    }

    private static final class SelectCustomerToLoginAction implements NavDirections {
        private final int actionId;
        private final String baseUrl;
        private final String customerDomain;

        /**
         * Same fields and bundle keys as SelectCustomerToCustomerDomainAction; only the class and
         * actionId differ.
         */
        public SelectCustomerToLoginAction(String customerDomain, String baseUrl) {
            Intrinsics.checkNotNullParameter(customerDomain, "customerDomain");
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            this.customerDomain = customerDomain;
            this.baseUrl = baseUrl;
            this.actionId = ViewIds.actionSelectCustomerFragmentToLoginFragment;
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
            if (!(other instanceof SelectCustomerToLoginAction)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.customerDomain, ((SelectCustomerToLoginAction) other).customerDomain)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.baseUrl, ((SelectCustomerToLoginAction) other).baseUrl)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return (this.customerDomain.hashCode() * 31) + this.baseUrl.hashCode();
        }

        public String toString() {
            return "ActionSelectCustomerFragmentToLoginFragment(customerDomain=" + this.customerDomain + ", baseUrl=" + this.baseUrl + ")";
        }
    }

    public static final class LoginNavigationActions {
        public LoginNavigationActions(DefaultConstructorMarker marker) {
            this();
        }

        public final NavDirections actionToCitizenAppFragment(String baseUrl) {
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            return new SelectCustomerToCitizenAppAction(baseUrl);
        }

        /**
         * Both arguments are Strings, so swapping them still compiles; customerDomain comes first.
         */
        public final NavDirections actionToCustomerDomainFragment(String customerDomain, String baseUrl) {
            Intrinsics.checkNotNullParameter(customerDomain, "customerDomain");
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            return new SelectCustomerToCustomerDomainAction(customerDomain, baseUrl);
        }

        /**
         * Takes the same arguments as actionToCustomerDomainFragment. Only the destination
         * differs.
         */
        public final NavDirections actionToLoginFragment(String customerDomain, String baseUrl) {
            Intrinsics.checkNotNullParameter(customerDomain, "customerDomain");
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            return new SelectCustomerToLoginAction(customerDomain, baseUrl);
        }

        private LoginNavigationActions() {
        }
    }
}
