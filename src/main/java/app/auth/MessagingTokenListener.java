/*
 * Completion handler for the FCM getToken Task that resumes the coroutine suspended in
 * FirebaseHandler.getMessagingToken, with the token on success or with a failure on error or
 * cancellation.
 */
package app.auth;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;

final class MessagingTokenListener implements com.google.android.gms.tasks.Continuation {
    final Continuation continuation;

    MessagingTokenListener(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public Object then(Task task) {
        handleMessagingResult(task);

        return Unit.INSTANCE;
    }

    /**
     * Logs only the outcome and never the token itself; a failure resume makes the suspended
     * getMessagingToken call throw that exception.
     */
    public final void handleMessagingResult(final Task result) {
        Intrinsics.checkNotNullParameter(result, "result");

        if (result.isSuccessful()) {
            Log.i("FirebaseHandler", "Received FirebaseMessaging token");
            // The result is the token string, passed straight to the coroutine.
            this.continuation.resumeWith(result.getResult());
            return;
        }

        // A cancelled task carries no exception, so it is answered with a CancellationException.
        Exception exception = result.isCanceled() ? new CancellationException("Task was cancelled") : result.getException();
        if (exception != null) {
            Log.e("FirebaseHandler", "Received FirebaseMessaging exception");
            this.continuation.resumeWith(ResultKt.createFailure(exception));
        }
    }
}
