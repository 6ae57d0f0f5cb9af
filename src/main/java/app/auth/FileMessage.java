/*
 * Immutable holder pairing a non-null message and DownloadRequest with an optional okhttp3
 * Response. The constructor throws on a null message or file but accepts a null details value.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;

public final class FileMessage {
    private final String message;
    private final DownloadRequest file;
    private final Response details;

    public FileMessage(String message, DownloadRequest file, Response details) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(file, "file");

        this.message = message;
        this.file = file;
        this.details = details;
    }

    public DownloadRequest getFile() {
        return this.file;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * May return null, because the constructor does not check details.
     */
    public Response getDetails() {
        return this.details;
    }
}
