/*
 * Models the result of a communication attempt as a set of nested subclasses. Callers tell cases
 * apart by type, or by identity for the single-instance cases. OK carries the response cookies,
 * RemoteError carries a response code, and CommunicationError carries the thrown exception.
 */
package com.norlelor.education.weeducationappkotlin;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Outcome of a communication attempt. Idle, Timeout, Cancelled, Unauthorized, InvalidStatus, Rejected and Failed are single instances without
 * equals overrides, so they compare by identity. The other variants compare by their field.
 */
public abstract class CommunicationResult {
    private CommunicationResult() {
    }

    /**
     * Nested variants call this with super(null); the marker argument is ignored.
     */
    public CommunicationResult(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Idle extends CommunicationResult {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }

    public static final class OK extends CommunicationResult {
        /**
         * A raw list: no element type is enforced, and the reference is stored as passed.
         */
        private final List responseCookies;

        public OK(List responseCookies) {
            // Rejects a null list, so responseCookies is never null and hashCode cannot throw.
            Intrinsics.checkNotNullParameter(responseCookies, "responseCookies");
            this.responseCookies = responseCookies;
        }

        public final List getResponseCookies() {
            return this.responseCookies;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OK)) {
                return false;
            }
            // areEqual uses List.equals, so two OK results whose cookie lists hold equal elements
            // in the same order are equal even as different list objects.
            if (!Intrinsics.areEqual(this.responseCookies, ((OK) other).responseCookies)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.responseCookies.hashCode();
        }

        @Override
        public String toString() {
            return "OK(responseCookies=" + this.responseCookies + ")";
        }
    }

    public static final class RemoteError extends CommunicationResult {
        private final int responseCode;

        public RemoteError(int responseCode) {
            super(null);
            this.responseCode = responseCode;
        }

        public final int getResponseCode() {
            return this.responseCode;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RemoteError)) {
                return false;
            }
            // Two RemoteError values with the same code are equal, e.g. two built from 503.
            return this.responseCode == ((RemoteError) other).responseCode;
        }

        @Override
        public int hashCode() {
            // Integer.hashCode returns the value itself, so RemoteError(404) hashes to 404.
            return Integer.hashCode(this.responseCode);
        }

        @Override
        public String toString() {
            return "RemoteError(responseCode=" + this.responseCode + ")";
        }
    }

    public static final class CommunicationError extends CommunicationResult {
        private final Exception exception;

        public CommunicationError(Exception exception) {
            // Rejects null, so getException and hashCode never see null.
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        public final Exception getException() {
            return this.exception;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CommunicationError)) {
                return false;
            }
            // Throwable does not override equals, so unless the exception class does, this
            // compares identity: two errors wrapping separate exceptions with the same message are
            // not equal.
            if (!Intrinsics.areEqual(this.exception, ((CommunicationError) other).exception)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            return "CommunicationError(exception=" + this.exception + ")";
        }
    }

    public static final class Timeout extends CommunicationResult {
        public static final Timeout INSTANCE = new Timeout();

        private Timeout() {
            super(null);
        }
    }

    public static final class Cancelled extends CommunicationResult {
        public static final Cancelled INSTANCE = new Cancelled();

        private Cancelled() {
            super(null);
        }
    }

    public static final class Unauthorized extends CommunicationResult {
        public static final Unauthorized INSTANCE = new Unauthorized();

        private Unauthorized() {
            super(null);
        }
    }

    public static final class InvalidStatus extends CommunicationResult {
        public static final InvalidStatus INSTANCE = new InvalidStatus();

        private InvalidStatus() {
            super(null);
        }
    }

    public static final class Rejected extends CommunicationResult {
        public static final Rejected INSTANCE = new Rejected();

        private Rejected() {
            super(null);
        }
    }

    public static final class Failed extends CommunicationResult {
        public static final Failed INSTANCE = new Failed();

        private Failed() {
            super(null);
        }
    }
}
