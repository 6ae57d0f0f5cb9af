package com.norlelor.education.weeducationappkotlin;

import V2.j_2;
import V2.s_2;

import P.o_2;

import app.auth.ViewIds;

import android.os.Bundle;

/**
 * Navigation actions that leave the customer selection screen: to the citizen app, to the customer
 * domain screen, or to login.
 */
public abstract class SelectCustomerFragmentDirections {
    public static final Companion Companion = new Companion(null);

    private static final class SelectCustomerToCitizenAppAction implements o_2 {
        private final int actionId;
        private final String baseUrl;

        public SelectCustomerToCitizenAppAction(String baseUrl) {
            s_2.f(baseUrl, "baseUrl");
            this.baseUrl = baseUrl;
            this.actionId = ViewIds.actionSelectCustomerFragmentToCitizenAppFragment;
        }

        @Override
        public Bundle a() {
            // "baseUrl" must match the argument name the destination reads.
            Bundle bundle = new Bundle();
            bundle.putString("baseUrl", this.baseUrl);
            return bundle;
        }

        @Override
        public int b() {
            return this.actionId;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SelectCustomerToCitizenAppAction)) {
                return false;
            }
            if (!s_2.a(this.baseUrl, ((SelectCustomerToCitizenAppAction) other).baseUrl)) {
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

    private static final class SelectCustomerToCustomerDomainAction implements o_2 {
        private final int actionId;
        private final String baseUrl;
        private final String customerDomain;

        public SelectCustomerToCustomerDomainAction(String customerDomain, String baseUrl) {
            s_2.f(customerDomain, "customerDomain");
            s_2.f(baseUrl, "baseUrl");
            this.customerDomain = customerDomain;
            this.baseUrl = baseUrl;
            this.actionId = ViewIds.actionSelectCustomerFragmentToCustomerDomainFragment;
        }

        @Override
        public Bundle a() {
            // Both keys must match the destination's argument names. A new bundle is built on
            // every call.
            Bundle bundle = new Bundle();
            bundle.putString("customerDomain", this.customerDomain);
            bundle.putString("baseUrl", this.baseUrl);
            return bundle;
        }

        @Override
        public int b() {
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
            if (!s_2.a(this.customerDomain, ((SelectCustomerToCustomerDomainAction) other).customerDomain)) {
                return false;
            }
            if (!s_2.a(this.baseUrl, ((SelectCustomerToCustomerDomainAction) other).baseUrl)) {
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

    private static final class SelectCustomerToLoginAction implements o_2 {
        private final int actionId;
        private final String baseUrl;
        private final String customerDomain;

        /**
         * Same fields and bundle keys as SelectCustomerToCustomerDomainAction; only the class and
         * actionId differ.
         */
        public SelectCustomerToLoginAction(String customerDomain, String baseUrl) {
            s_2.f(customerDomain, "customerDomain");
            s_2.f(baseUrl, "baseUrl");
            this.customerDomain = customerDomain;
            this.baseUrl = baseUrl;
            this.actionId = ViewIds.actionSelectCustomerFragmentToLoginFragment;
        }

        @Override
        public Bundle a() {
            Bundle bundle = new Bundle();
            bundle.putString("customerDomain", this.customerDomain);
            bundle.putString("baseUrl", this.baseUrl);
            return bundle;
        }

        @Override
        public int b() {
            return this.actionId;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SelectCustomerToLoginAction)) {
                return false;
            }
            if (!s_2.a(this.customerDomain, ((SelectCustomerToLoginAction) other).customerDomain)) {
                return false;
            }
            if (!s_2.a(this.baseUrl, ((SelectCustomerToLoginAction) other).baseUrl)) {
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

    public static final class Companion {
        public Companion(j_2 marker) {
            this();
        }

        public final o_2 actionToCitizenAppFragment(String baseUrl) {
            s_2.f(baseUrl, "baseUrl");
            return new SelectCustomerToCitizenAppAction(baseUrl);
        }

        /**
         * Both arguments are Strings, so swapping them still compiles; customerDomain comes first.
         */
        public final o_2 actionToCustomerDomainFragment(String customerDomain, String baseUrl) {
            s_2.f(customerDomain, "customerDomain");
            s_2.f(baseUrl, "baseUrl");
            return new SelectCustomerToCustomerDomainAction(customerDomain, baseUrl);
        }

        /**
         * Takes the same arguments as actionToCustomerDomainFragment. Only the destination
         * differs.
         */
        public final o_2 actionToLoginFragment(String customerDomain, String baseUrl) {
            s_2.f(customerDomain, "customerDomain");
            s_2.f(baseUrl, "baseUrl");
            return new SelectCustomerToLoginAction(customerDomain, baseUrl);
        }

        private Companion() {
        }
    }
}
