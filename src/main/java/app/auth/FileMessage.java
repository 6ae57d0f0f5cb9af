package app.auth;

import kotlin.jvm.internal.Intrinsics;

import C3.C_2;

/**
 * message and file must be non-null. details is unchecked and may be null.
 */
public final class FileMessage {
    private final String message;
    private final MessageFile file;
    private final C_2 details;

    public FileMessage(String message, MessageFile file, C_2 details) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(file, "file");

        this.message = message;
        this.file = file;
        this.details = details;
    }

    public MessageFile getFile() {
        return this.file;
    }

    public String getMessage() {
        return this.message;
    }

    public C_2 getDetails() {
        return this.details;
    }
}
