package app.auth;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.ValueCallback;

public final class FileChooserInput {
    private final boolean allowMultiple;
    private final String[] mimeTypes;
    private final ValueCallback callback;

    public FileChooserInput(boolean allowMultiple, String[] mimeTypes, ValueCallback callback) {
        Intrinsics.checkNotNullParameter(mimeTypes, "mimeTypes");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.allowMultiple = allowMultiple;
        this.mimeTypes = mimeTypes;
        this.callback = callback;
    }

    public final ValueCallback getCallback() {
        return callback;
    }

    public final boolean getAllowMultiple() {
        return allowMultiple;
    }
}
