/*
 * Builds the navigation request for one action. The Companion factory rejects a null baseUrl and
 * wraps it in a private NavDirections object. That object reports the action's resource id and a
 * Bundle holding baseUrl under the key "baseUrl". Because the action class is private, callers
 * reach it only through Companion and see it only as NavDirections.
 */
package com.norlelor.education.weeducationappkotlin;


import app.auth.R;
import androidx.navigation.NavDirections;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

public abstract class LoginFragmentDirections {
    public static final Companion Companion = new Companion(null);

    /**
     * actionId is fixed for this class, so equals and hashCode use baseUrl alone.
     */
    private static final class ActionLoginFragmentToCitizenAppFragment implements NavDirections {
        private final int actionId;
        private final String baseUrl;

        public ActionLoginFragmentToCitizenAppFragment(String baseUrl) {
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            this.baseUrl = baseUrl;
            this.actionId = R.id.action_login_fragment_to_citizen_app_fragment;
        }

        @Override
        public Bundle getArguments() {
            // A new Bundle is built on every call, so a caller that changes the returned Bundle
            // cannot alter this object's baseUrl.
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
            if (!(other instanceof ActionLoginFragmentToCitizenAppFragment)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.baseUrl, ((ActionLoginFragmentToCitizenAppFragment) other).baseUrl)) {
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
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final NavDirections actionLoginFragmentToCitizenAppFragment(String baseUrl) {
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            return new ActionLoginFragmentToCitizenAppFragment(baseUrl);
        }

        private Companion() {
        }
    }
}
