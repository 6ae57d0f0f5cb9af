/*
 * Fetches the Firebase installation ID and the FCM registration token as Kotlin suspend functions
 * written in their compiled continuation-passing form. Each method wraps the caller's continuation
 * in a SafeContinuation, starts the Play services Task, and hands the wrapper to a listener that
 * resumes it when the Task completes. An exception thrown while starting the Task is logged,
 * reported through the shared errorReporter, recorded in Crashlytics and resumed as a failure.
 * setErrorReporter must be called before any such failure, or the error path throws
 * UninitializedPropertyAccessException instead.
 */
package app.auth;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public final class FirebaseHandler {
    public static final FirebaseHandler INSTANCE = new FirebaseHandler();

    /**
     * Process-wide and set through setErrorReporter; it is read only on the failure paths.
     */
    private static ErrorReporter errorReporter;

    private FirebaseHandler() {
    }

    public static final void setErrorReporter(ErrorReporter reporter) {
        Intrinsics.checkNotNullParameter(reporter, "<set-?>");
        errorReporter = reporter;
    }

    public final Object getInstallationId(Continuation continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));

        try {
            FirebaseInstallations.getInstance().getId().continueWith(new InstallationIdListener(safeContinuation));
        } catch (Exception e) {
            Log.e("FirebaseHandler", "Failed to get getInstallationId: " + e.getMessage());
            ErrorReporter reporter = errorReporter;
            if (reporter == null) Intrinsics.throwUninitializedPropertyAccessException("errorReporter");
            reporter.report("(getInstallationId)Fail to get installation id due to Exception: " + e.getMessage(), null, null);
            FirebaseCrashlytics.getInstance().recordException(e);
            safeContinuation.resumeWith(ResultKt.createFailure(e));
        }

        // getOrThrow returns COROUTINE_SUSPENDED while the Task is still running, so the caller
        // suspends and the listener delivers the ID later; if the catch block has already resumed
        // with a failure, getOrThrow throws that exception here instead.
        Object outcome = safeContinuation.getOrThrow();
        // This only notifies the coroutine debug probes; the returned value is unchanged.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) DebugProbesKt.probeCoroutineSuspended(continuation);

        return outcome;
    }

    public final Object getMessagingToken(Continuation continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));

        try {
            // lets the IOException handler below compile; getToken() declares no checked exceptions
            if (false) {
                throw (IOException) null;
            }
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            messaging.getToken().continueWith(new MessagingTokenListener(safeContinuation));
        } catch (IOException e) {
            Log.e("FirebaseHandler", "Failed to get token due to IOException: " + e.getMessage());
            ErrorReporter reporter = errorReporter;
            if (reporter == null) Intrinsics.throwUninitializedPropertyAccessException("errorReporter");
            reporter.report("(getMessagingToken)Fail to get firebase token due to IOException: " + e.getMessage(), null, null);
            FirebaseCrashlytics.getInstance().recordException(e);
            safeContinuation.resumeWith(ResultKt.createFailure(e));
        } catch (Exception e) {
            Log.e("FirebaseHandler", "Failed to get FCM token due to FirebaseException: " + e.getMessage());
            ErrorReporter reporter = errorReporter;
            if (reporter == null) Intrinsics.throwUninitializedPropertyAccessException("errorReporter");
            reporter.report("(getMessagingToken)Failed to get FCM token due to FirebaseException:" + e.getMessage(), null, null);
            FirebaseCrashlytics.getInstance().recordException(e);
            safeContinuation.resumeWith(ResultKt.createFailure(e));
        }

        Object outcome = safeContinuation.getOrThrow();
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) DebugProbesKt.probeCoroutineSuspended(continuation);

        return outcome;
    }

}
