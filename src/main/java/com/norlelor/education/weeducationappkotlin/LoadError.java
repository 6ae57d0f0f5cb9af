/*
 * Represents a load outcome as one of four variants under an abstract base. Empty is a singleton
 * with no fields. The other three are value classes that each carry a url, together with either a
 * method and a redirect flag or an optional integer and a text. Each variant that has fields
 * compares, hashes and prints by those fields, so two instances built from equal values are equal.
 */
package com.norlelor.education.weeducationappkotlin;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class LoadError {
    /**
     * Subclasses call super(null) to reach the private no-argument constructor through this
     * overload. The marker argument itself is ignored.
     */
    public LoadError(DefaultConstructorMarker marker) {
        this();
    }

    private LoadError() {
    }

    /**
     * Empty declares no fields and does not override equals, so equality is identity. That is
     * enough because its private constructor is only called to create Instance.
     */
    public static final class Empty extends LoadError {
        public static final LoadError.Empty Instance = new LoadError.Empty();

        private Empty() {
            super(null);
        }
    }

    public static final class InvalidNavigation extends LoadError {
        private final String method;
        private final boolean isRedirect;
        private final String url;

        public final String getMethod() {
            return this.method;
        }

        public final String getUrl() {
            return url;
        }

        public final boolean isRedirect() {
            return this.isRedirect;
        }
        
        /**
         * A null url is rejected here, but method may be null. For that reason hashCode guards
         * method against null and does not guard url.
         */
        public InvalidNavigation(String url, String method, boolean isRedirect) {
            super(null);
            Intrinsics.checkNotNullParameter(url, "url");
            this.url = url;
            this.method = method;
            this.isRedirect = isRedirect;
        }

        /**
         * Fields are compared in the order url, method, isRedirect. areEqual treats two null
         * methods as equal.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof InvalidNavigation)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.url, ((InvalidNavigation) other).url)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.method, ((InvalidNavigation) other).method)) {
                return false;
            }
            if (this.isRedirect != ((InvalidNavigation) other).isRedirect) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Fields are combined with the usual multiplier 31, and a null method adds 0.
            // Boolean.hashCode gives 1231 for true and 1237 for false, so two instances that
            // differ only in isRedirect hash 6 apart.
            return (((this.url.hashCode() * 31) + (this.method == null ? 0 : this.method.hashCode())) * 31) + Boolean.hashCode(this.isRedirect);
        }

        public String toString() {
            return "InvalidNavigation(url=" + this.url + ", method=" + this.method + ", isRedirect=" + this.isRedirect + ')';
        }
    }

    /**
     * Inside LoadError this name shadows java.lang.Error, so the instanceof check in equals refers
     * to this nested class. Code outside LoadError gets java.lang.Error from a bare Error unless
     * it qualifies or imports this one.
     */
    public static final class Error extends LoadError {
        private final String description;
        private final Integer errorCode;
        private final String url;

        /**
         * No argument is checked, and any of the three fields may be null.
         */
        public Error(String url, Integer errorCode, String description) {
            super(null);
            this.url = url;
            this.errorCode = errorCode;
            this.description = description;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Error)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.url, ((Error) other).url)) {
                return false;
            }
            // areEqual calls equals on the boxed Integer, so equal codes match even when they are
            // held in distinct Integer objects.
            if (!Intrinsics.areEqual(this.errorCode, ((Error) other).errorCode)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.description, ((Error) other).description)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Each null field adds 0, so Error(null, null, null) hashes to ((0 * 31) + 0) * 31 + 0
            // = 0.
            return ((((this.url == null ? 0 : this.url.hashCode()) * 31) + (this.errorCode == null ? 0 : this.errorCode.hashCode())) * 31) + (this.description != null ? this.description.hashCode() : 0);
        }

        public String toString() {
            return "Error(url=" + this.url + ", errorCode=" + this.errorCode + ", description=" + this.description + ')';
        }
    }

    /**
     * ErrorResponse has the same shape, null handling and equality as Error, and adds getters for
     * all three fields.
     */
    public static final class ErrorResponse extends LoadError {
        private final String reason;
        private final Integer statusCode;
        private final String url;

        public final String getReason() {
            return this.reason;
        }

        public final Integer getStatusCode() {
            return this.statusCode;
        }

        public final String getUrl() {
            return url;
        }

        public ErrorResponse(String url, Integer statusCode, String reason) {
            super(null);
            this.url = url;
            this.statusCode = statusCode;
            this.reason = reason;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ErrorResponse)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.url, ((ErrorResponse) other).url)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.statusCode, ((ErrorResponse) other).statusCode)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.reason, ((ErrorResponse) other).reason)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return ((((this.url == null ? 0 : this.url.hashCode()) * 31) + (this.statusCode == null ? 0 : this.statusCode.hashCode())) * 31) + (this.reason != null ? this.reason.hashCode() : 0);
        }

        public String toString() {
            return "ErrorResponse(url=" + this.url + ", statusCode=" + this.statusCode + ", reason=" + this.reason + ')';
        }
    }
}
