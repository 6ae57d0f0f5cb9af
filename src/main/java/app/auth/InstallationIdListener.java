package app.auth;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.Task;

final class InstallationIdListener implements com.google.android.gms.tasks.Continuation {
    final Continuation continuation;

    InstallationIdListener(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public Object then(Task task) {
        handleInstallationResult(task);

        return Unit.INSTANCE;
    }

    public final void handleInstallationResult(final Task result) {
        Intrinsics.checkNotNullParameter(result, "result");

        if (result.isSuccessful()) {
            Continuation continuation = this.continuation;
            continuation.resumeWith(result.getResult());
            return;
        }

        Exception exception = result.getException();
        if (exception != null) {
            Continuation continuation = this.continuation;
            continuation.resumeWith(ResultKt.createFailure(exception));
        }
    }
}
