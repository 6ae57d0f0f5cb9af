/*
 * Routes a WebView page's file-input requests to a picker supplied by the caller. When the page
 * asks for files, the chooser mode decides the path. The open and open-multiple modes wrap the
 * accept types and the page's result callback into a FileChooserParams and hand it to the picker
 * function, which from then on must answer that callback. Any other mode is answered at once.
 */
package app.auth;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class FileChooserChromeClient extends WebChromeClient {
    private final Function1 onShowFilePicker;

    public FileChooserChromeClient(Function1 onShowFilePicker) {
        super();
        Intrinsics.checkNotNullParameter(onShowFilePicker, "onShowFilePicker");
        this.onShowFilePicker = onShowFilePicker;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    /**
     * Any mode other than MODE_OPEN and MODE_OPEN_MULTIPLE is answered with null right
     * away so the page is not left waiting. Returning true promises the callback will be answered.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // A null params object gives a null mode, which matches neither open branch and falls
        // through to the null answer at the end.
        Integer modeOrNull = fileChooserParams != null ? Integer.valueOf(fileChooserParams.getMode()) : null;
        if (modeOrNull != null && modeOrNull.intValue() == WebChromeClient.FileChooserParams.MODE_OPEN) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            Intrinsics.checkNotNullExpressionValue(acceptTypes, "getAcceptTypes(...)");
            // Throws if the page supplied no callback, before the picker function is ever invoked.
            Intrinsics.checkNotNull(valueCallback);
            this.onShowFilePicker.invoke(new app.auth.FileChooserParams(false, acceptTypes, valueCallback));
        } else if (modeOrNull != null && modeOrNull.intValue() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            Intrinsics.checkNotNullExpressionValue(acceptTypes, "getAcceptTypes(...)");
            Intrinsics.checkNotNull(valueCallback);
            this.onShowFilePicker.invoke(new app.auth.FileChooserParams(false, acceptTypes, valueCallback));
        } else if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
        return true;
    }
}
