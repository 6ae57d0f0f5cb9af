/*
 * Exposes native actions to JavaScript running in a WebView. The @JavascriptInterface methods let
 * the page download or preview files, open links in other apps, return to the start page, go home
 * on logout, close the app and ask for the bridge version. Each call is forwarded to the owning
 * CitizenAppFragment; JSON payloads are parsed here, and malformed ones are logged and recorded in
 * Crashlytics rather than thrown back to the page. WebView calls these methods on its own
 * background thread, not the main thread.
 */
package app.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norlelor.education.weeducationappkotlin.CitizenAppFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class JavascriptBridge {
    public static final JavascriptBridge.Companion Companion = new JavascriptBridge.Companion(null);
    private final String baseUrl;
    private final CitizenAppFragment fragment;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public JavascriptBridge(String baseUrl, CitizenAppFragment fragment) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(fragment, "view");
        this.baseUrl = baseUrl;
        this.fragment = fragment;
    }

    /**
     * Keeps the text after the last slash or backslash and maps a bare . or .. to an empty name;
     * for example dir\sub/report.pdf gives report.pdf, and a name with no separator is returned
     * whole because lastIndexOf gives -1 and substring(0) follows.
     */
    private static String lastPathSegment(String fileName) {
        int separator = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        String name = fileName.substring(separator + 1);
        return name.equals(".") || name.equals("..") ? "" : name;
    }

    @JavascriptInterface
    public final void downloadContent(String data) throws UnsupportedEncodingException {
        Intrinsics.checkNotNullParameter(data, "data");

        try {
            JSONObject json = new JSONObject(data);
            String href = json.getString("href");
            String fileName = json.getString("filename");
            // The filename is URL-decoded first so that encoded separators are also stripped:
            // docs%2Freport.pdf becomes docs/report.pdf and then report.pdf.
            fileName = lastPathSegment(URLDecoder.decode(fileName, "utf-8"));

            Intrinsics.checkNotNull(fileName);
            Intrinsics.checkNotNull(href);
            this.fragment.downloadFile(fileName, href);
        } catch (JSONException e) {
            Log.e("JavascriptBridge", "downloadContent received invalid json data");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @JavascriptInterface
    public final boolean exitApp() {
        this.fragment.closeApp();
        return true;
    }

    @JavascriptInterface
    public final boolean goHome() {
        this.fragment.loadStartPage();
        return true;
    }

    @JavascriptInterface
    public final boolean logout() {
        this.fragment.navigateToHome();
        return true;
    }

    @JavascriptInterface
    public final void openLink(String data) {
        Intrinsics.checkNotNullParameter(data, "data");

        try {
            JSONObject json = new JSONObject(data);
            Uri uri = Uri.parse(json.getString("href"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            this.fragment.requireContext().startActivity(intent);
        } catch (JSONException e) {
            Log.e("JavascriptBridge", "openLink received invalid json data");
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (ActivityNotFoundException e) {
            Log.e("JavascriptBridge", "openLink found no app for the link", e);
        }
    }

    @JavascriptInterface
    public final void previewContent(String data) throws UnsupportedEncodingException {
        Intrinsics.checkNotNullParameter(data, "data");

        try {
            JSONObject json = new JSONObject(data);
            String href = json.getString("href");
            String fileName = json.getString("filename");
            fileName = lastPathSegment(URLDecoder.decode(fileName, "utf-8"));

            Intrinsics.checkNotNull(fileName);
            Intrinsics.checkNotNull(href);
            this.fragment.downloadFile(fileName, href);
        } catch (JSONException e) {
            Log.e("JavascriptBridge", "previewContent received invalid json data");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Lets the page check which bridge protocol it is talking to; the value is a constant.
     */
    @JavascriptInterface
    public final int version() {
        return 1;
    }
}
