/*
 * Completion handler that turns a finished Play services Task into a resumption of the coroutine
 * suspended in FirebaseHandler.getInstallationId.
 */
package app.auth;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;

final class InstallationIdListener implements com.google.android.gms.tasks.Continuation {
    final Continuation continuation;

    InstallationIdListener(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public Object then(Task task) {
        handleInstallationResult(task);

        // Unit is returned only to satisfy the Task continuation interface.
        return Unit.INSTANCE;
    }

    /**
     * Success resumes with the Task's result, which the coroutine receives as the installation ID;
     * failure resumes with a failure Result, so the suspended call throws that exception.
     */
    public final void handleInstallationResult(final Task result) {
        Intrinsics.checkNotNullParameter(result, "result");

        if (result.isSuccessful()) {
            this.continuation.resumeWith(result.getResult());
            return;
        }

        // A cancelled task carries no exception, so it is answered with a CancellationException.
        Exception exception = result.isCanceled() ? new CancellationException("Task was cancelled") : result.getException();
        if (exception != null) {
            this.continuation.resumeWith(ResultKt.createFailure(exception));
        }
    }
}
