package com.norlelor.education.weeducationappkotlin;

import app.auth.ViewIds;

import P.o_2;

import V2.j_2;
import V2.s_2;

import android.os.Bundle;

/**
 * Navigation actions that leave the login screen. The only one carries the base URL to the citizen
 * app screen.
 */
public abstract class LoginFragmentDirections {
    public static final Companion Companion = new Companion(null);

    private static final class LoginFragmentToCitizenAppAction implements o_2 {
        private final int actionId;
        private final String baseUrl;

        public LoginFragmentToCitizenAppAction(String baseUrl) {
            s_2.f(baseUrl, "baseUrl");
            this.baseUrl = baseUrl;
            this.actionId = ViewIds.actionLoginFragmentToCitizenAppFragment;
        }

        @Override
        public Bundle a() {
            // The key "baseUrl" is the argument name the destination reads, so renaming it here
            // alone breaks the hand-off.
            Bundle bundle = new Bundle();
            bundle.putString("baseUrl", this.baseUrl);
            return bundle;
        }

        @Override
        public int b() {
            return this.actionId;
        }

        /**
         * Only baseUrl is compared. The action id is fixed per class, so two of these with equal
         * URLs are equal actions.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LoginFragmentToCitizenAppAction)) {
                return false;
            }
            if (!s_2.a(this.baseUrl, ((LoginFragmentToCitizenAppAction) other).baseUrl)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.baseUrl.hashCode();
        }

        public String toString() {
            return "ActionLoginFragmentToCitizenAppFragment(baseUrl=" + this.baseUrl + ")";
        }
    }

    public static final class Companion {
        /**
         * The marker argument is ignored; this constructor only forwards to the private one.
         */
        public Companion(j_2 marker) {
            this();
        }

        public final o_2 actionLoginFragmentToCitizenAppFragment(String baseUrl) {
            s_2.f(baseUrl, "baseUrl");
            return new LoginFragmentToCitizenAppAction(baseUrl);
        }

        private Companion() {
        }
    }
}
