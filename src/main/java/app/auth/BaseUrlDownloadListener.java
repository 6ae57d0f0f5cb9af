package app.auth;

import U2.l_2;

import V2.s_2;

import android.webkit.DownloadListener;

import e3.h_2;

/**
 * Forwards WebView downloads as DownloadRequest, but only for URLs under the given base URL.
 */
public final class BaseUrlDownloadListener implements DownloadListener {
    private final String baseUrl;
    private final l_2 onDownloadRequest;

    public BaseUrlDownloadListener(String baseUrl, l_2 onDownloadRequest) {
        s_2.f(baseUrl, "baseUrl");
        s_2.f(onDownloadRequest, "onDownloadRequest");
        this.baseUrl = baseUrl;
        this.onDownloadRequest = onDownloadRequest;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        s_2.f(url, "url");
        s_2.f(userAgent, "userAgent");
        s_2.f(contentDisposition, "contentDisposition");
        s_2.f(mimetype, "x");
        // Only downloads below the configured base URL are handed on.
        if (!h_2.E(url, this.baseUrl, false, 2, null)) {
            return;
        }
        // Only the URL, content disposition and length go on; the user agent and MIME type are
        // dropped.
        this.onDownloadRequest.m(new DownloadRequest(url, contentDisposition, contentLength));
    }
}
