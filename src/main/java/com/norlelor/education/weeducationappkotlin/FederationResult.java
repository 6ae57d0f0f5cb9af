/*
 * Represents the two outcomes of a federation step: a shared Error value, or a Success that holds
 * a profile string, which may be null. Both cases define value equality, so results can be
 * compared with equals and used as hash keys.
 */
package com.norlelor.education.weeducationappkotlin;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class FederationResult {
    private FederationResult() {
    }

    public FederationResult(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Error extends FederationResult {
        /**
         * The private constructor means this is the only instance.
         */
        public static final Error INSTANCE = new Error();

        private Error() {
            super(null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Error)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant, so all Error values hash alike, as equals requires.
            return -1765613679;
        }

        @Override
        public String toString() {
            return "Error";
        }
    }

    public static final class Success extends FederationResult {
        private final String federationProfile;

        public Success(String federationProfile) {
            super(null);
            // No null check: federationProfile may be null.
            this.federationProfile = federationProfile;
        }

        public final String getFederationProfile() {
            return this.federationProfile;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Success)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.federationProfile, ((Success) other).federationProfile)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String profile = this.federationProfile;
            // A null profile hashes to 0; two Success(null) values are equal and share that hash.
            return profile == null ? 0 : profile.hashCode();
        }

        @Override
        public String toString() {
            return "Success(federationProfile=" + this.federationProfile + ")";
        }
    }
}
