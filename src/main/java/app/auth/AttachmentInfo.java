/*
 * Immutable value object for one attachment: a file name, a content Uri, a MIME type and a size.
 * All four are fixed at construction and read back only through getters.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

public final class AttachmentInfo {
    private final String fileName;
    private final Uri contentUri;
    private final String mimeType;
    private final long size;

    /**
     * Throws for a null name, Uri or MIME type before any field is set. size is a primitive long
     * and is stored as given, so zero or negative values pass through unchecked.
     */
    public AttachmentInfo(String fileName, Uri contentUri, String mimeType, long size) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(contentUri, "contentUri");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");

        this.fileName = fileName;
        this.contentUri = contentUri;
        this.mimeType = mimeType;
        this.size = size;
    }

    public Uri getContentUri() {
        return this.contentUri;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public long getSize() {
        return this.size;
    }
}
