/*
 * Sorts each URL the WebView reports into internal, identity-portal, logout or external, and sends
 * the result to one of the listeners held by events. Internal means the URL starts with baseUrl or
 * is exactly about:blank, and the same test serves every callback. shouldOverrideUrlLoading blocks
 * the navigations it reports, while shouldInterceptRequest only reports and always lets the
 * resource load. The error callbacks log every failure but pass only main-frame failures on. No
 * state changes after construction, so callbacks can arrive in any order.
 */
package com.norlelor.education.weeducationappkotlin;

import app.auth.CallbackHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.text.StringsKt;

/**
 * Keeps the WebView on baseUrl and reports the rest to CallbackHolder listeners. pageFinishedListener
 * gets finished pages, externalLinkListener gets external main-frame URLs, and loadErrorListener gets
 * LoadError values.
 */
public final class CitizenWebViewClient extends WebViewClient {
    /**
     * The prefix that decides whether a URL is internal; it is fixed at construction.
     */
    private final String baseUrl;
    /**
     * Every report leaves through this holder's listeners; the client keeps no state between
     * callbacks.
     */
    private final CallbackHolder events;
    private final String tag;

    public CitizenWebViewClient(String baseUrl, CallbackHolder events) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(events, "events");
        this.baseUrl = baseUrl;
        this.events = events;
        this.tag = "CitizenAppFragmentWebViewClient";
    }

    /**
     * Matches baseUrl as a case-insensitive prefix, so a URL that begins with baseUrl in any
     * letter case, followed by any further text, is internal; about:blank counts only as an exact,
     * case-sensitive match.
     */
    public final boolean isInternalUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        return StringsKt.startsWith(url, this.baseUrl, true) || Intrinsics.areEqual(url, "about:blank");
    }

    /**
     * A URI without a path, such as about:blank, gives an empty path.
     */
    private static String pathOf(WebResourceRequest request) {
        String path = request.getUrl().getPath();
        return path != null ? path : "";
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d(this.tag, "Page finished: " + url);
        // Fires for every finished page with the URL the WebView passed, internal or not.
        this.events.getPageFinishedListener().invoke(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Throws if the WebView passes a null URL, before any listener runs.
        Intrinsics.checkNotNull(url);
        if (!isInternalUrl(url)) {
            // A page start carries no request, so the method is null and the redirect flag is
            // false.
            this.events.getLoadErrorListener().invoke(new LoadError.InvalidNavigation(url, null, false));
        } else {
            Log.d(this.tag, "Page loading: " + url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String tag = this.tag;
        String descriptionText = null;
        Uri requestUri = request != null ? request.getUrl() : null;
        CharSequence description = error != null ? error.getDescription() : null;
        Log.w(tag, "Error receiving resource: " + requestUri + " - " + description);
        // Only main-frame failures reach the listener; failures of other resources are only
        // logged.
        if (request != null && request.isForMainFrame()) {
            Function1 loadErrorListener = this.events.getLoadErrorListener();
            Uri url = request.getUrl();
            String urlText = url != null ? url.toString() : null;
            // The URL, code and description each become null when their source is null, so
            // LoadError.Error can hold null fields.
            Integer errorCode = error != null ? Integer.valueOf(error.getErrorCode()) : null;
            if (description != null) {
                descriptionText = description.toString();
            }
            loadErrorListener.invoke(new LoadError.Error(urlText, errorCode, descriptionText));
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        String tag = this.tag;
        Integer statusCode = errorResponse != null ? Integer.valueOf(errorResponse.getStatusCode()) : null;
        Uri uri = request != null ? request.getUrl() : null;
        Log.e(tag, "HTTP Error " + statusCode + " received for url " + uri);
        // As in onReceivedError, only main-frame HTTP errors are reported; the status code and
        // reason phrase are null when errorResponse is null.
        if (request != null && request.isForMainFrame()) {
            Function1 loadErrorListener = this.events.getLoadErrorListener();
            Uri url = request.getUrl();
            String urlText = url != null ? url.toString() : null;
            loadErrorListener.invoke(new LoadError.ErrorResponse(urlText, statusCode, errorResponse != null ? errorResponse.getReasonPhrase() : null));
        }
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        String tag = this.tag;
        // Throws on a null error, since the log line reads its URL and certificate.
        Intrinsics.checkNotNull(error);
        Log.e(tag, "SSL error received: " + error.getUrl() + " : " + error.getPrimaryError() + " : " + error.getCertificate().getIssuedTo());
        // No handler.proceed call is made; the super call keeps the default WebViewClient
        // handling, which cancels the load.
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * Every branch returns null, which lets the WebView load the resource itself, so these checks
     * only notify listeners.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The WebView calls this method off the UI thread, so every listener invoked below runs on
        // that thread.
        Intrinsics.checkNotNull(request);
        String path = pathOf(request);
        // The checks run in a fixed order: portal path, then Logout, then the internal test. A
        // portal or Logout path is reported even when its URL is internal, and the first match
        // ends the method.
        if (StringsKt.indexOf(path, "/HCW.Welfare.Common.IdentityPortalWeb/", 0, false) >= 0) {
            Function1 loadErrorListener = this.events.getLoadErrorListener();
            String portalUrl = request.getUrl().toString();
            Intrinsics.checkNotNullExpressionValue(portalUrl, "toString(...)");
            String method = request.getMethod();
            boolean isRedirect = request.isRedirect();
            loadErrorListener.invoke(new LoadError.InvalidNavigation(portalUrl, method, isRedirect));
            return null;
        }
        // Needs "Logout" after the first character of the path: "/Account/Logout" gives index 9
        // and matches, while a path that begins with "Logout" gives 0 and does not.
        if (StringsKt.indexOf(path, "Logout", 0, false) > 0) {
            this.events.getLoadErrorListener().invoke(LoadError.Empty.Instance);
            return null;
        }
        String requestUrl = request.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(requestUrl, "toString(...)");
        // An external main-frame request goes to externalLinkListener. Any other external request
        // is reported as InvalidNavigation with its method and redirect flag.
        if (!isInternalUrl(requestUrl)) {
            if (request.isForMainFrame()) {
                Function1 externalLinkListener = this.events.getExternalLinkListener();
                Uri url = request.getUrl();
                Intrinsics.checkNotNullExpressionValue(url, "getUrl(...)");
                externalLinkListener.invoke(url);
                return null;
            }
            Function1 loadErrorListener = this.events.getLoadErrorListener();
            String externalUrl = request.getUrl().toString();
            Intrinsics.checkNotNullExpressionValue(externalUrl, "toString(...)");
            String method = request.getMethod();
            boolean isRedirect = request.isRedirect();
            loadErrorListener.invoke(new LoadError.InvalidNavigation(externalUrl, method, isRedirect));
            return null;
        }
        // Internal requests reach the default implementation without any listener call.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Throws on a null request. Returning true stops the WebView from loading the URL, and
        // false lets it load, so every reported case below also blocks the navigation.
        Intrinsics.checkNotNull(request);
        String path = pathOf(request);
        if (StringsKt.indexOf(path, "/HCW.Welfare.Common.IdentityPortalWeb/", 0, false) >= 0) {
            // Uses the same checks and order as shouldInterceptRequest.
            Log.w(this.tag, "User seem logged out. Restart to refresh session");
            Function1 loadErrorListener = this.events.getLoadErrorListener();
            String portalUrl = request.getUrl().toString();
            Intrinsics.checkNotNullExpressionValue(portalUrl, "toString(...)");
            String method = request.getMethod();
            boolean isRedirect = request.isRedirect();
            loadErrorListener.invoke(new LoadError.InvalidNavigation(portalUrl, method, isRedirect));
            return true;
        }
        if (StringsKt.indexOf(path, "Logout", 0, false) > 0) {
            this.events.getLoadErrorListener().invoke(LoadError.Empty.Instance);
            return true;
        }
        String requestUrl = request.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(requestUrl, "toString(...)");
        if (isInternalUrl(requestUrl)) {
            Log.d(this.tag, "Handling url normally " + request.getMethod() + " : " + request.getUrl());
            // The default returns false here, so the WebView loads internal URLs itself.
            return super.shouldOverrideUrlLoading(view, request);
        }
        // External main-frame URLs are handed to externalLinkListener. External subframe navigations are
        // reported as InvalidNavigation instead.
        if (request.isForMainFrame()) {
            Function1 externalLinkListener = this.events.getExternalLinkListener();
            Uri url = request.getUrl();
            Intrinsics.checkNotNullExpressionValue(url, "getUrl(...)");
            externalLinkListener.invoke(url);
            return true;
        }
        Function1 loadErrorListener = this.events.getLoadErrorListener();
        String externalUrl = request.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(externalUrl, "toString(...)");
        String method = request.getMethod();
        boolean isRedirect = request.isRedirect();
        loadErrorListener.invoke(new LoadError.InvalidNavigation(externalUrl, method, isRedirect));
        return true;
    }
}
