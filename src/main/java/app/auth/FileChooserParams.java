/*
 * Immutable request passed to FileChooserContract.createIntent: whether several files may be
 * picked, the accepted types, and the WebView ValueCallback that later receives the picked URIs.
 * The constructor rejects a null types array or callback with Kotlin's null-check exception.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.ValueCallback;

public final class FileChooserParams {
    private final boolean allowMultiple;
    private final String[] acceptTypes;
    /**
     * The contract stores this callback at launch and answers it from parseResult.
     */
    private final ValueCallback callback;

    public FileChooserParams(boolean allowMultiple, String[] acceptTypes, ValueCallback callback) {
        Intrinsics.checkNotNullParameter(acceptTypes, "acceptTypes");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.allowMultiple = allowMultiple;
        this.acceptTypes = acceptTypes;
        this.callback = callback;
    }

    public final String[] getAcceptTypes() {
        return acceptTypes;
    }

    public final ValueCallback getCallback() {
        return callback;
    }

    public final boolean getAllowMultiple() {
        return allowMultiple;
    }
}
