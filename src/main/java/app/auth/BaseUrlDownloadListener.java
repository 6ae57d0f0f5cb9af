/*
 * Filters WebView download requests by URL prefix. Each download the WebView reports is checked
 * against a base URL fixed at construction. Only when the URL starts with that base is it packed
 * into a DownloadRequest and passed to the callback given at construction.
 */
package app.auth;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.DownloadListener;

import kotlin.text.StringsKt;

public final class BaseUrlDownloadListener implements DownloadListener {
    private final String baseUrl;
    private final Function1 onDownloadRequest;

    public BaseUrlDownloadListener(String baseUrl, Function1 onDownloadRequest) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(onDownloadRequest, "onDownloadRequest");
        this.baseUrl = baseUrl;
        this.onDownloadRequest = onDownloadRequest;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(userAgent, "userAgent");
        Intrinsics.checkNotNullParameter(contentDisposition, "contentDisposition");
        Intrinsics.checkNotNullParameter(mimetype, "x");
        // Only downloads below the configured base URL are handed on.
        if (!StringsKt.startsWith(url, this.baseUrl, false)) {
            // The prefix match is case-sensitive, so a URL that differs from the base only in
            // letter case is dropped here without notice.
            return;
        }
        // User agent and mime type are null-checked but not passed on; only the URL, content
        // disposition and length reach the callback.
        this.onDownloadRequest.invoke(new DownloadRequest(url, contentDisposition, contentLength));
    }
}
